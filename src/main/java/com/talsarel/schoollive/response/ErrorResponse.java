/*
 * Adds an int error code and message to the base STATUS. The constants name codes 1 to 3, 100, and
 * 106 to 108.
 */
package com.talsarel.schoollive.response;

public class ErrorResponse extends BaseResponse {

    public static final int  ERRORCODE_OPER_EXCEPTION = 1; // 操作异常
    public static final int ERRORCODE_OPER_NO_PERMISSION = 2;// 操作无权限
    public static final int ERRORCODE_USER_NOT_LOGIN = 3;// 用户未登陆
    public static final int ERORRCODE_USER_NOT_REG = 106; // 用户不存在
    public static final int ERORRCODE_USER_PASS_ERROR = 107; // 用户密码错误
    public static final int ERORRCODE_USER_NOT_AVAILABLE = 108; // 用户无效
    public static final int ERRORCODE_PARAM_ERROR = 100; // 参数错误

    public int ERRCODE;
    public String ERRMSG;
}
