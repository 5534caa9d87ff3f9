/*
 * Carries one course prepared for sign-in as public Strings: times, period, course, teacher, room,
 * expected and actual attendance, rate, teacher photo and device flag. Being Parcelable, it can be
 * written into a Parcel and rebuilt from one. writeToParcel writes all fourteen fields as strings,
 * and the private Parcel constructor, reached through CREATOR, reads them back in the same order.
 * Adding, removing or reordering a field means changing both lists together, or values land in the
 * wrong fields.
 */
package com.talsarel.schoollive.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 教务系统课程信息（用于签到）
 * 
 * @ClassName: CourseSignInfo
 */
public class CourseSignInfo implements Parcelable {
	public String courseId; // 课程ID
	public String begin_time; // 课程开始时间
	public String end_time; // 课程结束时间
	public String course_num; // 课程节次
	public String courseName; // 课程名称
	public String teacherName; // 老师姓名
	public String classRoom; // 教室
	public String yingdaoNum; // 应到人数
	public String shidaoNum; // 实到人数
	public String teacherCode; // 老师编号
	public String classRoomId; // 教室id
	public String qiandaolv; // 签到率

	public String teacher_pic;// 老师头像url
	
	public String haveDevice;// 0无签到设备，1有签到设备

	/**
	 * 是否有签到设备
	 * */
	public boolean haveDevice(){
		// True only for the exact string "1"; null or any other value gives false.
		return "1".equals(haveDevice);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(courseId);
		dest.writeString(begin_time);
		dest.writeString(end_time);
		dest.writeString(course_num);
		dest.writeString(courseName);
		dest.writeString(teacherName);
		dest.writeString(classRoom);
		dest.writeString(yingdaoNum);
		dest.writeString(shidaoNum);
		dest.writeString(teacherCode);
		dest.writeString(classRoomId);
		dest.writeString(qiandaolv);
		dest.writeString(teacher_pic);
		dest.writeString(haveDevice);
	}

	public static final Parcelable.Creator<CourseSignInfo> CREATOR = new Creator<CourseSignInfo>() {
		@Override
		public CourseSignInfo[] newArray(int size) {
			return new CourseSignInfo[size];
		}

		@Override
		public CourseSignInfo createFromParcel(Parcel source) {
			return new CourseSignInfo(source);
		}
	};

	/**
	 * Parcel strings carry no names, so this read order must match the write order exactly.
	 */
	private CourseSignInfo(Parcel in) {

		courseId = in.readString();
		begin_time = in.readString();
		end_time = in.readString();
		course_num = in.readString();
		courseName = in.readString();
		teacherName = in.readString();
		classRoom = in.readString();
		yingdaoNum = in.readString();
		shidaoNum = in.readString();
		teacherCode = in.readString();
		classRoomId = in.readString();
		qiandaolv = in.readString();
		teacher_pic = in.readString();
		haveDevice = in.readString();

	}
}
