/*
 * Holds a teacher's course entry and builds its display label in toString.
 */
package com.talsarel.schoollive.model;

import android.text.TextUtils;

//老师上课记录
public class CourseItem {
    public String teacher_name;
    public String course_code;

    public String course_name;

    /**
     * 评教id 有的课程評教需要有多个評教链接
     */
    public String fz_id;

    /**
     * 老师教课编号
     */
    public String teacher_code;

    /**
     * Label cached by toString after it is first built.
     */
    private String cachedTitle;

    @Override
    public String toString() {
        /*
            如果同时有多个评价链接的话，在这里用评教id加以区分。
         */
        if (!TextUtils.isEmpty(fz_id) && fz_id.length() < 32) {
            // Built once and reused, so a later change to course_name or fz_id does not show in
            // the label.
            if (TextUtils.isEmpty(cachedTitle)) {
                // For example, course_name "Math" with fz_id "2" gives "Math(2)". An fz_id of 32
                // or more characters is never appended.
                cachedTitle = course_name + "(" + fz_id + ")";
            }
            return cachedTitle;
        }
        return course_name;
    }
}
