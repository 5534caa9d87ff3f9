/*
 * Holds a classroom count series: labels in dateTime, counts in classroomNum, and classroomSum as
 * a string.
 */
package com.talsarel.schoollive.model;

import java.util.ArrayList;

/**
 * 教室统计
 */
public class ClassroomStats {

    /**
     * 时间点
     */
    public ArrayList<String> dateTime;

    /**
     * 教室数
     */
    public ArrayList<Integer> classroomNum;

    public String classroomSum;
}
