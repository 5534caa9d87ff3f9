/*
 * Shows a modal privacy dialog whose HTML text holds two agreement links, redrawn as blue,
 * non-underlined clickable spans. The constructor builds the whole view right away, and the cancel
 * and agree buttons pass their clicks to optional listeners set after construction. The back key
 * is swallowed, so the buttons are the way to respond.
 */
package com.talsarel.schoollive.module.init;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talsarel.schoollive.R;

public class PrivacyDialog extends Dialog {
    TextView agreementText;
    TextView cancelButton;
    TextView agreeButton;

    /**
     * HTML source parsed by Html.fromHtml; each anchor becomes a URLSpan that buildClickableText
     * restyles.
     */
    private String agreementHtml = "感谢您使用云学苑管理端APP！<br>我们非常重视您的个人信息和隐私保护，为了更好的保障您的个人权益，在您使用我们的产品前，请您务必认真阅读" +
            "<a href=\"https://www.campus-app.example/download/registration_protocol.html\">《用户协议》</a>" + "和" +
            "<a href=\"https://www.campus-app.example/download/privacy_policy.html\">《隐私政策》</a>内的全部内容。" + "<br>同意并接受全部条款后开始使用我们的产品和服务。我们会严格按照正常内容使用和保护您的个人信息，感谢您的信任。";
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;
    private Context context;

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }

    /**
     * The context is later cast to Activity to size the window, so it must be an Activity.
     */
    public PrivacyDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    /**
     * Converts the HTML to styled text, then adds a restyled clickable span over each link; with
     * no anchors the text comes back with no spans added.
     */
    private CharSequence buildClickableText(String htmlText) {
        final Spanned spanned = Html.fromHtml(htmlText);
        SpannableStringBuilder spannable = new SpannableStringBuilder(spanned);
        // Searches the whole text, so both anchors in agreementHtml are found.
        URLSpan[] urlSpans = spannable.getSpans(0, spanned.length(), URLSpan.class);

        for (final URLSpan urlSpan : urlSpans) {
            applyLinkSpan(spannable, urlSpan);
        }
        return spannable;
    }


    /**
     * Sets the layout, window width and button handlers; a listener set later is still used
     * because the handlers read the fields at click time.
     */
    private void initView(Context context) {
        this.context = context;

        setContentView(2131492947);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is the display width minus 200 pixels; on a 1080-pixel display the dialog is
        // 880 pixels wide.
        lp.width = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth() - 200;
        getWindow().setAttributes(lp);
        agreementText = findViewById(R.id.rule_content);
        cancelButton = findViewById(R.id.btn_cancel);
        agreeButton = findViewById(R.id.btn_enter);

        // With no cancel listener set, the click does nothing and the dialog stays open.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        // LinkMovementMethod is needed for the clickable spans to receive taps.
        agreementText.setText(buildClickableText(agreementHtml));
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // Replaces a link span with a clickable, non-underlined blue span
    private void applyLinkSpan(SpannableStringBuilder spannable, URLSpan urlSpan) {
        // The new span uses the link's exact range and flags, so it covers the same characters and
        // behaves the same when the text is edited.
        int start = spannable.getSpanStart(urlSpan);
        int end = spannable.getSpanEnd(urlSpan);
        int flags = spannable.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                "protocol".equals(urlSpan.getURL());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Sets the link color on every draw, so the span shows in this blue.
                ds.setColor(Color.parseColor("#3585f8"));
                ds.setUnderlineText(false);

            }
        };
        spannable.setSpan(clickableSpan, start, end, flags);

    }


    /**
     * Replaces any earlier listener; null makes the cancel button do nothing.
     */
    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // The back key does not close this dialog
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back key as handled, so the default dismissal never runs.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
