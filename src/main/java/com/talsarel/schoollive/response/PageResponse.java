/*
 * One page of course records with paging counts. STATUS here is a String, and the class does not
 * extend BaseResponse.
 */
package com.talsarel.schoollive.response;

import com.talsarel.schoollive.model.CourseRecord;

import java.util.ArrayList;

public class PageResponse{

    public String STATUS;// 状态
    public int rows;// 条数
    public int total;// 总条数
    public int page;// 当前页
    public int totalPage;// 总页数
    public ArrayList<CourseRecord> result;// 录播课程列表
}
