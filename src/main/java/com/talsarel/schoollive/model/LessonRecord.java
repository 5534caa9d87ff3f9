/*
 * Serializable record of one past lesson, with teacher, course, room, date, times, rating flag,
 * sign-in counts and playback flag; toString shows the room name.
 */
package com.talsarel.schoollive.model;

import java.io.Serializable;

/**
 * 课堂记录
 * 
 * @ClassName: LessonRecord
 */
public class LessonRecord implements Serializable {

	public String id;
	public String teacher_code;
	public String teacher_name;
	public String teacher_pic;
	public String week;
	public String course_time;
	public String course_code;
	public String course_name;
	public String room_id;
	public String cname; // 教室名称
	public String lesson_date;
	public String begin_time;
	public String end_time;
	public String comment_flag; // 是否已评分，0 未评分，1已评分
	public String sign_rate;
	public int sign_count; // 签到人数
	public int stu_count; // 班级人数
	/**
	 * Defaults to 1, so a record whose source never sets it counts as having video.
	 */
	public int getVideo = 1; // 是否获取回放视频，0无视频，1有视频

	private static final long serialVersionUID = -7075943887348284518L;

	@Override
	public String toString() {
		return cname;
	}
}
