/*
 * Static factories that build the app's common dialogs from the base dialog builders. They make a
 * message dialog, two confirm/cancel dialogs that differ only in their title string, and a plain
 * wait dialog. Each call returns a new instance, and none of the factories calls show(), so
 * showing and dismissing are left to the caller.
 */
package com.talsarel.schoollive.ui;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.talsarel.schoollive.R;
import com.drasalin.android.base.dialog.ConfirmCancelDialog;
import com.drasalin.android.base.dialog.MessageDialog;
import com.drasalin.android.base.dialog.WaitDialog;

public class DialogUtils {

    public static MessageDialog createLoadingDialog(Context context) {
        MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder(context);
        builder.setCancelText("");
        return builder.create();
    }

    public static ConfirmCancelDialog createConfirmDialog(Context context,
                                                          View.OnClickListener confirmListener) {
        ConfirmCancelDialog.ConfirmCancelBuilder builder = new ConfirmCancelDialog.ConfirmCancelBuilder(context);
        builder.setTitleRes(R.string.prompt_user_sign_in);
        // Title and confirm button both take colorPrimary, resolved through ContextCompat from the
        // given context.
        builder.setTitleColor(ContextCompat.getColor(context, R.color.colorPrimary));
        builder.setConfirmColor(ContextCompat.getColor(context, R.color.colorPrimary));
        ConfirmCancelDialog dialog = builder.create();
        // The listener goes on the built dialog, not the builder, and only for confirm; no cancel
        // listener is set here.
        dialog.setConfirmListener(confirmListener);
        return dialog;
    }

    public static ConfirmCancelDialog createWarningDialog(Context context,
                                                          View.OnClickListener confirmListener) {
        ConfirmCancelDialog.ConfirmCancelBuilder builder = new ConfirmCancelDialog.ConfirmCancelBuilder(context);
        builder.setTitleRes(R.string.wearning_user_sign_in);
        builder.setTitleColor(ContextCompat.getColor(context, R.color.colorPrimary));
        // Same styling as createConfirmDialog; only the title resource differs.
        builder.setConfirmColor(ContextCompat.getColor(context, R.color.colorPrimary));
        ConfirmCancelDialog dialog = builder.create();
        dialog.setConfirmListener(confirmListener);
        return dialog;
    }

    public static WaitDialog createDefaultDialog(Context context) {
        return new WaitDialog.WaitBuilder(context).create();
    }

}
