/*
 * Plain data holder for one scheduled class: course, room, teacher, semester, sign-in and
 * evaluation status and the room's coordinates, all as public Strings with no logic. classRoomName
 * and classroomName are separate fields, so code reading one never sees values written to the
 * other.
 */
package com.talsarel.schoollive.model;

public class ClassInfo2 {
	
	public String id;
	public String uuid;
	public String weekDay;
	public String courseId;	// 课程id
	public String courseName;	// 课程名称
	public String classRoomName;	// 教室名称
	public String classNumBegin;		// 开始节数
	public String classNumEnd;
	public String classBeginTime;		// 开始时间
	public String classEndTime;
	public String courseNum;
	
	public String teacherId;
	public String teacherName;
	public String teacherAcademy;
	public String teachTime;
	public String classroomId;
	public String classroomUuid;
	public String classroomName;
	public String semesterId;
	public String semesterName;
	public String orderNum;
	public String orderNumChar;
	public String signStatus;
	public String courseType;
	public String evaluateStatus;
	public String evaluateScore;
	public String teacherPicUrl;
	public String classroomLongitude;
	public String classroomLatitude;
	public String teachBuildId;
	public String teachBuildName;
}
