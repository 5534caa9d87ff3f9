/*
 * Wraps a list of scoring rules with a STATUS string. Each ScoreRule carries a name, a time
 * window, and leader, student and teacher weights as ints.
 */
package com.talsarel.schoollive.model;

import java.util.ArrayList;

public class ScoreRuleResult {

    public ArrayList<ScoreRule> scoreRuleList;

    public String STATUS;

    public static class ScoreRule {
        public String id;

        public String add_time;

        public String name;

        /**
         * 领导打分比重
         */
        public int leader_proportion;

        public int is_delete;

        /**
         * 学生打分比重
         */
        public int stu_proportion;

        /**
         * 老师打分比重
         */
        public int tea_proportion;

        public String end_time;

        public String begin_time;

        /**
         * Returns name, which may be null.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
