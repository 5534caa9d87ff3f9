/*
 * Runs the login screen for a school: the user picks a school, types credentials, or signs in
 * through the IWWAPI client, and on success the app moves to MainActivity with the colleges the
 * presenter returns. A click on login or on the enterprise button calls the SchoolPresenter, and
 * its answers come back through the SchoolView callbacks onReport, onTaskList, onAttendanceList,
 * onSchedule and onSubject. The fields loggingIn, loggedIn and pendingRequests are shared between
 * those callbacks and showLoading/dismissLoading, so they control which progress message shows and
 * when the dialog closes. A school comes either from AppSettings at startup, from the selection
 * screen, or from a scanned code.
 */
package com.talsarel.schoollive.module.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.android.CaptureActivity;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.ui.DialogUtils;
import com.talsarel.schoollive.model.College;
import com.talsarel.schoollive.model.SchoolConfig;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.AppConstants;
import com.talsarel.schoollive.module.MainActivity;
import com.talsarel.schoollive.module.base.BaseActivity;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;
import com.talsarel.schoollive.module.base.webview.BaseWebViewActivity;
import com.talsarel.schoollive.module.view.SchoolView;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.presenter.SchoolPresenter;
import com.talsarel.schoollive.module.sel.SelectItemActivity;
import com.talsarel.schoollive.net.ServerUrls;
import com.talsarel.schoollive.parse.ApiRequester;
import com.talsarel.schoollive.response.AccessTokenResponse;
import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.UserIdResponse;
import com.talsarel.schoollive.util.AppSettings;
import com.talsarel.schoollive.util.PrefsManager;
import com.drasalin.android.base.dialog.MessageDialog;
import com.drasalin.android.util.ListUtil;
import com.drasalin.android.util.Logger;
import com.drasalin.android.util.ToastUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity implements SchoolView {
    private static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};
    private static final int REQUEST_CODE_SCAN = 1;
    private static final int REQUEST_CODE_SCHOOL_SELECT = 2;
    private User loginUser;
    private MessageDialog tipDialog;
    private TextView schoolNameView;
    private CheckBox agreeProtocolBox;
    private CheckBox rememberPasswordBox;
    private TextView wechatLoginView;
    private SchoolPresenter presenter;
    private EditText usernameInput;
    private EditText passwordInput;
    /**
     * Holds the access_token from a successful onSchedule; it is sent with the auth code to
     * updateSchool, so it stays empty until onSchedule succeeds.
     */
    private String wwAuthCode = "";
    /**
     * True only for a login started from onSubject; the password button resets it, and
     * saveLoginInfo stores it as ww_user "1" or "0".
     */
    private boolean wwUserFlag = false;
    /**
     * Mirrors the agreement checkbox and starts false, so the login button is blocked until the
     * box is ticked.
     */
    private boolean protocolAgreed;
    private boolean loggingIn;
    private boolean loggedIn;
    private SchoolConfig selectedSchool;
    /**
     * Counts loading phases started while loggingIn or loggedIn; onReport and onTaskList each take
     * one off, and the dialog closes only at zero or below.
     */
    private int pendingRequests;
    /**
     * Created lazily in onSchedule and registered with the selected school's schema; it is dropped
     * on school change and in onDestroy.
     */
    private IWWAPI wwApi;

    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The agreement check comes before field validation, so an unticked box gives this
            // toast even when the fields are empty.
            if (!protocolAgreed) {
                ToastUtil.showShort("请先阅读并同意用户协议和隐私政策");
                return;
            }
            if (validateInput()) {
                String name = usernameInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                loggingIn = true;
                wwUserFlag = false;
                // Setting loggingIn before the call makes showLoading pick the login message and
                // count one pending request.
                presenter.login(name, password, selectedSchool.verificationType, selectedSchool.verificationUrl, "2");
            }
        }
    };
    private View.OnClickListener wechatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // wwApi is null until onSchedule succeeds, so clicks before that do nothing.
            if (wwApi == null) {
                return;
            }
            if (!wwApi.isWWAppInstalled()) {
                ToastUtil.showShort("请安装企业微信");
                return;
            }
            // The request uses the selected school's schema, app id and agent id, the same values
            // used to register wwApi.
            WWAuthMessage.Req request = new WWAuthMessage.Req();
            request.sch = selectedSchool.leaderSchema;
            request.appId = selectedSchool.enterpriseWechatId;
            request.agentId = selectedSchool.leaderAgentId;
            request.state = "wwapilogin";
            wwApi.sendMessage(request, new IWWAPIEventHandler() {
                @Override
                public void handleResp(BaseMessage resp) {
                    if (resp instanceof WWAuthMessage.Resp) {
                        WWAuthMessage.Resp wwRespMsg = (WWAuthMessage.Resp) resp;
                        // Only a WWAuthMessage.Resp with ERR_OK goes on; any other result is
                        // dropped without a message.
                        if (wwRespMsg.errCode == WWAuthMessage.ERR_OK) {
                            String code = wwRespMsg.code;
                            // Exchanges the stored access token plus this one-time code; the
                            // answer comes back through onSubject.
                            presenter.updateSchool(wwAuthCode, code);
                        }
                    }
                }
            });
        }
    };
    private View.OnClickListener schoolClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A cached list from an earlier onAttendanceList is reused; otherwise the presenter is
            // asked and the list arrives in onAttendanceList.
            if (ListUtil.isNotEmpty(schoolList)) {
                showSchoolSelect(schoolList);
            } else {
                presenter.queryAllSchools();
            }
        }
    };
    /**
     * Filled only by onAttendanceList; its contents are replaced, not merged, on each fresh list.
     */
    private ArrayList<SchoolConfig> schoolList = new ArrayList<>();
    private Handler handler = new Handler();

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Creates one loading dialog on first use and reuses it afterwards, so later messages replace
     * the text in the same dialog.
     */
    private void showTip(String msg) {
        if (tipDialog == null) {
            tipDialog = DialogUtils.createLoadingDialog(context);
        }
        tipDialog.setMessageText(msg);
    }


    /**
     * Checks in order school name, username, then password, showing one toast for the first empty
     * field; whitespace-only text passes because isEmpty does not trim.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(schoolNameView.getText().toString())) {
            ToastUtil.showLong(2131689783);
            return false;
        }
        if (TextUtils.isEmpty(usernameInput.getText().toString())) {
            ToastUtil.showLong(2131689640);
            return false;
        }
        if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            ToastUtil.showLong(2131689639);
            return false;
        }
        return true;
    }

    private void checkCameraPermission() {
        // A result other than zero means the permission is not granted.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
            // With no rationale needed the system request runs, and its answer arrives in
            // onRequestPermissionsResult under code 100; otherwise the settings help dialog shows
            // straight away.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, 100);
            } else {
                showCameraPermissionDialog();
            }
        } else {
            startScan();
        }
    }

    /**
     * Builds the agreement sentence by formatting the two link names into it, then makes each name
     * a colored, non-underlined link to its web page.
     */
    private SpannableString buildAgreementText() {
        final String protocolName = getString(2131689889);
        final String privacyName = getString(2131689764);
        final String agreementText = getString(2131689824, protocolName, privacyName);
        // Spans use the first match of each name; the formatted text must contain both names,
        // since a missing one gives start -1, which setSpan rejects.
        final int protocolStart = agreementText.indexOf(protocolName);
        final int protocolEnd = protocolStart + protocolName.length();
        final int privacyStart = agreementText.indexOf(privacyName);
        final int privacyEnd = privacyStart + privacyName.length();
        SpannableString spannable = new SpannableString(agreementText);
        int linkColor = ContextCompat.getColor(this, 2131099782);
        ClickableSpan protocolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BaseWebViewActivity.start(LoginActivity.this, protocolName, ApiRequester.fixedHost("https://www.campus-app.example/download/registration_protocol.html"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The clickable and color spans share the same range, so the link text keeps the color
        // while updateDrawState only turns off the underline.
        spannable.setSpan(protocolSpan, protocolStart, protocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(linkColor), protocolStart, protocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BaseWebViewActivity.start(LoginActivity.this, privacyName, ApiRequester.fixedHost("https://www.campus-app.example/download/privacy_policy.html"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannable.setSpan(privacySpan, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(linkColor), privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * initTitleBar runs first, and the presenter must already be attached, because saveSchool may
     * be called below.
     */
    private void initViews() {
        initTitleBar();
        schoolNameView = findViewById(R.id.tv_school_name);
        usernameInput = findViewById(R.id.et_username);
        passwordInput = findViewById(R.id.et_password);
        Button loginButton = findViewById(R.id.btn_login);
        rememberPasswordBox = findViewById(R.id.cb_password);
        agreeProtocolBox = findViewById(R.id.cb_agree);
        wechatLoginView = findViewById(R.id.tv_wechat_login);
        loginButton.setOnClickListener(loginClickListener);
        schoolNameView.setOnClickListener(schoolClickListener);
        wechatLoginView.setOnClickListener(wechatClickListener);
        // Reject newline and space input in the credential fields
        usernameInput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                // Only an insertion equal to exactly one newline or one space is dropped by
                // returning empty text; longer input such as " a" passes unchanged.
                if (source.equals("\n") || source.equals(" ")) {
                    return "";
                }
                return source;
            }
        }});
        // Same filter as the username field, applied on its own instance.
        passwordInput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                if (source.equals("\n") || source.equals(" ")) {
                    return "";
                }
                return source;
            }
        }});
        agreeProtocolBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    protocolAgreed = true;
                } else {
                    protocolAgreed = false;
                }
            }
        });
        // With no saved school the name, credentials and enterprise button are left as the layout
        // defines them.
        selectedSchool = AppSettings.getSchool();
        if (selectedSchool != null) {
            schoolNameView.setText(selectedSchool.schoolName);
            // The saved password fills the field and ticks the remember box only when one was
            // stored, which saveLoginInfo does only while the box was ticked.
            User lastUser = AppSettings.getUser();
            if (lastUser != null) {
                usernameInput.setText(lastUser.username);
                if (!TextUtils.isEmpty(lastUser.password)) {
                    passwordInput.setText(lastUser.password);
                    rememberPasswordBox.setChecked(true);
                }
            }
            // Both the enterprise id and the agent id are needed; the token request result decides
            // the button's visibility in onSchedule.
            if (!TextUtils.isEmpty(selectedSchool.enterpriseWechatId) && !TextUtils.isEmpty(selectedSchool.leaderAgentId)) {
                presenter.saveSchool(selectedSchool.enterpriseWechatId, selectedSchool.leaderSecret);
            } else {
                wechatLoginView.setVisibility(View.GONE);
            }
        }
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        TextView agreementTextView = findViewById(R.id.tv_agreemeng);
        agreementTextView.setText(buildAgreementText());
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Ignores the view and moves to the main screen with the colleges it was given.
     */
    private void showSchoolSelectRetry(ArrayList<College> colleges, View view) {
        goMain(colleges);
    }

    private void onSettingsClick(View customView) {
        openAppSettings(this);
    }

     private void showSelectHint() {
         getProgressDialog().setMessage(2131689657);
     }

    /**
     * Opens the system application details screen for this package, built from a "package" URI of
     * the package name.
     */
    private static void openAppSettings(Activity context) {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * A non-empty code must contain the marker text; null or empty content skips that check and
     * goes to buildSchoolUrl.
     */
    private void handleScanResult(String codedContent) {
        if (!TextUtils.isEmpty(codedContent) && !codedContent.contains("qxkt")) {
            ToastUtil.showLong(2131689771);
            return;
        }
        // An empty result from buildSchoolUrl means the code gave no usable school address, and
        // the toast shows the raw content.
        String schoolUrl = presenter.buildSchoolUrl(codedContent);
        if (!TextUtils.isEmpty(schoolUrl)) {
            presenter.searchSchool(schoolUrl);
        } else {
            ToastUtil.showLongFormat(2131689641, codedContent);
        }
    }

    /**
     * Builds a fresh User holding only the username, the optional password and the ww_user flag,
     * and overwrites the stored user with it.
     */
    private void saveLoginInfo(User user) {
        User storedUser = new User();
        storedUser.username = user.username;
        // The password comes from the input field, not from the server's user, and is left unset
        // when the box is unticked, which clears any earlier saved password.
        if (rememberPasswordBox.isChecked()) {
            storedUser.password = passwordInput.getText().toString().trim();
        }
        if (wwUserFlag) {
            storedUser.ww_user = "1";
        } else {
            storedUser.ww_user = "0";
        }
        AppSettings.saveUser(storedUser);
    }

    private void initTitleBar() {
        TitleNavBarView titleBar = findViewById(R.id.titleBar);
        titleBar.setMessage(2131689826);
        titleBar.setCancelButtonVisibility(View.GONE);
        titleBar.setOkButtonVisibility(View.GONE);
        // The later call wins, so the OK button ends up visible and opens the camera check.
        titleBar.setOkButtonVisibility(View.VISIBLE);
        titleBar.setOkButton(getString(2131689661), -1, new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                onClickScanCode(it);
            }
        });
    }

    /**
     * The dialog has cancel and settings actions; the settings action opens this app's details
     * screen.
     */
    private void showCameraPermissionDialog() {
        MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder(this);
        builder.setCancelText("取消");
        builder.setOkText("去设置");
        builder.setTitle("帮助");
        MessageDialog dialog = builder.create();
        dialog.setOkListener(view -> {
            onSettingsClick(view);
        });
        dialog.setMessageText("当前应用缺少【相机】权限。\n请点击\"设置\"-\"应用权限\"-打开所需权限");
    }

    /**
     * The scanner's answer comes back in onActivityResult under REQUEST_CODE_SCAN.
     */
    private void startScan() {
        Intent intent = new Intent(context, CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * Finishes the login screen so Back from the main screen does not return here.
     */
    private void goMain(ArrayList<College> colleges) {
        MainActivity.start(context, colleges, loginUser);
        finish();
    }
    private void showSchoolSelect(ArrayList<SchoolConfig> schools) {
        // The hint is set on a later pass of the handler's queue, after the selection screen has
        // been started.
        handler.post(() -> {
            showSelectHint();
        });
        SelectItemActivity.start(this, REQUEST_CODE_SCHOOL_SELECT, schools);
    }

    /**
     * Ends the logged-in phase; pendingRequests drops by one whatever the outcome.
     */
    @Override
    public void onTaskList(ArrayList<College> colleges, ErrorResponse error) {
        loggedIn = false;
        pendingRequests--;
        if (ListUtil.isNotEmpty(colleges)) {
            goMain(colleges);
        } else if (!TextUtils.isEmpty(error.ERRMSG)) {
            showTip(error.ERRMSG);
        } else {
            // With neither colleges nor an error message, the dialog's OK action still goes to the
            // main screen with the same colleges.
            MessageDialog dialog = DialogUtils.createLoadingDialog(context);
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View it) {
                    showSchoolSelectRetry(colleges, it);
                }
            });
            dialog.setMessageText("暂无学院信息");
        }

    }

    @Override
    public void onAttendanceList(ArrayList<SchoolConfig> schoolList, ErrorResponse error) {
        if (ListUtil.isNotEmpty(schoolList)) {
            // The incoming list shadows the field, so the field is named through this.
            this.schoolList.clear();
            this.schoolList.addAll(schoolList);
            showSchoolSelect(this.schoolList);
        } else {
            if (!TextUtils.isEmpty(error.ERRMSG)) {
                ToastUtil.showLong(error.ERRMSG);
            } else {
                ToastUtil.showLong(2131689717);
            }
        }
    }

    /**
     * Handles the login answer for both the password and the enterprise path.
     */
    @Override
    public void onReport(User user, ErrorResponse error) {
        // Leaving the login phase here lets the next showLoading take the logged-in branch once
        // loggedIn is set.
        loggingIn = false;
        pendingRequests--;
        if (user != null) {
            // A non-empty userUUID opens a web page and returns before anything is saved, so
            // loggedIn and the stored settings stay unchanged.
            if (!TextUtils.isEmpty(user.userUUID)) {
                presenter.openWebPage(this, user.userUUID);
                return;
            }

            // The school id, selected school and login info are saved only after a successful
            // login, so a failed attempt keeps the earlier stored values.
            loginUser = user;
            ServerUrls.getInstance().setSchoolId(loginUser.sessionId);
            PrefsManager.getInstance().putString(AppConstants.KEY_LOGIN_SCHOOL_ID, selectedSchool.schoolId);
            AppSettings.saveSchool(selectedSchool);
            saveLoginInfo(loginUser);
            PrefsManager.getInstance().putBoolean("11", false);
            // Set before queryUrl so the loading it shows counts toward pendingRequests with the
            // logged-in message.
            loggedIn = true;
            presenter.queryUrl(user.id);
            CrashReport.setUserId(user.id);

        } else if (!TextUtils.isEmpty(error.ERRMSG)) {
            showTip(error.ERRMSG);
        }

    }

    @Override
    public void onSchedule(AccessTokenResponse accessTokenResponse, ErrorResponse error) {
        // Error code "0" means success; any other code hides the enterprise button.
        if ("0".equals(accessTokenResponse.errcode)) {
            wwAuthCode = accessTokenResponse.access_token;
            // wwApi is created once per school; onActivityResult nulls it on school change, so a
            // new school registers its own schema here.
            if (wwApi == null) {
                wwApi = WWAPIFactory.createWWAPI(this);
                wwApi.registerApp(selectedSchool.leaderSchema);
            }
            wechatLoginView.setVisibility(View.VISIBLE);
        } else {
            wechatLoginView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSubject(UserIdResponse user, ErrorResponse error) {
        // Only error code "0" starts a login; other answers are ignored silently.
        if ("0".equals(user.errcode)) {
            wwUserFlag = true;
            // Logs in with the returned user id and an empty password, passing "2" in the third
            // slot and empty strings after it, unlike the password button's argument order.
            presenter.login(user.UserId, "", "2", "", "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SCAN:
                    // The scanner returns its text under the "codedContent" extra.
                    if (data != null) {
                        handleScanResult(data.getStringExtra("codedContent"));
                    }
                    break;
                case REQUEST_CODE_SCHOOL_SELECT:
                    // data is read without a null check, so the selection screen must return an
                    // Intent holding the chosen SchoolConfig.
                    selectedSchool = data.getParcelableExtra("com.drasalin.tpk.item");
                    presenter.normalizeUrls(selectedSchool);
                    schoolNameView.setText(selectedSchool.schoolName);
                    // The server addresses are set from the normalized school before any further
                    // request is made for it.
                    ServerUrls.getInstance().initServers(selectedSchool.schoolMasterServiceURL, selectedSchool.veURL, selectedSchool.schoolServiceURL);
                    if (!TextUtils.isEmpty(selectedSchool.enterpriseWechatId) && !TextUtils.isEmpty(selectedSchool.leaderAgentId)) {
                        // The old client was registered with the previous school's schema, so it
                        // is released and set to null until onSchedule creates one for the new
                        // school.
                        if (wwApi != null) {
                            wwApi.unregisterApp();
                            wwApi = null;
                        }

                        presenter.saveSchool(selectedSchool.enterpriseWechatId, selectedSchool.leaderSecret);
                    } else {
                        wechatLoginView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    Logger.error("LoginActivity unknown requestCode: " + requestCode);
            }
        }
    }

    /**
     * Entry point for the title bar's scan button; the camera permission is checked before
     * scanning.
     */
    public void onClickScanCode(View view) {
        checkCameraPermission();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492898);
        initViews();
    }

    /**
     * Unregisters the enterprise client so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wwApi != null) {
            wwApi.unregisterApp();
            wwApi = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // An empty grant array, which happens when the request is interrupted, is treated as a
            // denial and shows the settings dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
            } else {
                showCameraPermissionDialog();
            }
        }
    }

    /**
     * Closes any open progress dialog when the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (getProgressDialog() != null) {
            getProgressDialog().dismiss();
        }
    }


    @Override
    public void attachPresenter(BasePresenter presenter) {
        // A SchoolPresenter is created only when the argument is null; a non-null argument is
        // neither stored nor forwarded, and this.presenter is set only on the null path.
        if (presenter == null) {
            presenter = this.presenter = new SchoolPresenter();
            super.attachPresenter(presenter);
        }
    }

    @Override
    public void dismissLoading(Object object) {
        // The progress dialog stays open while counted login phases remain; for example one
        // showLoading during login gives 1, and onReport brings it back to 0, after which the next
        // dismissLoading closes it.
        if (pendingRequests <= 0) {
            getProgressDialog().dismiss();
        }
        super.dismissLoading(object);
    }

    // Login and college loading show their own progress messages
    @Override
    public void showLoading(Object object) {
        // loggingIn is checked first, so during a login only the login message shows; other
        // loading uses the base class behavior and is not counted.
        if (loggingIn) {
            getProgressDialog().setMessage(2131689662);
            pendingRequests++;
        } else if (loggedIn) {
            getProgressDialog().setMessage(2131689658);
            pendingRequests++;
        } else {
            super.showLoading(object);
        }
    }

}
