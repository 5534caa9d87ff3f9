/*
 * Single-method callback pairing a NameHolder with a NetworkError rather than an ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.NameHolder;
import com.common.net.http.NetworkError;

public interface SessionCallback {
    void onSession(NameHolder session, NetworkError error);
}
