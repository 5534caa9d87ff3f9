/*
 * Runs the launch screen. It asks for privacy consent once, checks the storage permission at most
 * once per day, then tries to log in without user input, using either server addresses and an
 * account from the launch URI or a stored school and user. onCreate starts the flow, and the
 * privacy dialog's confirm, the permission result, the permission dialog's buttons and onResume
 * after a visit to system settings each rejoin it at checkStoragePermission or autoLogin. Login
 * goes through loginPresenter. onReport stores the returned user in currentUser and calls
 * queryUrl, and onTaskList opens the main screen with that user once a non-empty list arrives.
 * Failures lead to the login screen, either directly or through an error dialog that opens it on
 * dismiss.
 */
package com.talsarel.schoollive.module.init;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.talsarel.schoollive.LivePictureDefaults;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.SchoolApplication;
import com.talsarel.schoollive.model.College;
import com.talsarel.schoollive.model.SchoolConfig;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.net.ServerUrls;
import com.talsarel.schoollive.response.AccessTokenResponse;
import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.UserIdResponse;
import com.talsarel.schoollive.ui.DialogUtils;
import com.talsarel.schoollive.util.AppSettings;
import com.talsarel.schoollive.util.PrefsManager;
import com.talsarel.schoollive.module.AppConstants;
import com.talsarel.schoollive.module.MainActivity;
import com.talsarel.schoollive.module.base.AbstractActivity;
import com.talsarel.schoollive.module.base.util.Helper;
import com.talsarel.schoollive.module.view.SchoolView;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.presenter.SchoolPresenter;
import com.drasalin.android.base.dialog.MessageDialog;
import com.drasalin.android.util.ListUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;

public class InitActivity extends AbstractActivity implements SchoolView {
    private MessageDialog schoolDialog;
    private SchoolPresenter loginPresenter;
    /**
     * Set in onCreate so that waitMinimumSplash can keep the splash up for at least 3000 ms from
     * that moment.
     */
    private long startTimeMillis;
    /**
     * Requested with code 100, the same code onRequestPermissionsResult checks.
     */
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set by openAppSettings and cleared by onResume or the skip button; onResume restarts the
     * flow only while it is true.
     */
    private boolean returningFromSettings = false;
    private PrivacyDialog confirmDialog;
    private boolean privacyAgreed = false;
    private MessageDialog permissionDialog = null;
    /**
     * Set only in onReport and passed to MainActivity by onTaskList, so it is still null if
     * onTaskList runs before onReport has received a user.
     */
    private User currentUser;

