/*
 * Represents a college as an id and a name, compared by value and passed between Android
 * components as a Parcelable. equals and hashCode both use the pair of fields, so any College with
 * the same id and name as THE_ENTIRE_COLLEGE equals that shared constant. writeToParcel and the
 * Parcel constructor must handle the two strings in the same order.
 */
package com.talsarel.schoollive.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

//学院对象
public class College implements Parcelable {

    /**
     * 表示全部学院
     */
    public static final College THE_ENTIRE_COLLEGE = new College("", "全部");

    /**
     * 组织id学院记录的唯一标识
     */
    public String collegeId;

    /**
     * 学院名称
     */
    public String collegeName;

    public College() {}

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof College) {
            College college = (College) obj;
            // Objects.equals treats two nulls as equal, so two Colleges built with the no-argument
            // constructor are equal.
            return Objects.equals(college.collegeId, this.collegeId) && Objects.equals(
                    college.collegeName, this.collegeName);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal colleges land in the same hash
        // bucket.
        return Objects.hash(collegeId, collegeName);
    }

    public College(String collegeId, String collegeName) {
        this.collegeId = collegeId;
        this.collegeName = collegeName;
    }

    @Override
    public String toString() {
        return collegeName;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, then name.
     */
    private College(Parcel in) {
        collegeId = in.readString();
        collegeName = in.readString();
    }

    public static final Creator<College> CREATOR = new Creator<College>() {
        @Override
        public College createFromParcel(Parcel in) {
            return new College(in);
        }

        @Override
        public College[] newArray(int size) {
            return new College[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(collegeId);
        dest.writeString(collegeName);
    }
}
