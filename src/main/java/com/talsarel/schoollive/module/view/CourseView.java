/*
 * Callback pair for the playback screen; PlaybackPresenter casts its view to this type.
 */
package com.talsarel.schoollive.module.view;

import com.talsarel.schoollive.callback.ItemListCallback;
import com.talsarel.schoollive.callback.LiveStatusCallback;

public interface CourseView extends ItemListCallback, LiveStatusCallback {

}
