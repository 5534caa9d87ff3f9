/*
 * Gives subclasses a shared STATUS field, which stays -1 unless it is set.
 */
package com.talsarel.schoollive.response;

public class BaseResponse {

    public int STATUS = -1;
}
