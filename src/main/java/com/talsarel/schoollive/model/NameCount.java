/*
 * Holds a name with its count as a nullable Integer.
 */
package com.talsarel.schoollive.model;

/**
 * 服务器返回的姓名统计
 */
public class NameCount {
    public String name;

    public Integer num;
}
