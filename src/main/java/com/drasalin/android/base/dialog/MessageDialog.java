/*
 * Shows a message dialog built through MessageBuilder, with an optional title, the message, an OK
 * button, and a cancel button that appears only when cancel text is given. Each button runs its
 * optional listener and then dismisses. Builder colors are color resource ids resolved through
 * ContextCompat.getColor, with -1 meaning keep the layout's color. setMessage and setMessageText
 * set the text and call show() themselves.
 */
package com.drasalin.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drasalin.android.base.R;

/**
 * Description: 简单 提示框
 */
public class MessageDialog extends Dialog {

    private TextView cancelView;
    private TextView messageView;
    private TextView okView;

    private View.OnClickListener cancelListener, okListener;
    /**
     * Both branches call back before dismissing; with a null listener the tap just closes the
     * dialog.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == cancelView.getId()) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dismiss();
            } else if (v.getId() == okView.getId()) {
                if (okListener != null) {
                    okListener.onClick(v);
                }
                dismiss();
            }
        }
    };

    public static class MessageBuilder {

        Context context;
        String title;
        String cancelText;
        String okText;
        String message;

        //颜色
        int titleColor = -1;
        /**
         * These fields hold color resource ids, not color ints; -1 skips them.
         */
        int messageColor = -1;
        int cancelColor = -1;
        int okColor = -1;

        public MessageBuilder(Context context) {
            this.context = context;
        }

        /**
         * The message can also be supplied after create() through setMessage or setMessageText,
         * both of which show the dialog as well.
         */
        public MessageDialog create() {
            return new MessageDialog(this);
        }

        public MessageBuilder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        public MessageBuilder setOkText(String text) {
            this.okText = text;
            return this;
        }

        public MessageBuilder setTitle(String text) {
            this.title = text;
            return this;
        }
    }

    private int getDialogWidth(Context context) {
        // 80% of the display width in pixels, for example 864 px on a 1080 px wide display.
        return (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
    }

    private void setupViews(MessageBuilder builder) {
        View dialogView = View.inflate(getContext(), R.layout.base_dialog_tip, null);
        dialogView.setMinimumWidth(getDialogWidth(getContext()));

        // The title view is looked up and made visible only when a title is given, and its color
        // is applied only in that case too.
        if (!TextUtils.isEmpty(builder.title)) {
            TextView titleView = dialogView.findViewById(R.id.tv_title);
            titleView.setText(builder.title);
            titleView.setVisibility(View.VISIBLE);
            int titleColor = builder.titleColor;
            if (titleColor != -1) {
                titleView.setTextColor(ContextCompat.getColor(builder.context, titleColor));
            }
        }
        messageView = dialogView.findViewById(R.id.tv_content);
        // An empty message keeps the layout's text and ignores messageColor, since the color is
        // set inside this branch.
        if (!TextUtils.isEmpty(builder.message)) {
            messageView.setText(builder.message);
            int messageColor = builder.messageColor;
            if (messageColor != -1) {
                messageView.setTextColor(ContextCompat.getColor(builder.context, messageColor));
            }
        }

        cancelView = dialogView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(buttonClickListener);
        // Without cancel text the cancel button is hidden, leaving a single-button dialog; its
        // click listener is still bound.
        if (!TextUtils.isEmpty(builder.cancelText)) {
            cancelView.setText(builder.cancelText);
        } else {
            cancelView.setVisibility(View.GONE);
        }
        int cancelColor = builder.cancelColor;
        if (cancelColor != -1) {
            cancelView.setTextColor(ContextCompat.getColor(builder.context, cancelColor));
        }
        okView = dialogView.findViewById(R.id.tv_ok);
        okView.setOnClickListener(buttonClickListener);
        // The OK button stays visible in every case and shows the layout's text when okText is
        // empty.
        if (!TextUtils.isEmpty(builder.okText)) {
            okView.setText(builder.okText);
        }
        int okColor = builder.okColor;
        if (okColor != -1) {
            okView.setTextColor(ContextCompat.getColor(builder.context, okColor));
        }

        setContentView(dialogView);
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    /**
     * Resolves the string and delegates, so this call also shows the dialog.
     */
    public void setMessage(int stringId) {
        setMessageText(getContext().getString(stringId));
    }

    /**
     * Calls super.show() directly, so setting the message is what displays the dialog and no
     * separate show() call is needed.
     */
    public void setMessageText(String message) {
        messageView.setText(message);
        super.show();
    }

    private MessageDialog(MessageBuilder builder) {
        super(builder.context, R.style.Base_CustomDialog);
        // Removing the title feature has to happen before setContentView, which runs in
        // setupViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setupViews(builder);
    }

}
