/*
 * Holds up to three stream URLs and hands them out in a fixed order. first() returns the first
 * non-empty of teacher, student and courseware. sizeOfUrl() counts the non-empty ones, and
 * second() uses that count to pick the next stream. third() returns courseware alone. Each picker
 * returns an empty string rather than null when no URL fits.
 */
package com.talsarel.schoollive.model;

import android.text.TextUtils;

import com.drasalin.android.util.Logger;

import java.io.Serializable;

public class MediaUrls implements Serializable {
    private static final long serialVersionUID = 7276206762898881632L;

    public String teacher_url;

    public String student_url;

    public String courseware_url;

    public String id;

    //优先返回非null的url
    public String first() {
        if (!TextUtils.isEmpty(teacher_url)) {
            return teacher_url;
        }
        if (!TextUtils.isEmpty(student_url)) {
            return student_url;
        }
        if (!TextUtils.isEmpty(courseware_url)) {
            return courseware_url;
        }
        return "";
    }

    /**
     * With two URLs, second() returns whichever of them first() did not. Teacher with courseware
     * gives courseware, student with courseware gives courseware, and teacher with student gives
     * student. With all three it gives student; with fewer than two it logs an error.
     */
    public String second() {
        if (sizeOfUrl() == 2) {
            if (TextUtils.isEmpty(teacher_url) || TextUtils.isEmpty(student_url)) {
                return courseware_url;
            }
            // Reached only when teacher and student are both set, so courseware is the missing
            // one.
            if (TextUtils.isEmpty(courseware_url)) {
                return student_url;
            }
        }
        if (sizeOfUrl() == 3) {
            return student_url;
        }
        Logger.error("[SteamMediaUrl] - second == null");
        return "";
    }

    //返回不为null的视频流的个数
    public int sizeOfUrl() {
        int size = 0;
        if (!TextUtils.isEmpty(teacher_url)) {
            size++;
        }
        if (!TextUtils.isEmpty(student_url)) {
            size++;
        }
        if (!TextUtils.isEmpty(courseware_url)) {
            size++;
        }
        return size;
    }

    /**
     * Ignores the count, so with only courseware set first() and third() return the same URL.
     */
    public String third() {
        String thirdStreamUrl = "";
        if (!TextUtils.isEmpty(courseware_url)) {
            thirdStreamUrl = courseware_url;
        }
        return thirdStreamUrl;
    }
}
