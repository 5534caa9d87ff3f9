package com.drasalin.android.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Paints a colour behind a translucent status bar: a view of the window's top inset is laid
 * over the top of the window's decor view.
 */
public class StatusBarTintHelper {

    private final View tintView;

    public StatusBarTintHelper(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, 0, Gravity.TOP);
        tintView = new View(activity);
        // As tall as the window's top inset, the one that moves fitsSystemWindows content down.
        decorView.setOnApplyWindowInsetsListener((view, insets) -> {
            params.height = insets.getSystemWindowInsetTop();
            tintView.setLayoutParams(params);
            return view.onApplyWindowInsets(insets);
        });
        tintView.setVisibility(View.GONE);
        decorView.addView(tintView, params);
    }

    public void setTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintResource(int resId) {
        tintView.setBackgroundResource(resId);
    }
}
