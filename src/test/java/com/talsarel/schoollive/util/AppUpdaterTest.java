/*
 * Opens AboutActivity against a local SchoolServer started by StartHelper and taps the update
 * check. In the first test the server offers version 2.3.0. The test follows the UpdateDialog, the
 * download progress and the install intent, then checks the saved APK on external storage. In the
 * second test a temporary copy of the server data lowers every offered version, so only the
 * up-to-date toast should appear.
 */
package com.talsarel.schoollive.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.module.init.AboutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import schoolserver.SchoolServer;

/** About's update check: a newer version offered, downloaded and handed to the installer; none newer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
    @Before
    public void setUp() throws Exception {
        StartHelper.freshPrefs();
        // External storage is reported as mounted and given 100000 total, free and available
        // blocks, so the download has somewhere to write and room to do it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    private AboutActivity openAbout(SchoolServer server) {
        // The server's school is saved through StartHelper before About opens, so the check goes
        // to this server.
        StartHelper.saveMingde(server);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        StartHelper.clickText(about, about.getString(R.string.check_update));
        return about;
    }

    @Test
    public void newerVersionDownloadedAndInstalled() throws Exception {
        SchoolServer server = StartHelper.startServer();
        try {
            AboutActivity about = openAbout(server);
            // The dialog appears only after the check's reply comes back, hence the wait on its
            // type.
            StartHelper.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            Dialog update = ShadowDialog.getLatestDialog();
            assertEquals(about.getString(R.string.update_app_version_hint, "2.3.0"),
                    ((android.widget.TextView) update.findViewById(R.id.version_text)).getText().toString());
            update.findViewById(R.id.update_bt).performClick();

            Intent[] install = new Intent[1];
            // The condition stores the intent while it checks it, so the intent is kept after the
            // wait.
            StartHelper.idleUntil(() -> (install[0] = shadowOf(about).getNextStartedActivity()) != null);
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            // The progress dialog still shows 100 once the installer has been started.
            assertEquals(100, progress.getProgress());
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The APK is shared through the app's file provider, so the data URI carries that
            // authority rather than a file path.
            assertEquals("com.talsarel.schoollive.fileProvider", install[0].getData().getAuthority());
            File apk = new File(Environment.getExternalStorageDirectory(), "schoollive-2.3.0.apk");
            // The saved file must be exactly 262144 bytes, which is 256 × 1024.
            assertEquals(262144, apk.length());
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running into
            // later tests.
            StartHelper.stopServer(server);
        }
    }

    @Test
    public void upToDateTold() throws Exception {
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/data/school.json"))).getAsJsonObject();
        // Every offered version becomes 1.0.0, so the check should find nothing newer to offer.
        data.getAsJsonArray("appVersions").forEach(v -> v.getAsJsonObject().addProperty("version", "1.0.0"));
        Path file = Files.createTempFile("school", ".json");
        Files.writeString(file, data.toString());
        SchoolServer server = StartHelper.startServer(file);
        try {
            AboutActivity about = openAbout(server);
            String told = about.getString(R.string.update_the_latest_version);
            // told is the receiver, so a null latest toast simply keeps the wait going.
            StartHelper.idleUntil(() -> told.equals(StartHelper.latestToast()));
            assertTrue(!(ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        } finally {
            StartHelper.stopServer(server);
        }
    }
}
