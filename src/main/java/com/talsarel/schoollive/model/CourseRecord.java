/*
 * Holds one recorded course session as server strings plus a few derived fields. stat() maps the
 * courseStatus codes NOT_BEGIN, ONGOING and END to display labels. toString shows listenTime
 * followed by fEvalScore.
 */
package com.talsarel.schoollive.model;

import java.util.Date;

/**
 * 课程录播记录
 */
public class CourseRecord {

    public String listenTime;

    /**
     * 评分
     */
    public float fEvalScore;

    /**
     * 评分
     */
    public String evalScore;

    /**
     * 课程 id
     */
    public String courseId;

    /**
     * 课程名
     */
    public String courseName;

    /**
     * 教室 id
     */
    public String dormId;

    /**
     * 学号
     */
    public String stuNo;

    /**
     * 校区 id
     */
    public String campusId;

    public String questId;

    /**
     * 录播开始时段
     */
    public String teachBeginTime;

    /**
     * 录播结束时段
     */
    public String teachEndTime;

    public String wayId;

    public String orgId;

    public String VIDEO_START_TIME;

    public String timeTableId;

    /**
     * 教师姓名 id
     */
    public String teacherId;

    /**
     * 等待开课
     */
    public static final String NOT_BEGIN = "1";

    /**
     * 直播中
     */
    public static final String ONGOING = "2";

    /**
     * 查看回放
     */
    public static final String END = "3";

    /**
     * 授课日期
     */
    public String teachTime;

    /**
     * 课程状态
     */
    public String courseStatus;

    /**
     * 状态
     */
    public String stat() {
        // Returned for null and for any unmatched code, such as "4".
        String status = "<unknown>";
        // A switch on a null String throws NullPointerException, so null is handled first.
        if (courseStatus == null) {
            return status;
        }
        // A String switch matches with equals, so "1" selects NOT_BEGIN whatever the string's
        // identity.
        switch (courseStatus) {
            case NOT_BEGIN:
                status = "未开始";
                break;
            case ONGOING:
                status = "直播中";
                break;
            case END:
                status = "查看回放";
                break;
        }
        return status;
    }

    public String VIDEO_DATE;

    public String projectId;

    public String xkhId;

    public String xkhName;

    /**
     * 老师姓名
     */
    public String teacherName;

    public String collegeId;

    /**
     * 学院名
     */
    public String collegeName;

    /**
     * 教室名
     */
    public String dormName;

    /**
     * 校区名
     */
    public String campusName;

    public String teacherOrgId;

    /**
     * Not derived from listenTime here; it stays null until assigned.
     */
    public Date dateListenTime;

    /**
     * 对应字段 {@link CourseRecord#listenTime}
     *
     * @see #evalScore
     */
    @Override
    public String toString() {
        // For example, listenTime "9:00" with no score set gives "9:00  0.0", with two spaces
        // between the parts.
        return listenTime + "  " + fEvalScore;
    }
}
