/*
 * Holds a token reply: the credential, or an error code and message.
 */
package com.talsarel.schoollive.response;

public class AccessTokenResponse {

    public String access_token; // 凭证
    public String errcode;
    public String errmsg;
}
