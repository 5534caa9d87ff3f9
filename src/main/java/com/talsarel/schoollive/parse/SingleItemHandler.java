/*
 * Decodes a reply as a ListResponse of NameHolder and passes only its first element to a
 * SessionCallback, together with the network error rather than a response object.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.google.gson.reflect.TypeToken;
import com.talsarel.schoollive.model.NameHolder;
import com.talsarel.schoollive.callback.SessionCallback;
import com.talsarel.schoollive.response.ListResponse;
import com.drasalin.android.util.ListUtil;

public class SingleItemHandler extends BaseParse {

	private SessionCallback listener;

	SingleItemHandler(SessionCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, NetworkError networkError) {
		super.onResult(content, networkError);
		// This local named response hides the inherited field inside the method, so the callback
		// below receives networkError instead.
		ListResponse<NameHolder> response = parseGeneric(content,
				networkError, new TypeToken<ListResponse<NameHolder>>() {
				}.getType());
		if (null != listener) {
			NameHolder nameHolder = null;
			// A null parse or an empty result list leaves nameHolder null, and a list [a, b]
			// yields a.
			if ((null != response) && ListUtil.isNotEmpty(response.result)) {
				nameHolder = response.result.get(0);
			}
			if (null != listener) {
				listener.onSession(nameHolder, networkError);
			}
			// The listener is cleared only inside the outer check, so it is cleared right after
			// its one callback.
			listener = null;
		}
	}
}
