/*
 * Keeps the offline course and lesson cache in its own SQLite file, separate from DBHelper's
 * database. The table columns come from the two column interfaces it implements. Every column
 * apart from _id is declared varchar(200), so counts, scores and dates are all stored as text. A
 * version change drops both tables and rebuilds them, which loses every cached row.
 */
package com.dradador.jl.data.offline;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OfflineCacheDB extends SQLiteOpenHelper implements CourseColums,LessonColums {

	public static final String COURSETABLENAME = "course";
	public static final String LESSONTABLENAME = "lesson";
	/**
	 * File name of the cache database, passed to SQLiteOpenHelper.
	 */
	public static final String OCEANSOFTCACHEDB = "OfflineCacheDB.db";
	
	/**
	 * Raising this value sends existing databases through onUpgrade, which clears the cache.
	 */
	private static final int VERSION = 1;
	/**
	 * Created lazily by getInstance and shared after that. The constructor is public too, so other
	 * code can still make separate helpers.
	 */
	private static OfflineCacheDB instance = null;
	
	public static OfflineCacheDB getInstance(Context context){
		if(instance == null){
			instance = new OfflineCacheDB(context);
		}
		return instance;
	}

	public OfflineCacheDB(Context context) {
		super(context, OCEANSOFTCACHEDB , null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
        // Uses plain "create table" without IF NOT EXISTS, so this only succeeds when the table is
        // absent. That is true on first creation and after onUpgrade's drops.
        String CREATECOURSETABLESQL = "create table "+COURSETABLENAME+"("
		        + "_id" +" INTEGER PRIMARY KEY AUTOINCREMENT, "            
                + COURSE_ID + " varchar(200),"                 
                + COURSE_NAME + " varchar(200)," 
                + COURSE_STUDYPERSONCOUNT + " varchar(200)," 
                + COURSE_STUDYHOURS + " varchar(200)," 
                + COURSE_AVERAGECOMMENTSCORE + " varchar(200)," 
                + COURSE_IMAGEURL + " varchar(200)," 
                + COURSE_SUMMARY + " varchar(200)," 
                + COURSE_LASTSTUDYTIME + " varchar(200)," 
                + COURSE_LASTSTUDYLESSONID + " varchar(200)," 
                + COURSE_LASTSTUDYLESSONNAME + " varchar(200)," 
                + COURSE_LASTSTUDYTIMETILLNOW + " varchar(200)," 
                + COURSE_TOTALLESSONSCOUNT + " varchar(200)," 
                + COURSE_STUDYEDLESSONSCOUNT + " varchar(200)," 
                + COURSE_STUDYSCHEDULE + " varchar(200)," 
                + COURSE_CREATEUSERID + " varchar(200)," 
                + COURSE_CREATENAME + " varchar(200)," 
                + COURSE_CREATEDATE + " varchar(200)" 
                +")";        
        
        db.execSQL(CREATECOURSETABLESQL);
        
        // The lesson table's courseId column refers to a course only by value. Nothing cascades
        // when a course is removed.
        String CREATELESSONTABLESQL = "create table "+LESSONTABLENAME+"("
                + "_id" +" INTEGER PRIMARY KEY AUTOINCREMENT, "     
                + LESSON_ID + " varchar(200),"    
                + LESSON_TITLE + " varchar(200),"    
                + LESSON_STUDYPERSONCOUNT + " varchar(200),"    
                + LESSON_READCOUNT + " varchar(200),"    
                + LESSON_AVERAGECOMMENTSCORE + " varchar(200),"    
                + LESSON_COMMENTCOUNT + " varchar(200),"    
                + LESSON_STUDYSCHEDULE + " varchar(200),"    
                + LESSON_LASTSTUDYTIME + " varchar(200),"    
                + LESSON_LASTSTUDYTIMETILLNOW + " varchar(200),"    
                + LESSON_INDEX + " varchar(200),"    
                + LESSON_INTRODUCTION + " varchar(200),"    
                + LESSON_ISDONE + " varchar(200),"    
                + LESSON_CREATEUSERID + " varchar(200),"    
                + LESSON_CREATENAME + " varchar(200),"    
                + LESSON_CREATEDATE + " varchar(200),"    
                + LESSON_DOWNLOADURL + " varchar(200),"    
                + LESSON_ONLINEURL + " varchar(200),"    
                + LESSON_TYPE + " varchar(200),"    
                + LESSON_COURSEID + " varchar(200)"    
                    +")";                        
                    
        db.execSQL(CREATELESSONTABLESQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops both tables before onCreate, because onCreate's CREATE statements would fail on
		// tables that still exist. The drops have no IF EXISTS, so both tables must already be
		// there.
		if(newVersion != oldVersion){
			// drop the old tables and recreate them
			String sql1 = "drop table "+COURSETABLENAME;
            db.execSQL(sql1);
            String sql2 = "drop table "+LESSONTABLENAME;
            db.execSQL(sql2);
			
			this.onCreate(db);
		}
	}

}
