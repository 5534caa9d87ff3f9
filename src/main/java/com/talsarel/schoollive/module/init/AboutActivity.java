/*
 * Shows an About screen with a title bar whose cancel button closes the screen, the app version,
 * the size of the app's data folder, the current language and two tappable agreement links that
 * open in a web view. onCreate inflates the layout, then sets up the title bar and fills the
 * views. cacheSizeView is kept as a field so clearCache can refresh it after deleting files. The
 * clear-cache tap only passes clearCacheListener to a confirm dialog, while the language and
 * update taps hand off to LanguageActivity and AppUpdater.
 */
package com.talsarel.schoollive.module.init;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.SchoolConfig;
import com.talsarel.schoollive.parse.ApiRequester;
import com.talsarel.schoollive.ui.DialogUtils;
import com.talsarel.schoollive.util.AppSettings;
import com.talsarel.schoollive.util.AppUpdater;
import com.talsarel.schoollive.module.base.BaseActivity;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;
import com.talsarel.schoollive.module.base.webview.BaseWebViewActivity;
import com.talsarel.schoollive.setting.LanguageActivity;
import com.drasalin.android.util.FileUtil;

import java.io.File;
import java.util.Locale;

public class AboutActivity extends BaseActivity {

    /**
     * Kept past initViews because clearCache writes the new size into it; it is null until
     * initViews has run.
     */
    private TextView cacheSizeView;

    private void closeDialog(View view) {
        finish();
    }


    private void initTitleBar() {
        TitleNavBarView titleBar = (TitleNavBarView) findViewById(R.id.titleBar);
        titleBar.setMessage(R.string.about);
        titleBar.setCancelButtonVisibility(View.VISIBLE);
        titleBar.setOkButtonVisibility(View.VISIBLE);
        // The cancel button gets empty text and 0 as its second argument, and its click finishes
        // the activity.
        titleBar.setCancelButton("", 0, v -> closeDialog(v));
    }

    /**
     * Measures the parent of the files directory, which is the app's whole data folder rather than
     * only files or cache. Any exception is printed and an empty string is returned, so the view
     * shows blank text instead of failing.
     */
    private String getCacheSize() {
        String cacheSize = "";
        try {
            File cacheDir = this.getFilesDir().getParentFile();
            long cacheSizeLong = FileUtil.getFolderSize(cacheDir,this);
            cacheSize = FileUtil.formatFileSize(cacheSizeLong);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    private SpannableString buildAgreementText() {
        String type_agreement = getString(R.string.type_agreement);
        String ketangRegisterProtocol = getString(R.string.ketangPrivatePolicy);
        // Each span range is found by searching the joined text. For example, labels of 5 and 7
        // characters give ranges 0 to 5 and 8 to 15. If the second label also occurred inside the
        // first, indexOf would return that earlier position.
        String content = type_agreement + " | " + ketangRegisterProtocol;
        int start1 = content.indexOf(type_agreement);
        int end1 = start1 + type_agreement.length();
        int start2 = content.indexOf(ketangRegisterProtocol);
        int end2 = start2 + ketangRegisterProtocol.length();

        SpannableString ss = new SpannableString(content);
        int linkColor = ContextCompat.getColor(this, R.color.blue_link);
        ClickableSpan clickSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BaseWebViewActivity.start(AboutActivity.this, type_agreement, ApiRequester.fixedHost("https://www.campus-portal.example/download/registor_protocol.html"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super drops ClickableSpan's default link color and
                // underline, so the ForegroundColorSpan on the same range supplies the color.
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickSpan1, start1, end1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(linkColor);
        ss.setSpan(colorSpan1, start1, end1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BaseWebViewActivity.start(AboutActivity.this, ketangRegisterProtocol, ApiRequester.fixedHost("https://www.campus-portal.example/download/private_policy.html"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickSpan2, start2, end2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(linkColor);
        ss.setSpan(colorSpan2, start2, end2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Appends the package's versionName to the version label; if the package lookup fails, only
     * the label is returned.
     */
    private String getVersionText() {
        PackageManager pm = getPackageManager();
        try {
            PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
            String versionName = packInfo.versionName;
            return getString(R.string.version_name) + versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return getString(R.string.version_name);
    }

    private void initViews() {
        TextView versionName = (TextView) findViewById(R.id.versionName);
        cacheSizeView = (TextView) findViewById(R.id.cacheSize);
        String cacheSize = getCacheSize();
        cacheSizeView.setText(cacheSize);
        String version = getVersionText();
        versionName.setText(version);

        TextView languageType = (TextView) findViewById(R.id.languageType);
        Locale language = AppSettings.getLocale();
        // Only these two locales change the text; a null or any other locale leaves the text the
        // layout set.
        if (language != null) {
            if (language.equals(Locale.SIMPLIFIED_CHINESE)) {
                languageType.setText("简体中文");
            } else if (language.equals(Locale.ENGLISH)) {
                languageType.setText("English");
            }
        }

        TextView tvAgreement = (TextView) findViewById(R.id.tvAgreement);
        tvAgreement.setText(buildAgreementText());
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Deletes from the same data-folder root that getCacheSize measures, then measures again so
     * the view shows what is left.
     */
    private void clearCache(View view) {
        String rootPath = this.getFilesDir().getParent();
        FileUtil.deleteFile(rootPath, false);
        String cacheSize = getCacheSize();
        cacheSizeView.setText(cacheSize);
    }

    public void onClearCacheClick(View view) {
        DialogUtils.createConfirmDialog(context, clearCacheListener).show();
    }

    private final View.OnClickListener clearCacheListener = v -> clearCache(v);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.init_about_activity);
        initTitleBar();
        initViews();
    }

    public void onLanguageClick(View view) {
        LanguageActivity.start(this);
    }

    /**
     * Checks for updates only when a school is stored, passing its schoolId; with no stored school
     * the tap does nothing.
     */
    public void onUpdateClick(View view) {
        AppUpdater appUpdater = new AppUpdater(this);
        SchoolConfig school = AppSettings.getSchool();
        if (school != null) {
            appUpdater.checkUpdate(true, school.schoolId);
        }
    }
}
