/*
 * Reply carrying a UserId, or an error code and message.
 */
package com.talsarel.schoollive.response;

public class UserIdResponse {

    public String errcode;
    public String errmsg;
    public String UserId;
}
