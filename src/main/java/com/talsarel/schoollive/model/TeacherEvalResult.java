/*
 * Holds teacher evaluation lists of states, numbers and levels, plus allNo and STATUS strings.
 */
package com.talsarel.schoollive.model;

import java.util.ArrayList;

public class TeacherEvalResult {

    public ArrayList<String> teacherState;

    public ArrayList<String> teacherNo;

    public ArrayList<String> evalLevelObj;

    public ArrayList<String> evalLevelUpObj;

    public String allNo;

    public String STATUS;
}
