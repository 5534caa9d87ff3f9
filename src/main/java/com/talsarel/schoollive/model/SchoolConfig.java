/*
 * Holds one school's connection settings: id and name, several service, verification and HTTPS
 * base URLs, an enterpriseWechatId, and for each role (leader, teacher, student) an agent id,
 * secret and schema string. It is Parcelable. writeToParcel writes all twenty fields as strings,
 * and the private Parcel constructor reads them back in the identical order, so both sequences
 * must always be edited together.
 */
package com.talsarel.schoollive.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学校配置 ，用于存放某个学校servicerurl地址，用于学校切换
 * 
 * @ClassName: SchoolConfig
 */
public class SchoolConfig implements Parcelable {
	public String schoolId;
	public String schoolName;
	public String schoolMasterServiceURL;
	public String veURL;
	public String verificationType;
	public String verificationUrl;
	public String schoolServiceURL;
	public String schoolHttpsUrl;
	public String schoolMasterHttpsUrl;
	public String veHttpsUrl;
	public String enterpriseWechatId;
	public String leaderAgentId;
	public String leaderSecret;
	public String leaderSchema;
	public String teacherAgentId;
	public String teacherSecret;
	public String teacherSchema;
	public String studentAgentId;
	public String studentSecret;
	public String studentSchema;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(schoolId);
		dest.writeString(schoolName);
		dest.writeString(schoolMasterServiceURL);
		dest.writeString(veURL);
		dest.writeString(verificationType);
		dest.writeString(verificationUrl);
		dest.writeString(schoolServiceURL);
		dest.writeString(schoolHttpsUrl);
		dest.writeString(schoolMasterHttpsUrl);
		dest.writeString(veHttpsUrl);
		dest.writeString(enterpriseWechatId);
		dest.writeString(leaderAgentId);
		dest.writeString(leaderSecret);
		dest.writeString(leaderSchema);
		dest.writeString(teacherAgentId);
		dest.writeString(teacherSecret);
		dest.writeString(teacherSchema);
		dest.writeString(studentAgentId);
		dest.writeString(studentSecret);
		dest.writeString(studentSchema);
	}

	/**
	 * Android looks up a public static field named exactly CREATOR to rebuild instances from a
	 * Parcel, so its name and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<SchoolConfig> CREATOR = new Creator<SchoolConfig>() {
		@Override
		public SchoolConfig[] newArray(int size) {
			return new SchoolConfig[size];
		}

		@Override
		public SchoolConfig createFromParcel(Parcel source) {
			return new SchoolConfig(source);
		}
	};

	/**
	 * Declaring the private Parcel constructor removes Java's implicit default constructor. This
	 * explicit no-argument one lets callers build a config and fill its public fields directly.
	 */
	public SchoolConfig() {
	}

	/**
	 * Reads the twenty strings in the same order writeToParcel wrote them; a mismatch silently
	 * shifts every later field.
	 */
	private SchoolConfig(Parcel in) {
		schoolId = in.readString();
		schoolName = in.readString();
		schoolMasterServiceURL = in.readString();
		veURL = in.readString();
		verificationType = in.readString();
		verificationUrl = in.readString();
		schoolServiceURL = in.readString();
		schoolHttpsUrl = in.readString();
		schoolMasterHttpsUrl = in.readString();
		veHttpsUrl = in.readString();
		enterpriseWechatId = in.readString();
		leaderAgentId = in.readString();
		leaderSecret = in.readString();
		leaderSchema = in.readString();
		teacherAgentId = in.readString();
		teacherSecret = in.readString();
		teacherSchema = in.readString();
		studentAgentId = in.readString();
		studentSecret = in.readString();
		studentSchema = in.readString();
	}

}
