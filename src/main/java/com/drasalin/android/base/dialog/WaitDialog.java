/*
 * Shows a wait box with one line of text, configured by WaitBuilder and displayed by setMessage or
 * setMessageText, which replace the text and call show(). Unlike the action sheet builder, both
 * cancel flags default to false, so neither back nor an outside tap closes the box.
 */
package com.drasalin.android.base.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drasalin.android.base.R;
import com.drasalin.android.base.util.ScreenUtils;

/**
 * 等待框
 */
public class WaitDialog extends Dialog {

    private TextView titleView;

    public static class WaitBuilder {

        Context context;
        String message;
        boolean cancelable;
        boolean canceledOnTouchOutside;

        public WaitBuilder(Context context) {
            this.context = context;
        }

        public WaitDialog create() {
            return new WaitDialog(context, this);
        }
    }

    private int getDialogWidth(Context context) {
        // 70% of the screen width, for example 756 px on a 1080 px wide screen.
        return (int) (ScreenUtils.getScreenSize(context)[0] * 0.7f);
    }

    @SuppressLint("InflateParams")
    private void setupViews(WaitBuilder builder) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.base_dialog_wait, null);
        contentView.setMinimumWidth(getDialogWidth(getContext()));
        titleView = contentView.findViewById(R.id.tv_title);
        // An empty builder message keeps the layout's text until setMessage or setMessageText
        // replaces it.
        if (!TextUtils.isEmpty(builder.message)) {
            titleView.setText(builder.message);
        }

        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);

        setContentView(contentView);
    }

    public void setMessage(int stringId) {
        titleView.setText(stringId);
        super.show();
    }

    public void setMessageText(String message) {
        titleView.setText(message);
        super.show();
    }

    private WaitDialog(Context context, WaitBuilder builder) {
        super(context, R.style.Base_CustomDialog);
        setupViews(builder);
    }

}
