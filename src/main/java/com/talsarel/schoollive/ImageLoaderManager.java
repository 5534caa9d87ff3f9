/*
 * Holds one eagerly created instance. Its init configures the global ImageLoader with default
 * settings, and buildDisplayOptions gives options that cache images in memory and on disk.
 */
package com.talsarel.schoollive;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up universal-image-loader once and gives the display options the image lists share.
 */
public class ImageLoaderManager {
    private static final ImageLoaderManager instance = new ImageLoaderManager();

    public static ImageLoaderManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Only the first init configures; later calls see isInited and return. The application
        // context is passed, not the one given.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public DisplayImageOptions buildDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
