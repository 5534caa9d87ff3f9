/*
 * A view type with only the video list callback and nothing else.
 */
package com.talsarel.schoollive.module.view;

import com.talsarel.schoollive.callback.VideoListCallback;

public interface HomeView extends VideoListCallback {

}
