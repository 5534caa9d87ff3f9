/*
 * Describes one user: id, name and type; the ids of their class, grade and school; further string
 * fields; and a list of SchoolOrg entries. Every id is held as a String.
 */
package com.talsarel.schoollive.response;

import com.talsarel.schoollive.model.SchoolOrg;

import java.util.ArrayList;

public class UserInfoResponse extends BaseResponse {

    public String user_id;// 用户信息
    public String user_name;// 用户信息
    public String user_type;
    public String myclass_id;// 学生班级id
    public String mygrade_id;// 班级年级id
    public String myschool_id;// 学校ID
    public String jyz_id;// 教研组id
    public String userqx_type;

    public String cloud_auth;

    public ArrayList<SchoolOrg> result;
}
