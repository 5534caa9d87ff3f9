/*
 * Public-field record of one class session in a room, with grade, teacher, course and flags for
 * scoring, rating and sign-in devices.
 */
package com.talsarel.schoollive.model;

/**
 * 教室课程安排
 * 
 * @ClassName: ClassRoomSchedule
 */

public class ClassRoomSchedule {
	public String sched_time;
	public String class_id;
	public String class_name;
	public String room_id;
	public String room_name;
	public String grade_id;
	public String grade_name;
	public String teacher_id;
	public String teacher_name;
	public String course_name;
	public String course_id;
	public String item_id;
	public int isScore; // 是否给过分，0为未打过分，1为已打过分
	public String img_path; // 班级照片路径

	public int isJudged; // 今日课程是否参与评级，0为未参与，1为已参与

	public String haveDevice;// 0无签到设备，1有签到设备

	/**
	 * 是否有签到设备
	 * */
	public boolean haveDevice() {
		// Only the exact string "1" counts; null, "0" or anything else returns false.
		return "1".equals(haveDevice);
	}

}
