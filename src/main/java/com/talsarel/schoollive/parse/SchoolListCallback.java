/*
 * Parses the school-list reply into a ListResponse of SchoolConfig through parseGeneric, then
 * passes its list and the inherited response to an AttendanceListCallback once.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.google.gson.reflect.TypeToken;
import com.talsarel.schoollive.model.SchoolConfig;
import com.talsarel.schoollive.callback.AttendanceListCallback;
import com.talsarel.schoollive.response.ListResponse;

class SchoolListCallback extends BaseParse {
	private AttendanceListCallback listener;

	SchoolListCallback(AttendanceListCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String response, NetworkError error) {
		super.onResult(response, error);
		// The anonymous TypeToken subclass keeps the generic type, so Gson can build SchoolConfig
		// elements instead of untyped maps.
		TypeToken<ListResponse<SchoolConfig>> typeToken = new TypeToken<ListResponse<SchoolConfig>>() {
		};
		ListResponse<SchoolConfig> result = (ListResponse<SchoolConfig>) parseGeneric(response, error, typeToken.getType());
		if (listener != null) {
			// When parseGeneric returns null, the listener gets a null list instead of an
			// exception.
			listener.onAttendanceList(result == null ? null : result.result, this.response);
		}
		listener = null;
	}
}
