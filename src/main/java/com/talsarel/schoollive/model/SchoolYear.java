/*
 * Describes a school year; toString shows its name.
 */
package com.talsarel.schoollive.model;

public class SchoolYear {

    /**
     * 当前学年
     */
    public static final String YEAR_STATUS_NOW = "1";

    public String beginDate;

    /**
     * Equals YEAR_STATUS_NOW for the current year.
     */
    public String yearStatus;

    public String code;

    public String name;

    public String endDate;

    @Override
    public String toString() {
        return name;
    }
}
