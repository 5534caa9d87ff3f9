/*
 * Hosts the settings screen: a title bar whose cancel button closes the screen, two radio buttons
 * that store the picture mode as "1" or "2" under KEY_LIVE_PICTURE, an about link, and logout.
 * Logout first shows a warning dialog, and onLogoutConfirmed runs when that dialog fires
 * logoutListener. initPictureMode attaches the change listeners before restoring the saved choice,
 * so the restore also writes the value back.
 */
package com.talsarel.schoollive.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.AppConstants;
import com.talsarel.schoollive.module.base.BaseActivity;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;
import com.talsarel.schoollive.module.init.AboutActivity;
import com.talsarel.schoollive.module.init.LoginActivity;
import com.talsarel.schoollive.ui.DialogUtils;
import com.talsarel.schoollive.util.AppSettings;
import com.talsarel.schoollive.util.PrefsManager;
import com.drasalin.android.util.ActivityStack;

public class SettingActivity extends BaseActivity {

    /**
     * Passed to the warning dialog built in onLogoutClick.
     */
    private final View.OnClickListener logoutListener = region -> onLogoutConfirmed(region);

    private void onCancelClick(View region) {
        finish();
    }

    private void onPictureModeChanged(CompoundButton buttonView, boolean isChecked) {
        // A check change also fires for the button being unchecked; skipping those keeps only the
        // newly chosen value.
        if (!isChecked) {
            return;
        }
        if (buttonView.getId() == R.id.rb_oneModel) {
            PrefsManager.getInstance().putString(AppConstants.KEY_LIVE_PICTURE, "1");
        } else if (buttonView.getId() == R.id.rb_twoModel) {
            PrefsManager.getInstance().putString(AppConstants.KEY_LIVE_PICTURE, "2");
        }
    }

    private void initTitleBar() {
        final TitleNavBarView navBar = findViewById(R.id.tnb_title_navbar);
        navBar.setMessage(R.string.str_setup);
        navBar.setCancelButtonVisibility(View.VISIBLE);
        navBar.setOkButtonVisibility(View.VISIBLE);

        navBar.setCancelButton("", 0, region -> onCancelClick(region));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    private void initPictureMode() {
        final RadioButton rbOne = findViewById(R.id.rb_oneModel);
        final RadioButton rbTwo = findViewById(R.id.rb_twoModel);

        // Attached before the restore below, so setChecked there also runs onPictureModeChanged
        // and stores the value again.
        rbOne.setOnCheckedChangeListener((buttonView, isChecked) -> onPictureModeChanged(buttonView, isChecked));
        rbTwo.setOnCheckedChangeListener((buttonView, isChecked) -> onPictureModeChanged(buttonView, isChecked));

        final String picType = PrefsManager.getInstance().getString(AppConstants.KEY_LIVE_PICTURE);
        if (!TextUtils.isEmpty(picType)) {
            // An unrecognized value such as "3" checks rbOne, whose listener then overwrites the
            // preference with "1". An empty or missing value checks neither button and stores
            // nothing.
            switch (picType) {
                case "1":
                    rbOne.setChecked(true);
                    break;
                case "2":
                    rbTwo.setChecked(true);
                    break;
                default:
                    rbOne.setChecked(true);

                    Log.w("jyd", "error pic: " + picType + "  sd  = default");
                    break;
            }
        }
    }

    private void onLogoutConfirmed(View region) {
        // Other activities are closed through ActivityStack before LoginActivity starts, and
        // finish() at the end closes this one as well.
        ActivityStack.finishAll();
        PrefsManager.getInstance().putBoolean("11", true);
        final User user = AppSettings.getUser();
        // When a user is saved, only the password field is blanked before the user is saved back,
        // so the other fields are kept.
        if (user != null) {
            user.password = "";
            AppSettings.saveUser(user);
        }
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    public void onAboutClick(View region) {
        startActivity(new Intent(this, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        initTitleBar();
        initPictureMode();
    }

    public void onLogoutClick(View region) {
        DialogUtils.createWarningDialog(context, logoutListener).show();
    }
}
