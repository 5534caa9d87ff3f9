/*
 * Login statistics for a time window. The window bounds and the total are kept as strings.
 */
package com.talsarel.schoollive.response;

import com.talsarel.schoollive.model.LoginStats;

public class NoteTimeResponse extends BaseResponse {

    public String total;
    public String startTime;
    public String endTime;

    public LoginStats result;
}
