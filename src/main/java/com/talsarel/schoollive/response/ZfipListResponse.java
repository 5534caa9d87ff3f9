/*
 * Pairs a zfip string with a list of DeviceInfo entries.
 */
package com.talsarel.schoollive.response;

import com.talsarel.schoollive.model.DeviceInfo;

import java.util.ArrayList;

public class ZfipListResponse extends BaseResponse {

    public String zfip;
    public ArrayList<DeviceInfo> result;
}
