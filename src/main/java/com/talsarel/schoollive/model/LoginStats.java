/*
 * Holds student and teacher login counts against dateTime labels, with the totals kept as strings.
 */
package com.talsarel.schoollive.model;

import java.util.ArrayList;

/**
 * 登陆统计
 */
public class LoginStats {

    public String studentSum;

    public String teacherSum;

    public ArrayList<String> dateTime;

    public ArrayList<Integer> stuLoginCount;

    public ArrayList<Integer> teaLoginCount;
}
