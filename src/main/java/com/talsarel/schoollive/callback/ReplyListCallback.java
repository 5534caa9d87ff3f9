/*
 * Single-method callback that hands its implementer an ArrayList of SchoolYear along with an
 * ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.SchoolYear;
import com.talsarel.schoollive.response.ErrorResponse;
import java.util.ArrayList;

public interface ReplyListCallback {
    void onReplyList(ArrayList<SchoolYear> replies, ErrorResponse error);
}
