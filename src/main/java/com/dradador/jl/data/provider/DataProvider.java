/*
 * Routes each request by URI shape: a path ending in a picture extension maps to a file in the
 * image cache directory, one ending in download.json or browser.json maps to a record file, and
 * any other path names a SQLite table opened through DBHelper. insert writes those files and
 * openFile later returns read-only descriptors for them, so both must derive the same file name.
 * query, update and delete act only on tables.
 */
package com.dradador.jl.data.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.dradador.jl.common.cache.FileManager;
import com.dradador.jl.data.database.DBHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 数据，文件，图片等的存取
 * 下面的数据通过uri来获取　
 * 　　下载记录
 * 　　浏览记录
 * 　　缓存图片
 */

public class DataProvider extends ContentProvider {

	public static final String AUTHORITY =  "com.dradador.jl.provider.DataProvider";
	
	/**
	 * Extensions that route a URI to the image cache instead of a table.
	 */
	public enum PIC_TYPE{
		jpg("jpg"),
		jpeg("jpeg"),
		png("png"),
		gif("gif");
		
		public final String pic;
		private PIC_TYPE(String pic){
			this.pic = pic;
		}
		/**
		 * Compares constant names, which here equal their pic text, so matching is case-sensitive:
		 * png is found but PNG is not.
		 */
		public static boolean contain(String string){
			boolean has = false;
			for(PIC_TYPE type : PIC_TYPE.values()){
				if(type.toString().equals(string)){
					has = true;
					break;
				}
			}
			return has;
		}
	};
	
	
	private static  final int  item = 1;
	private static final int dir   =  2;
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// A path like /users addresses a whole table and /users/5 one row. Other path shapes match
		// neither, so query returns null and update and delete return -1.
		URI_MATCHER.addURI("com.dradador.jl.provider.DataProvider", "*", dir);
		URI_MATCHER.addURI("com.dradador.jl.provider.DataProvider", "*/#", item);
	}
	
	DBHelper dbHelper = null;
	
	@Override
	public boolean onCreate() {
		dbHelper = new DBHelper(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		switch(URI_MATCHER.match(uri)){
		case item:
			long id = ContentUris.parseId(uri);
			// A caller selection is ANDed in parentheses: /users/5 with "age > 3" gives "_id = 5
			// AND (age > 3)".
			String where = "_id = " + id + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
			cursor = db.query(uri.getPathSegments().get(0), projection, where, selectionArgs, null, null, sortOrder);
			break;
		case dir:
			// Dropping the leading slash turns /users into the table name users.
			cursor = db.query(uri.getPath().substring(1), projection, selection, selectionArgs, null, null, sortOrder);
			break;
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		String typeString = null;
		switch(URI_MATCHER.match(uri)){
		case item:
			typeString = "vnd.android.cursor.item/com.dradador.eschool.provider";
			break;
		case dir:
			typeString = "vnd.android.cursor.dir/com.dradador.eschool.provider";
			break;
		}
		return typeString;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri insertedUri = null;
		String uristring = uri.toString();
		// Removing the query string first lets a URI ending in a.png?w=100 still yield png.
		if(uristring.contains("?")){
			uristring = uristring.substring(0,uristring.indexOf("?"));
		}
		
		String endstring = uristring.substring(uristring.lastIndexOf(".")+1);
		if(PIC_TYPE.contain(endstring)){
			savePic(values);
		}else if(uristring.endsWith("download.json")){
			saveFile(values,0);
		}else if(uristring.endsWith("browser.json")){
			saveFile(values,1);
		}else{
			
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// A failed insert returns -1, which is appended as is.
			long id = db.insert(uri.getPath().substring(1), null, values);
			insertedUri = ContentUris.withAppendedId(uri, id);
		}
		
		
		return insertedUri;
	}
	
	//保存文件
	private void saveFile(ContentValues values,int type){
		// The data value becomes the whole file, since the stream opens with append false and
		// replaces the previous record.
		String data = values.getAsString("data");
		File file = null;
		switch(type){
		case FILE_TYPE_DOWNLOAD://下载记录
			file = new File(FileManager.getDownloadRecordFilePath());
			break;
		case FILE_TYPE_BROWSER:
			file = new File(FileManager.getBrowserRecordFilePath());
			break;
		}
		try{
			OutputStream outputStream = new FileOutputStream(file,false);
			byte[] tmp = data.getBytes();
			outputStream.write(tmp, 0, tmp.length);
			outputStream.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	// 保存图片到缓存目录
		private void savePic(ContentValues values) {
			// The name is the url value passed through format, matching the name openFile derives
			// from the request URI.
			File file = new File(FileManager.imageCacheDirPath,getImageCacheFilePath(values.getAsString("url")));
			
			// An existing cached picture is kept, so inserting the same url again does not replace
			// its bytes.
			if(!file.exists()){
				try {
					OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
					byte[] buf = values.getAsByteArray("byte");
					os.write(buf, 0, buf.length);
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = -1;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		switch(URI_MATCHER.match(uri)){
		case item:
			long id = ContentUris.parseId(uri);
			String where = "_id = " + id + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
			result = db.delete(uri.getPathSegments().get(0), where, selectionArgs);
			break;
		case dir:
			result = db.delete(uri.getPath().substring(1), selection, selectionArgs);
			break;
		}
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int result = -1;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		switch(URI_MATCHER.match(uri)){
		case item:
			long id = ContentUris.parseId(uri);
			String where = "_id = " + id + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
			result = db.update(uri.getPathSegments().get(0), values, where, selectionArgs);
			break;
		case dir:
			result = db.update(uri.getPath().substring(1), values, selection, selectionArgs);
			break;
		}
		return result;
	}
	
    /**
     * These are the type codes insert passes to saveFile: 0 for download records and 1 for browser
     * records.
     */
    private static final int FILE_TYPE_DOWNLOAD = 0;
    private static final int FILE_TYPE_BROWSER = 1;
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {
		String uristring = uri.toString();
		if(uristring.contains("?")){
			uristring = uristring.substring(0,uristring.indexOf("?"));
		}
		String endstring = uristring.substring(uristring.lastIndexOf(".")+1);
		File file = null;
		
		if(PIC_TYPE.contain(endstring)){
			// The picture name is built from the URI text from its first http onward, query string
			// included, so the URI must carry the url that was given to savePic.
			String temp = uri.toString().substring(uri.toString().indexOf("http"));
			
			file = new File(FileManager.imageCacheDirPath,getImageCacheFilePath(temp));
		}
		// These compare the full URI text, so they apply only when no query string follows.
		if(uri.toString().endsWith("download.json")){
			file = new File(FileManager.getDownloadRecordFilePath());
		}else if(uri.toString().endsWith("browser.json")){
			file = new File(FileManager.getBrowserRecordFilePath());
		}
		
		if(file == null || !file.exists()){
			throw new FileNotFoundException();
		}
		// The requested mode is not consulted, and the descriptor is read-only.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}
	
	private String getImageCacheFilePath(String url) {
		return format(url);
	}
	
	private String format(String url) {
		if (!TextUtils.isEmpty(url)) {
			url = url.replaceAll("/", "").replaceAll(":", "").replace(".", "").replace("?", "").replace("=", "");
		}
		return url;
	}

	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		ContentProviderResult[] results = null;
		try{
			// Any exception from an operation skips setTransactionSuccessful, so endTransaction
			// rolls the database changes back. Picture and record files already written are not
			// undone.
			results =  super.applyBatch(operations);
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
		return results;
	}
}
