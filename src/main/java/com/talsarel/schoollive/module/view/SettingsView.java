/*
 * Reply-list, member-list, classroom-list and live-status callbacks in one type; it declares no
 * methods of its own.
 */
package com.talsarel.schoollive.module.view;

import com.talsarel.schoollive.callback.LiveStatusCallback;
import com.talsarel.schoollive.callback.ClassroomListCallback;
import com.talsarel.schoollive.callback.MemberListCallback;
import com.talsarel.schoollive.callback.ReplyListCallback;

public interface SettingsView extends ReplyListCallback, MemberListCallback,
		ClassroomListCallback, LiveStatusCallback {

}
