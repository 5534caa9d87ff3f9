/*
 * Shows short or long toasts through one shared Toast whose view is inflated from a layout holding
 * a TextView. init must run first, since every show method uses the stored toast and context.
 * Later calls reuse that toast and change only its text and duration.
 */
package com.drasalin.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

/**
 * <p>文件描述：Toast工具类<p>
 */

public class ToastUtil {
    private static Context context;
    private static Toast toast;

    @SuppressLint("ShowToast")
    public static void init(Context context) {
        ToastUtil.context = context;
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        TextView toastView = (TextView) View.inflate(ToastUtil.context, R.layout.util_layout_toast, null);
        toast.setView(toastView);
        // Sets a horizontal margin of 0 and a vertical margin of 0.1, a fraction of the container
        // height, which moves the toast away from its default position.
        toast.setMargin(0,0.1f);
    }

    private static void showToast(CharSequence text, int duration){
        ((TextView) toast.getView()).setText(text);
        toast.setDuration(duration);
        toast.show();
    }

    public static void showLong(int resId) {
        showLong(context.getText(resId));
    }

    public static void showLongFormat(int resId, Object... args) {
        showLongFormat(context.getString(resId), args);
    }

    public static void showLong(CharSequence text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    public static void showLongFormat(String format, Object... args) {
        showToast(String.format(Locale.getDefault(), format, args), Toast.LENGTH_LONG);
    }

    public static void showShort(int resId) {
        showShort(context.getText(resId));
    }

    public static void showShort(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }


}
