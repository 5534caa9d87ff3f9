/*
 * Holds a media entry's name, picture and duration in time.
 */
package com.talsarel.schoollive.model;

public class MediaItem {
    public String name;

    public String pic;

    /**
     * 时长
     */
    public int time;
}
