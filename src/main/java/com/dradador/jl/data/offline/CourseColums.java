/*
 * Column names for the offline course table, which OfflineCacheDB uses to build its CREATE
 * statement. OfflineCacheDB implements this interface together with LessonColums, so these names
 * are in scope there without qualification. Several strings, such as "StudyPersonCount" and
 * "CreateDate", match those in LessonColums. The constant names carry a COURSE_ prefix, so the two
 * interfaces do not clash.
 */
package com.dradador.jl.data.offline;

public interface CourseColums {
	
	/**
	 * Holds the course's own identifier as text. The table's row key is the separate "_id" column.
	 */
	public static final String COURSE_ID = "CourseID";
	public static final String COURSE_NAME = "CourseName";
	public static final String COURSE_STUDYPERSONCOUNT = "StudyPersonCount";
	public static final String COURSE_STUDYHOURS = "StudyHours";
	public static final String COURSE_AVERAGECOMMENTSCORE = "AverageCommentScore";
	public static final String COURSE_IMAGEURL = "ImageURL";
	public static final String COURSE_SUMMARY = "Summary";
	public static final String COURSE_LASTSTUDYTIME = "LastStudyTime";
	public static final String COURSE_LASTSTUDYLESSONID = "LastStudyLessonID";
	public static final String COURSE_LASTSTUDYLESSONNAME = "LastStudyLessonName";
	public static final String COURSE_LASTSTUDYTIMETILLNOW = "LastStudyTimeTillNow";
	public static final String COURSE_TOTALLESSONSCOUNT = "TotalLessonsCount";
	public static final String COURSE_STUDYEDLESSONSCOUNT = "StudyedLessonsCount";
	public static final String COURSE_STUDYSCHEDULE = "StudySchedule";
	public static final String COURSE_CREATEUSERID = "CreateUserID";
	public static final String COURSE_CREATENAME = "CreateName";
	public static final String COURSE_CREATEDATE = "CreateDate";
}
