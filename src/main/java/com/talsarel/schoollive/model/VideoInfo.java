/*
 * Holds one video resource's metadata and several stream URLs, such as teacher, student,
 * courseware, panorama and mobile, most with a matching name field, all as strings. videoType
 * separates live from playback using the two constants.
 */
package com.talsarel.schoollive.model;

//视频信息
public class VideoInfo {
    public String res_size;

    public String res_name;

    public String mobile_url_name;

    public String name;

    public String playUrl;

    public String playUrlIos;

    public String veUrl;

    public String url;

    public String resId;

    public String resSize;

    public String resUrl;

    public String res_type;

    public String resExtName;

    public String courseSchedId;

    public String student_url;

    public String student_url_name;

    public String mobile_url;

    public String teacher_url_name;

    public String teacher_url;

    public String courseware_url;

    public String courseId;

    public String orderNumChar;

    public String input_time;

    public String courseware_url_name;

    public String masterUrl;

    public String panorama_url_name;

    public String panorama_url;

    public String roomName;

    public String weekDay;

    public String createDate;

    public String weekCode;

    public boolean isDownload;

    public String id;

    /**
     * 直播
     */
    public static final int VIDEO_TYPE_LIVE = 1;

    /**
     * 回放
     */
    public static final int VIDEO_TYPE_BACK = 2;

    /**
     * Set to VIDEO_TYPE_LIVE (1) or VIDEO_TYPE_BACK (2); the default 0 matches neither.
     */
    public int videoType;

    public int flag;

    /**
     * Plain string field; nothing in this class generates it.
     */
    public String uuid;
}
