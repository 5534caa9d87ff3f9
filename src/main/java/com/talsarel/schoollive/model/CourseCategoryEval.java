package com.talsarel.schoollive.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds a server response of course category evaluation data as string lists and maps, with the
 * per-category details in CategoryState and the table rows in CategoryItem.
 */
public class CourseCategoryEval {

    public ArrayList<String> courseCategorys;

    public ArrayList<String> courseCategoryNos;

    public ArrayList<CategoryItem> courseCategoryForTable;

    public HashMap<String, CategoryState> categoryStateMap;

    public HashMap<String, ArrayList<String>> categoryNoMap;

    public ArrayList<String> evalLevelObj;

    public ArrayList<String> courseCategoryEvalNos;

    /**
     * Response status string as sent; this class does not interpret it.
     */
    public String STATUS;

    /**
     * Per-category evaluation counts and teacher lists, all kept as strings.
     */
    public static class CategoryState {
        public String evalNo;

        public String allNo;

        public ArrayList<String> teacherNo;

        public ArrayList<String> teacherNoUp;

        public ArrayList<String> teacherState;
    }

    /**
     * One row for the category table, with counts and state as strings.
     */
    public static class CategoryItem {
        public String course_category_id;

        public String course_category_name;

        public String category_no;

        public String evalStat;

        public String evalNo;
    }
}
