/*
 * Single-method callback whose one method receives a ScoreRuleResult and an ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.ScoreRuleResult;
import com.talsarel.schoollive.response.ErrorResponse;

public interface SignItemCallback {
    void onSignItem(ScoreRuleResult result, ErrorResponse error);
}