    /**
     * If the permission is already granted, goes straight to autoLogin. If not, and Android
     * reports that no rationale is needed (a first request, or the user chose not to be asked
     * again), the system request is shown and its answer arrives in onRequestPermissionsResult;
     * otherwise the app's own help dialog is used.
     */
    private void checkStoragePermission() {
        int checkRes = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (checkRes != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 100);
            } else {
                showPermissionDialog();
            }
        } else {
            autoLogin();
        }
    }

    /**
     * Debug logging on the path where stored login data is missing or invalid; it prints the
     * stored school JSON and, when a config exists, its three server URLs.
     */
    private void logSchoolInfo(SchoolConfig schoolConfig) {
        if (schoolConfig != null) {
            String schoolJson = PrefsManager.getInstance().getString(AppConstants.KEY_STORE_SCHOOL);
            Log.d("jyd", "school json: " + schoolJson);
            Log.d("jyd", "school: " + schoolConfig.schoolMasterServiceURL + "  " + schoolConfig.veURL + "  " + schoolConfig.schoolServiceURL);
        } else {
            String schoolJson = PrefsManager.getInstance().getString(AppConstants.KEY_STORE_SCHOOL);
            Log.d("jyd", "school == null json: " + schoolJson);
        }
    }

    /**
     * Blocks the calling thread until 3000 ms have passed since startTimeMillis. For example,
     * after 1200 ms it sleeps 1800 ms, and at 3000 ms or more it returns at once.
     */
    private void waitMinimumSplash() {
        long endTime = System.currentTimeMillis();
        long timeGap = endTime - startTimeMillis;
        if (timeGap < 3000L) {
            SystemClock.sleep(3000L - timeGap);
        }
    }

    /**
     * finish removes the splash from the back stack, so Back from the login screen does not return
     * here.
     */
    private void goToLogin() {
        Helper.doNothing(android.R.anim.fade_in, android.R.anim.fade_out);
        LoginActivity.start(this);
        finish();
    }

    // Server addresses and account name may be passed in through the launch URI
    private Pair<String, SchoolConfig> parseSchoolFromIntent() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Any data URI counts. A missing query parameter becomes null in the config, and
        // verificationUrl is never read from the URI. Returns null when the intent has no data,
        // which sends autoLogin to the stored settings.
        if (uri != null) {
            String verificationType = uri.getQueryParameter("verificationType");
            String schoolServiceUrl = uri.getQueryParameter("schoolIP");
            String schoolMasterServiceURL = uri.getQueryParameter("schoolMasterIP");
            String veURL = uri.getQueryParameter("veIP");
            String accountName = uri.getQueryParameter("userName");
            SchoolConfig schoolConfig = new SchoolConfig();
            schoolConfig.schoolMasterServiceURL = schoolMasterServiceURL;
            schoolConfig.veURL = veURL;
            schoolConfig.verificationType = verificationType;
            schoolConfig.schoolServiceURL = schoolServiceUrl;
            return new Pair<>(accountName, schoolConfig);
        }
        return null;
    }

    private void onSchoolDialogDismiss(DialogInterface dialog) {
        goToLogin();
    }

    private void onGoSettingsClick(View view) {
        openAppSettings(this);
    }

    private void onPermissionSkipClick(View v) {
        returningFromSettings = false;
        autoLogin();
    }

    /**
     * Sets returningFromSettings after opening the app's system details screen, so onResume picks
     * up the flow when the user comes back.
     */
    private void openAppSettings(Activity context) {
        Intent mIntent = new Intent();
        mIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        mIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(mIntent);
        returningFromSettings = true;
    }

    /**
     * Ends the whole process, not just this activity; called by Back and when the privacy terms
     * are declined.
     */
    private void exitApp() {
        System.exit(0);
    }

    private void showPrivacyDialog() {
        // The dialog is built once and reused, and show is skipped while it is already showing so
        // that repeat calls do not stack it.
        if (confirmDialog == null) {
            confirmDialog = new PrivacyDialog(this, R.style.ActionSheetDialogStyleBottom);
            confirmDialog.setCancelListener(new PrivacyDialog.CancelListener() {
                @Override
                public void onCancel() {
                    confirmDialog.dismiss();
                    finish();
                    exitApp();
                }
            });
            confirmDialog.setConfirmListener(new PrivacyDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    confirmDialog.dismiss();
                    // Agreement is saved before the SDKs start, so later launches take the
                    // consented branch of onCreate.
                    PrefsManager.getInstance().setAgreed(true);
                    privacyAgreed = true;
                    SchoolApplication.getInstance().initSdks();
                    checkStoragePermission();
                }
            });
        }
        confirmDialog.setCanceledOnTouchOutside(false);
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * The dialog is created once. Its message is reset only when it is not showing, while the
     * listeners are set on every call: OK opens system settings, and cancel clears the settings
     * flag and goes on to autoLogin without the permission.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder(this);
            builder.setCancelText("取消");
            builder.setOkText("去设置");
            builder.setTitle("帮助");
            permissionDialog = builder.create();
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.setMessageText("当前应用缺少【存储】权限。\n请点击\"设置\"-\"应用权限\"-打开所需权限");
        }
        permissionDialog.setOkListener(v -> onGoSettingsClick(v));
        permissionDialog.setCancelListener(v -> onPermissionSkipClick(v));
    }

    /**
     * Data in the launch URI takes priority over stored settings and logs in with an empty
     * password. With no URI, preference flag "11" goes straight to the login screen; otherwise the
     * stored school and user must pass validateLoginInfo before the servers are set and login
     * runs.
     */
    private void autoLogin() {
        Pair<String, SchoolConfig> enter = parseSchoolFromIntent();
        if (enter != null) {
            String accountName = enter.first;
            SchoolConfig schoolConfig = enter.second;
            ServerUrls.getInstance().initServers(schoolConfig.schoolMasterServiceURL, schoolConfig.veURL, schoolConfig.schoolServiceURL);
            loginPresenter.login(accountName, "", schoolConfig.verificationType, schoolConfig.verificationUrl,"2");
        } else {
            if (PrefsManager.getInstance().getBoolean("11")) {
                goToLogin();
            } else {
                SchoolConfig schoolConfig = AppSettings.getSchool();
                User user = AppSettings.getUser();
                if (schoolConfig != null && user != null && validateLoginInfo(schoolConfig, user)) {
                    ServerUrls.getInstance().initServers(schoolConfig.schoolMasterServiceURL, schoolConfig.veURL, schoolConfig.schoolServiceURL);
                    // When ww_user is "0", the school's own verificationType is sent; any other
                    // value sends "2" instead.
                    if(("0").equals(user.ww_user)){
                        loginPresenter.login(user.username, user.password, schoolConfig.verificationType, schoolConfig.verificationUrl,"2");
                    }else {
                        loginPresenter.login(user.username, user.password, "2", schoolConfig.verificationUrl,"2");
                    }
                } else {
                    logSchoolInfo(schoolConfig);
                    goToLogin();
                }
            }
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * One dialog is created and reused, and only its text changes; its dismiss listener opens the
     * login screen.
     */
    private void showSchoolError(String message) {
        if (schoolDialog == null) {
            schoolDialog = DialogUtils.createLoadingDialog(context);
            schoolDialog.setOnDismissListener(dialog -> onSchoolDialogDismiss(dialog));
        }
        schoolDialog.setMessageText(message);
    }

    /**
     * The three URLs are checked first, and an invalid one clears the stored school, while user
     * problems return false and keep the school. A password is required only when ww_user is "0",
     * so ww_user "1" with an empty password still passes.
     */
    private boolean validateLoginInfo(SchoolConfig schoolConfig, User user) {
        if (!SchoolPresenter.isValidUrl(schoolConfig.schoolMasterServiceURL)) {
            Log.d("jyd", "schoolMasterServiceURL empty");
            AppSettings.clearStoreSchool();
            return false;
        } else if (!SchoolPresenter.isValidUrl(schoolConfig.veURL)) {
            Log.d("jyd", "veURL empty");
            AppSettings.clearStoreSchool();
            return false;
        } else if (!SchoolPresenter.isValidUrl(schoolConfig.schoolServiceURL)) {
            Log.d("jyd", "schoolServiceURL empty");
            AppSettings.clearStoreSchool();
            return false;
        }
        if (TextUtils.isEmpty(user.username)) {
            Log.d("jyd", "username empty");
            return false;
        } else if (("0").equals(user.ww_user) && TextUtils.isEmpty(user.password)) {
            Log.d("jyd", "password empty");
            return false;
        }
        return true;
    }

    @Override
    public void onSchedule(AccessTokenResponse models, ErrorResponse error) {

    }

    @Override
    public void onTaskList(ArrayList<College> models, ErrorResponse error) {
        // A non-empty list waits out the splash minimum and then opens the main screen with
        // currentUser. Otherwise error is read, so it must be non-null: a message shows the error
        // dialog, and an empty one goes to the login screen.
        if (ListUtil.isNotEmpty(models)) {
            waitMinimumSplash();
            MainActivity.start(context, models, currentUser);
            finish();
        } else {
            String errorMsg = error.ERRMSG;
            if (!TextUtils.isEmpty(errorMsg)) {
                showSchoolError(errorMsg);
            } else {
                goToLogin();
            }
        }
    }

    @Override
    public void onSubject(UserIdResponse models, ErrorResponse error) {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down half of Back is consumed, and it ends the process instead of going
        // back through activities.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitApp();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onAttendanceList(ArrayList<SchoolConfig> models, ErrorResponse error) {
    }

    @Override
    public void showLoading(Object tag) {

    }

    @Override
    public void dismissLoading(Object tag) {

    }

    @Override
    public void onReport(User response, ErrorResponse error) {
        // A user with a non-empty userUUID is sent to the login screen. Otherwise its sessionId
        // becomes the school id on ServerUrls, the user is kept for onTaskList, queryUrl is called
        // with its id and crash reports are tagged with that id. A null response reads error the
        // same way onTaskList does.
        if (response != null) {
            if (!TextUtils.isEmpty(response.userUUID)) {
                goToLogin();
                finish();
            } else {
                ServerUrls.getInstance().setSchoolId(response.sessionId);
                currentUser = response;
                loginPresenter.queryUrl(response.id);
                CrashReport.setUserId(response.id);
            }
        } else {
            String errorMsg = error.ERRMSG;
            if (!TextUtils.isEmpty(errorMsg)) {
                showSchoolError(errorMsg);
            } else {
                goToLogin();
            }
        }
    }

    @Override
    protected void attachPresenter(BasePresenter presenter) {
        // Creates a presenter only when none is passed in; loginPresenter must be attached before
        // autoLogin uses it.
        if (presenter == null) {
            loginPresenter = new SchoolPresenter();
            super.attachPresenter(loginPresenter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.init_activity);
        startTimeMillis = System.currentTimeMillis();
        LivePictureDefaults.initDefaults();
        privacyAgreed = PrefsManager.getInstance().isAgreed();
        if (privacyAgreed) {
            SchoolApplication.getInstance().initSdks();
            // The permission check runs only if more than 86,400,000 ms (one day) have passed
            // since the last recorded check, and the new time is saved right after asking, before
            // any answer arrives; otherwise login starts directly.
            long lastPermissionTime = PrefsManager.getInstance().getPermissionTime();
            long current = System.currentTimeMillis();
            if (current - lastPermissionTime > 24 * 60 * 60 * 1000) {
                checkStoragePermission();
                PrefsManager.getInstance().setPermissionTime(current);
            } else {
                autoLogin();
            }
        } else {
            showPrivacyDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // An empty result array, as when the request is interrupted, is treated like a denial
            // and shows the help dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                autoLogin();
            } else {
                showPermissionDialog();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after a trip to system settings and repeats onCreate's one-day permission
        // gate; the flag is cleared only when consent was given.
        if (returningFromSettings) {
            if (privacyAgreed) {
                long lastPermissionTime = PrefsManager.getInstance().getPermissionTime();
                long current = System.currentTimeMillis();
                if (current - lastPermissionTime > 24 * 60 * 60 * 1000) {
                    checkStoragePermission();
                    PrefsManager.getInstance().setPermissionTime(current);
                } else {
                    autoLogin();
                }
                returningFromSettings = false;
            }
        }
    }

}
