/*
 * Checks the server for a newer app version and carries the user through the prompt, download and
 * install. checkUpdate sends the school code to ApiRequester with an UpdateCallback. When the
 * returned version is newer than the installed one, UpdateDialog is shown, and confirming it calls
 * downloadApk. That method checks external storage, starts a DownloadTask and shows
 * progressDialog. DownloadCallback updates that dialog and, on completion, hands the file to
 * installApk, which opens the package installer. The showFeedback flag from the latest checkUpdate
 * decides whether loading, "already latest" and error feedback appear. Without it, only an
 * available update is shown.
 */
package com.talsarel.schoollive.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.callback.SingleItemCallback;
import com.talsarel.schoollive.download.DownloadTask;
import com.talsarel.schoollive.download.EmptyDownloadListener;
import com.talsarel.schoollive.model.AppVersion;
import com.talsarel.schoollive.parse.ApiRequester;
import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.ui.DialogUtils;
import com.drasalin.android.base.dialog.WaitDialog;
import com.drasalin.android.util.LogFileWriter;
import com.drasalin.android.util.Logger;
import com.drasalin.android.util.ToastUtil;
import com.drasalin.android.util.VersionUtils;

import com.common.net.http.NetworkManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AppUpdater {
    /**
     * MIME type that makes the ACTION_VIEW intent open the package installer for the APK.
     */
    private static final String UPDATE_INTENT_TYPE = "application/vnd.android.package-archive";
    private final Activity activity;
    private ProgressDialog progressDialog;
    /**
     * Set on every checkUpdate call and read later by UpdateCallback when the response arrives.
     */
    private boolean showFeedback;

    public AppUpdater(Activity activity) {
        this.activity = activity;
    }

    /**
     * Download the package from the url.
     */
    private void downloadApk(String url) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showLong("未发现SD卡，请插入SD卡后再试");
            return;
        }

        // Needs at least 10 MB free as reported by StorageUtils, whose integer division rounds
        // down. So 10.9 MB counts as 10 and passes, while 9.9 MB counts as 9 and aborts with a
        // toast.
        if (StorageUtils.getAvailableStorageMb() < 10) {
            ToastUtil.showLong("SD卡存储空间不足，请清理后再试");
            return;
        }

        // The listener is the inner DownloadCallback, which reaches this instance's progressDialog
        // and installApk.
        final DownloadTask task = new DownloadTask(activity, url, new DownloadCallback());
        task.startDownload();
        showProgressDialog();
    }

    private void installApk(File src) {
        // A missing file is only logged, and no installer screen opens.
        if (!src.exists()) {
            Log.e("jyd", "file not found: " + src);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(activity, "com.talsarel.schoollive.fileProvider", src);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Before Android 7 a plain file URI is used. chmod 644 makes the file world-readable
            // so the installer's process can open it. If this fails it is only logged, and the
            // install is still attempted.
            try {
                Runtime.getRuntime().exec(new String[]{"chmod", "644", src.getCanonicalPath()});
            } catch (IOException e) {
                Log.e("jyd", Log.getStackTraceString(e));
            }
            uri = Uri.fromFile(src);
        }

        intent.setDataAndType(uri, UPDATE_INTENT_TYPE);
        activity.startActivity(intent);
    }

    private void onUpdateConfirmed(AppVersion appVersion, UpdateDialog dialog, View v) {
        downloadApk(appVersion.url);
        dialog.dismiss();
    }

    private void showProgressDialog() {
        // Horizontal bar from 0 to 100, matching the percentage onProgress computes. It cannot be
        // dismissed by touching outside.
        progressDialog = new ProgressDialog(activity, AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setTitle("正在下载...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.show();
    }

    private void showUpdateDialog(AppVersion appVersion) {
        UpdateDialog dialog = new UpdateDialog(activity, R.style.NormalDialog);
        dialog.setVersion(appVersion.version);
        dialog.setContent(appVersion.updateContent);
        dialog.setUpdateListener(v -> onUpdateConfirmed(appVersion, dialog, v));
        dialog.setCancelListener(v -> dialog.dismiss());
        // For a mandatory update the cancel button is hidden, leaving only the update button.
        if (appVersion.mustUpdate == AppVersion.FLAG_MUST_UPDATE) {
            dialog.hideCancelButton();
        }
        // Showing a dialog for a finishing activity would fail on its window token, so the prompt
        // is skipped then.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void checkUpdate(boolean showFeedback, String schoolCode) {
        // The flag is stored before the empty check, so it changes even when no request is sent.
        this.showFeedback = showFeedback;
        if (TextUtils.isEmpty(schoolCode)) {
            Logger.error("AppUpdateRequest schoolCode is empty.");
            return;
        }
        ApiRequester.getInstance().queryAppVersion(schoolCode, new UpdateCallback());
    }

    private class DownloadCallback extends EmptyDownloadListener {
        @Override
        public void onComplete(File file) {
            // Records the downloaded path in the log file, closes the progress bar, then starts
            // the install.
            LogFileWriter.getInstance().writeText(activity, "apk-down-ok" + file.getAbsolutePath(), "apk-down-ok");
            progressDialog.dismiss();
            installApk(file);
        }

        @Override
        public void onError(Throwable error) {
            progressDialog.dismiss();
            LogFileWriter.getInstance().writeThrowable(activity, error, "apk-down-error");
            // A FileNotFoundException gets its own prefix before the error message shown in the
            // dialog.
            String prefix = error instanceof FileNotFoundException ? "未找到指定文件:\n" : "Error:\n";
            DialogUtils.createLoadingDialog(activity).setMessageText(prefix + error.getMessage());
        }

        @Override
        public void onProgress(int progress, int max) {
            // Float math keeps fractions: 512 of 2048 gives 512 * 100f / 2048 = 25.0, so 25. Plain
            // int division 512 / 2048 would give 0 before scaling.
            progressDialog.setProgress((int) (progress * 100f / max));
        }
    }

    /**
     * Acts both as the result callback and as the NetworkManager.ResponseData loading hooks for
     * the same request.
     */
    private class UpdateCallback implements SingleItemCallback<AppVersion>, NetworkManager.ResponseData {
        private WaitDialog loadingDialog;

        /**
         * Created lazily once per callback and made non-cancelable, so it cannot be dismissed
         * while the check runs.
         */
        private WaitDialog getLoadingDialog() {
            if (loadingDialog == null) {
                loadingDialog = DialogUtils.createDefaultDialog(activity);
                loadingDialog.setCancelable(false);
            }
            return loadingDialog;
        }

        @Override
        public void onSingleItem(AppVersion version, ErrorResponse response) {
            if (version != null) {
                // The prompt appears only when the server version compares strictly greater than
                // the installed one. An equal or older version only gives a toast, and only when
                // feedback was asked for.
                if (VersionUtils.compareVersions(version.version, VersionUtils.getCurrentVersion(activity)) > 0) {
                    showUpdateDialog(version);
                } else if (showFeedback) {
                    ToastUtil.showLong(R.string.update_the_latest_version);
                }
            } else if (showFeedback && !TextUtils.isEmpty(response.ERRMSG)) {
                ToastUtil.showLong(response.ERRMSG);
            }
        }

        @Override
        public void dismissLoading(Object tag) {
            // The dialog exists only if showLoading created it, which needs showFeedback.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void showLoading(Object tag) {
            // Creates the wait dialog on first use and sets the checking message, only for
            // user-visible checks on a live activity.
            if (showFeedback && !activity.isFinishing()) {
                getLoadingDialog().setMessage(R.string.checking_version);
            }
        }
    }
}
