/*
 * Shows a centered prompt with a title and two buttons, built through ConfirmCancelBuilder, whose
 * values are copied into the views once in the private constructor. Both buttons share one click
 * handler that tells them apart by view id: cancel only dismisses, while confirm runs the optional
 * confirm listener and then dismisses. Colors are raw color ints, with -1 meaning keep the
 * layout's color. The dialog is at least three quarters of the screen width.
 */
package com.drasalin.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drasalin.android.base.R;
import com.drasalin.android.base.util.ScreenUtils;

/**
 * Description: 带取消/确定的提示框
 */
public class ConfirmCancelDialog extends Dialog {

    private TextView titleView;
    private TextView cancelView;
    private TextView confirmView;

    private View.OnClickListener confirmListener;

    /**
     * Confirm calls the listener before dismiss, so the listener runs while the dialog is still
     * showing.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == cancelView.getId()) {
                dismiss();
            } else if (v.getId() == confirmView.getId()) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                dismiss();
            }
        }
    };

    public static class ConfirmCancelBuilder {

        Context context;
        String title;
        String cancelText;
        String confirmText;

        /*-1为不生效*/
        int titleColor = -1;
        int confirmColor = -1;
        int cancelColor = -1;

        public ConfirmCancelBuilder(Context context) {
            this.context = context;
        }

        /**
         * Builds the dialog at once; the confirm listener is set on the returned dialog, not on
         * the builder.
         */
        public ConfirmCancelDialog create() {
            return new ConfirmCancelDialog(this);
        }

        /**
         * Takes a resolved color int that goes straight to setTextColor, not a resource id.
         */
        public ConfirmCancelBuilder setConfirmColor(int confirmColor) {
            this.confirmColor = confirmColor;
            return this;
        }

        public ConfirmCancelBuilder setTitleRes(int resId) {
            this.title = context.getString(resId);
            return this;
        }

        public ConfirmCancelBuilder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }
    }

    private void bindButtons() {
        //ui事件绑定
        cancelView.setOnClickListener(buttonClickListener);
        confirmView.setOnClickListener(buttonClickListener);
    }

    private int getDialogWidth(Context context) {
        // Three quarters of the first element of the screen size, for example 810 px on a 1080 px
        // wide screen.
        return (int) (ScreenUtils.getScreenSize(context)[0] * 0.75f);
    }

    private void setupViews(ConfirmCancelBuilder builder) {
        View dialogView = View.inflate(builder.context, R.layout.base_dialog_confirm_cancel, null);
        dialogView.setMinimumWidth(getDialogWidth(builder.context));

        titleView = dialogView.findViewById(R.id.tv_title);
        cancelView = dialogView.findViewById(R.id.tv_cancel);
        confirmView = dialogView.findViewById(R.id.tv_confirm);

        // The title is set even when it is null, which a TextView displays as empty.
        titleView.setText(builder.title);
        int titleColor = builder.titleColor;
        if (titleColor != -1) {
            titleView.setTextColor(titleColor);
        }
        // Empty button texts keep whatever text the layout defines.
        if (!TextUtils.isEmpty(builder.cancelText)) {
            cancelView.setText(builder.cancelText);
        }
        int cancelColor = builder.cancelColor;
        if (cancelColor != -1) {
            cancelView.setTextColor(cancelColor);
        }
        if (!TextUtils.isEmpty(builder.confirmText)) {
            confirmView.setText(builder.confirmText);
        }
        int confirmColor = builder.confirmColor;
        if (confirmColor != -1) {
            confirmView.setTextColor(confirmColor);
        }

        // Listeners are bound after the views are looked up, because the shared handler compares
        // against cancelView and confirmView.
        bindButtons();

        setContentView(dialogView);
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Sends the int overload to the layout's title view, because the constructor removes the
     * window title bar. It works only after construction, once titleView is assigned.
     */
    @Override
    @Deprecated
    public void setTitle(int textRes) {
        titleView.setText(textRes);
    }

    private ConfirmCancelDialog(ConfirmCancelBuilder builder) {
        super(builder.context, R.style.Base_CustomDialog);

        // requestWindowFeature must run before setContentView, so it comes before setupViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setupViews(builder);
    }

}
