/*
 * Holds one course session's course, teacher, room and time as plain strings.
 */
package com.talsarel.schoollive.model;

//课程信息
public class CourseInfo {
    public String courseName;

    public String teacher_pic;

    public String id;

    public String teacherName;

    public String teacherCode;

    public String courseId;

    public String roomName;

    public String courseTime;
}
