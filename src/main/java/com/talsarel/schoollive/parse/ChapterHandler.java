/*
 * Decodes a reply as a ListResponse of VideoInfo and delivers its result list to a
 * GradeListCallback, or null for the list when parsing returns null.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.google.gson.reflect.TypeToken;
import com.talsarel.schoollive.model.VideoInfo;
import com.talsarel.schoollive.callback.GradeListCallback;
import com.talsarel.schoollive.response.ListResponse;

public class ChapterHandler extends BaseParse {

	private GradeListCallback listener;

	ChapterHandler(GradeListCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, NetworkError networkError) {
		super.onResult(content, networkError);
		ListResponse<VideoInfo> gradeListResponse = parseGeneric(content,
				networkError, new TypeToken<ListResponse<VideoInfo>>() {
				}.getType());
		if (null != listener) {
			listener.onGradeList(
					gradeListResponse == null ? null : gradeListResponse.result,
					response);
		}
		// Nulling the listener means repeated calls still parse but no longer report.
		listener = null;
	}
}
