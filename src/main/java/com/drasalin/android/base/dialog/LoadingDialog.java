/*
 * Shows a non-cancelable dialog whose image plays a frame animation. The drawable is captured at
 * construction, started on each show() and stopped in onStop when the dialog goes away.
 */
package com.drasalin.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.drasalin.android.base.R;

import java.util.Objects;

/**
 * Description: 加载进度框
 */
public class LoadingDialog extends Dialog {

    /**
     * 加载动画
     */
    private AnimationDrawable loadingAnimation;

    public LoadingDialog(Context context) {
        super(context, R.style.Base_CustomDialog);
        setCancelable(false);

        initAnimation();
    }

    private void initAnimation() {
        setContentView(R.layout.base_dialog_load);
        ImageView ivLoading = findViewById(R.id.iv_loading);

        // 加载动画
        Drawable loaDrawable = ivLoading.getDrawable();
        // The layout's image must carry an AnimationDrawable. Any other drawable leaves the field
        // null, and the check below then throws during construction.
        if (loaDrawable instanceof AnimationDrawable) {
            loadingAnimation = (AnimationDrawable) loaDrawable;
        }
        Objects.requireNonNull(loadingAnimation, "loaDrawable == null");
    }

    @Override
    protected void onStop() {
        super.onStop();
        loadingAnimation.stop();
    }

    @Override
    public void show() {
        // 开始播放
        loadingAnimation.start();
        super.show();
    }
}
