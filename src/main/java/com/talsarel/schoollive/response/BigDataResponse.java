/*
 * Pairs the big-data server address with a User result.
 */
package com.talsarel.schoollive.response;

import com.talsarel.schoollive.model.User;

public class BigDataResponse {

    public String bigDataIp; // 大数据的地址
    public User result;
}
