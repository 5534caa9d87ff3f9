/*
 * Sign-rate statistics for a time window. The bounds and the total are kept as strings.
 */
package com.talsarel.schoollive.response;

import com.talsarel.schoollive.model.SignRateStats;

public class StudyTimeResponse extends BaseResponse {

    public String total;
    public String startTime;
    public String endTime;

    public SignRateStats result;

}
