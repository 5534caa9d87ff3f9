/*
 * A centered, wide Dialog built from layout_update_dialog that shows a version hint, update notes
 * and update/cancel buttons. All views are looked up in the constructor, so the setters can be
 * called right after construction and before show, as AppUpdater does. Click handling is left
 * entirely to the listeners the caller supplies.
 */
package com.talsarel.schoollive.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talsarel.schoollive.R;
import com.drasalin.android.util.ScreenSizeUtil;

public class UpdateDialog extends Dialog {
    private TextView updateButton;
    private TextView cancelButton;
    private TextView contentText;
    private TextView versionText;
    /**
     * Kept for setVersion, which needs it to format the string resource.
     */
    private Context context;

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    private void initViews(Context cxt) {
        context = cxt;
        // The layout must be set before findViewById, or every lookup below would return null.
        setContentView(R.layout.layout_update_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            // Sets the window width to the first value from ScreenSizeUtil.getScreenSize.
            params.width = ScreenSizeUtil.getScreenSize(context)[0];
            window.setAttributes(params);
        }

        updateButton = findViewById(R.id.update_bt);
        cancelButton = findViewById(R.id.cancel_bt);
        contentText = findViewById(R.id.update_content_text);
        versionText = findViewById(R.id.version_text);

    }

    public void hideCancelButton() {
        // GONE removes the button from the layout so it takes no space, unlike INVISIBLE.
        cancelButton.setVisibility(View.GONE);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setUpdateListener(View.OnClickListener listener) {
        updateButton.setOnClickListener(listener);
    }

    public void setVersion(String version) {
        // Inserts the version into the update_app_version_hint format string.
        String text = context.getString(R.string.update_app_version_hint, version);
        versionText.setText(text);
    }
}
