/*
 * Parcelable teacher entry for sign-in, holding id, code, name, photo URL, course name and class
 * code as Strings. writeToParcel and the private Parcel constructor handle the six fields in the
 * same order, and toString returns the teacher's name, so string rendering shows it.
 */
package com.talsarel.schoollive.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 教师信息（用于签到）
 * 
 * @ClassName: TeacherInfo
 */
public class TeacherInfo implements Parcelable {

	public String id; // 老师Id

	public String cpersoncode; // 老师代码
	public String cpersonname; // 老师姓名
	public String teacher_pic; // 老师头像url
	public String course_name; // 课程名称
	public String task_number; // 班级代号

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(cpersoncode);
		dest.writeString(cpersonname);
		dest.writeString(teacher_pic);
		dest.writeString(course_name);
		dest.writeString(task_number);
	}

	public static final Parcelable.Creator<TeacherInfo> CREATOR = new Creator<TeacherInfo>() {
		@Override
		public TeacherInfo[] newArray(int size) {
			return new TeacherInfo[size];
		}

		@Override
		public TeacherInfo createFromParcel(Parcel source) {
			return new TeacherInfo(source);
		}
	};

	/**
	 * Needed because declaring the private Parcel constructor removes the implicit default one.
	 */
	public TeacherInfo() {
	}

	private TeacherInfo(Parcel in) {

		id = in.readString();
		cpersoncode = in.readString();
		cpersonname = in.readString();
		teacher_pic = in.readString();
		course_name = in.readString();
		task_number = in.readString();

	}

	@Override
	public String toString() {
		return cpersonname;
	}

}
