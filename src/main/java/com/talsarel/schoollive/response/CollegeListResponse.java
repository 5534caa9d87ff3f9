/*
 * Holds a status, a total, a StatisticsData result, and one college's id and name.
 */
package com.talsarel.schoollive.response;

public class CollegeListResponse extends BaseResponse {

    public String total;
    public StatisticsData result;

    public String collegeId;
    public String collegeName;
}
