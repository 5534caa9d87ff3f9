/*
 * Holds evaluation result data in public lists, a list of string maps and a status string, with no
 * methods or logic.
 */
package com.talsarel.schoollive.model;

import java.util.ArrayList;
import java.util.HashMap;

//评教老师信息
public class EvalResult {

    public ArrayList<String> collegeNames;

    public ArrayList<String> evalNos;

    /**
     * Each element is itself a list of strings.
     */
    public ArrayList<ArrayList<String>> evalLevelList;

    public ArrayList<String> evalScores;

    public ArrayList<HashMap<String, String>> evalStateListForTable;

    public String STATUS;
}
