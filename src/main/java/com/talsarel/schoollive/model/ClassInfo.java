package com.talsarel.schoollive.model;

/**
 * 班级统计信息
 */
public class ClassInfo extends NamedItem {
    /**
     * 班级名
     */
    public String className;

    /**
     * 班级编码
     */
    public String classId;
}
