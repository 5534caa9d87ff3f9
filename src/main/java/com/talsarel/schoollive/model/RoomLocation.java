/*
 * Locates a room by id and by a level given in type, one of the TYPE_ constants for college,
 * building or floor, along with the matching ids.
 */
package com.talsarel.schoollive.model;

//教室的位置信息描述
public class RoomLocation {
    //教室id
    public String roomId;

    //学院id
    public String skNo;

    //类型：学院、楼宇或楼层
    public String type;

    //楼宇id
    public String wskNo;

    //楼层id
    public String zskNo;

    public static final String TYPE_COLLEGE = "1";

    public static final String TYPE_BUILDING = "2";

    public static final String TYPE_FLOOR = "3";
}
