/*
 * ImageView clipped to a rounded rectangle whose corner radius is half its shorter side, so a
 * square view comes out as a circle.
 */
package com.talsarel.schoollive.module.base.widget.roundedimageview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to a round shape (used for avatars).
 */
public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // For example, 100×60 gives radius 30, a pill shape, and 80×80 gives radius 40, a
                // full circle.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        Math.min(view.getWidth(), view.getHeight()) / 2f);
            }
        });
        // Without clipping to the outline, the outline would only shape the shadow, not the drawn
        // picture.
        setClipToOutline(true);
    }
}
