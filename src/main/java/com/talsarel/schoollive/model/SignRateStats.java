/*
 * Holds X-axis date labels and sign-in rates as two separate lists.
 */
package com.talsarel.schoollive.model;

import java.util.ArrayList;

public class SignRateStats {
    // X轴上的日期
    public ArrayList<String> dateTime;
    // 签到率
    public ArrayList<Float> signRate;
}
