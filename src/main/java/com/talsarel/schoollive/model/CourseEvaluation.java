/*
 * Holds one course evaluation: room, course, teacher, time, free-text content and three score
 * fields.
 */
package com.talsarel.schoollive.model;

/**
 * 课程评价信息
 */
public class CourseEvaluation {

    /**
     * 教室
     */
    public String roomName;

    /**
     * 课程名
     */
    public String courseName;

    /**
     * 老师名
     */
    public String teacherName;

    /**
     * 授课时间
     */
    public String courseTime;

    public String id;

    /**
     * 内容
     */
    public String content;

    public String courseId;

    public String teacherCode;

    public String teacher_pic;

    /**
     * Scores arrive as strings and must be parsed before any arithmetic.
     */
    public String jxspScore;

    public String kthyScore;

    public String jxzlScore;
}
