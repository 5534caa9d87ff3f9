/*
 * Holds one timetable entry with string times plus two transient numeric times.
 */
package com.talsarel.schoollive.model;

public class ScheduleItem {
    public String course_name;

    public String teacher_name;

    public String teacher_id;

    public String course_id;

    public String item_id;

    public String start_time;

    public String end_time;

    /**
     * transient, so Java serialization and Gson skip it; nothing here fills it from start_time.
     */
    public transient long start;

    public transient long end;
}
