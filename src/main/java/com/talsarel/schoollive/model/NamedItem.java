/*
 * Holds a name and id pair; ClassInfo extends it.
 */
package com.talsarel.schoollive.model;

/**
 * 服务器返回的姓名，编号条目
 */
public class NamedItem {
    public String name;

    public String id;
}
