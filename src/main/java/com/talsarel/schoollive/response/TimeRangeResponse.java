/*
 * Classroom statistics for a time window. The bounds and the total are kept as strings.
 */
package com.talsarel.schoollive.response;

import com.talsarel.schoollive.model.ClassroomStats;

public class TimeRangeResponse extends BaseResponse{

    public String total;
    public String startTime;
    public String endTime;

    public ClassroomStats result;
}
