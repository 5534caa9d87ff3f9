/*
 * Decodes a reply as a ListResponse of TeacherInfo and reports both the result list and its total
 * count to an IndexedItemListCallback, once per handler.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.google.gson.reflect.TypeToken;
import com.talsarel.schoollive.model.TeacherInfo;
import com.talsarel.schoollive.callback.IndexedItemListCallback;
import com.talsarel.schoollive.response.ListResponse;

class PagedListHandler extends BaseParse {

	private IndexedItemListCallback listener;

	PagedListHandler(IndexedItemListCallback listener) {
		this.listener = listener;

	}

	@Override
	public void onResult(String content, NetworkError networkError) {
		super.onResult(content, networkError);
		ListResponse<TeacherInfo> listResponse = parseGeneric(content,
				networkError, new TypeToken<ListResponse<TeacherInfo>>() {
				}.getType());
		if (null != listener) {
			// A null parse is reported as a null list with total 0, so a failed request arrives as
			// (null, 0, response).
			listener.onIndexedItemList(
					listResponse == null ? null : listResponse.result,
					listResponse == null ? 0 : listResponse.total, response);
		}
		listener = null;
	}

}
