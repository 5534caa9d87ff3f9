/*
 * Resource-list and live-status callbacks; CourseView and SettingsView also use the live-status
 * one.
 */
package com.talsarel.schoollive.module.view;

import com.talsarel.schoollive.callback.LiveStatusCallback;
import com.talsarel.schoollive.callback.ResourceListCallback;

public interface ProfileView extends ResourceListCallback, LiveStatusCallback {
}
