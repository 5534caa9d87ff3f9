/*
 * Single-method callback that delivers an EvalResponse together with an ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.EvalResponse;

public interface NoticeCallback {
    void onNotice(EvalResponse notices, ErrorResponse error);
}
