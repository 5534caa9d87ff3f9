/*
 * Same fields as CollegeListResponse: status, total, statistics result, and college id and name.
 */
package com.talsarel.schoollive.response;

public class CollegeResponse extends BaseResponse {

    public String total;
    public StatisticsData result;

    public String collegeId;
    public String collegeName;
}
