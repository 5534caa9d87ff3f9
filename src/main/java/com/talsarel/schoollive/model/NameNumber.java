/*
 * Pairs a name with a number kept as a string.
 */
package com.talsarel.schoollive.model;

/**
 * 课程名，老师姓名等信息
 */
public class NameNumber {

    /**
     * 姓名，课程名，学院等
     */
    public String name;

    /**
     * 节次，超时数等
     */
    public String num;

    /**
     * Arguments go num first, then name, the reverse of the field order.
     */
    public NameNumber(String num, String name) {
        this.name = name;
        this.num = num;
    }
}
