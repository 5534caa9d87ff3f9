/*
 * Parses a BigDataResponse, stores its bigDataIp on the ServerUrls singleton and reports its
 * result field to a ReportCallback, at most once per handler.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.talsarel.schoollive.net.ServerUrls;
import com.talsarel.schoollive.callback.ReportCallback;
import com.talsarel.schoollive.response.BigDataResponse;

class BigDataHandler extends BaseParse {
	private ReportCallback listener;

	BigDataHandler(ReportCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, NetworkError networkError) {
		super.onResult(content, networkError);
		BigDataResponse bigDataResponse = parseBody(content, networkError,
				BigDataResponse.class);
		if (null != listener) {
			// The address is stored only while a listener is set, and a null parse stores null
			// instead of keeping an earlier value.
			ServerUrls.getInstance().setBigDataIp(
					bigDataResponse == null ? null : bigDataResponse.bigDataIp);
			listener.onReport(bigDataResponse == null ? null
					: bigDataResponse.result, response);
		}
		listener = null;
	}
}
