/*
 * Holds one row of course statistics, all as strings, including the course count in num.
 */
package com.talsarel.schoollive.model;

/**
 * 课程相关统计
 */
public class AcademyCourse {

    public String academyId;

    public String academyName;

    /**
     * 该专业开的课程数
     */
    public String num;

    /**
     * 课程名
     */
    public String courseName;

    /**
     * 一门课程对应的老师姓名
     */
    public String teacherName;

    public String courseId;
}
