/*
 * Parses a reply into a ScoreRuleResult with parseBody and hands it, possibly null, to a
 * SignItemCallback.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.talsarel.schoollive.model.ScoreRuleResult;
import com.talsarel.schoollive.callback.SignItemCallback;

public class LiveInfoHandler extends BaseParse {

	private SignItemCallback listener;

	public LiveInfoHandler(SignItemCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, NetworkError networkError) {
		super.onResult(content, networkError);
		ScoreRuleResult scoreRuleResult = parseBody(content, networkError,
				ScoreRuleResult.class);
		// The listener is never cleared here, so every onResult call notifies it again.
		if (null != listener) {
			listener.onSignItem(scoreRuleResult, response);
		}
	}

}
