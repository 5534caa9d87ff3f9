/*
 * Holds base status, a list of items of type T and an int total.
 */
package com.talsarel.schoollive.response;

import java.util.ArrayList;

public class ListResponse<T> extends BaseResponse {
    public ArrayList<T> result;
    public int total;
}
