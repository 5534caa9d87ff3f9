/*
 * Wraps app version details in the single field INFO.
 */
package com.talsarel.schoollive.response;

import com.talsarel.schoollive.model.AppVersion;

public class InfoResponse {

    public AppVersion INFO;
}
