/*
 * Holds a signed-in user's account fields as strings. equals and hashCode use id alone. Parcelable
 * support writes and reads all twelve fields in one fixed order, so a field added to one side must
 * be added to the other at the same position. isGainCloudAuth reduces cloudauth to a yes or no,
 * and clone returns a shallow copy.
 */
package com.talsarel.schoollive.model;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable, Cloneable {
    /**
     * 服务器用户编号
     */
    public String id;

    public String sessionId;

    public String cdeparcode;

    public String username;

    public String cimgpath;

    public String realname;

    public String czhiwucode;

    public String password;

    public String idStr;

    public String cloudauth;

    public String userUUID;

    /**
     * Starts as "0"; the Parcel constructor overwrites it with whatever was written, null
     * included.
     */
    public String ww_user = "0";

    /**
     * 重写hashcode， {@link #equals(Object)}
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof User) {
            User other = (User) obj;
            // Requires this.id to be non-null; a null other.id simply yields false.
            return this.id.equals(other.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing id alone, so id must be set before a User goes into a hash
        // collection.
        return id.hashCode();
    }

    //检查用户是否有直播权限
    public boolean isGainCloudAuth() {
        boolean flag;
        // "1" or an empty string gives true; "2", null and every other value give false.
        if ("1".equals(cloudauth) || "".equals(cloudauth)) {
            //直播
            flag = true;
        } else if ("2".equals(cloudauth)) {
            //录播
            flag = false;
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);

        dest.writeString(sessionId);

        dest.writeString(cdeparcode);

        dest.writeString(username);

        dest.writeString(cimgpath);

        dest.writeString(realname);

        dest.writeString(czhiwucode);

        dest.writeString(password);

        dest.writeString(idStr);

        dest.writeString(cloudauth);

        dest.writeString(userUUID);

        dest.writeString(ww_user);
    }

    public User() {}

    @Override
    public User clone() throws CloneNotSupportedException {
        // super.clone copies every field, so the copy already shares all twelve strings.
        User user = (User) super.clone();
        user.username = username;
        return user;
    }

    /**
     * Must read in exactly the order writeToParcel writes, from id through ww_user.
     */
    private User(Parcel in) {
        id = in.readString();

        sessionId = in.readString();

        cdeparcode = in.readString();

        username = in.readString();

        cimgpath = in.readString();

        realname = in.readString();

        czhiwucode = in.readString();

        password = in.readString();

        idStr = in.readString();

        cloudauth = in.readString();

        userUUID = in.readString();

        ww_user = in.readString();
    }

    /**
     * Parcelable requires this CREATOR to rebuild Users from a Parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
