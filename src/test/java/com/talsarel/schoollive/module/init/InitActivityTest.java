package com.talsarel.schoollive.module.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.model.SchoolConfig;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.MainActivity;
import com.talsarel.schoollive.util.AppSettings;
import com.talsarel.schoollive.util.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import schoolserver.SchoolServer;

/** J1: consent, then the login screen or the saved user's auto login; J2: the deep-link start. */
@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {
    @Before
    public void setUp() throws Exception {
        StartHelper.freshPrefs();
    }

    @Test
    public void consentThenLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(InitActivity.class.getName(), launch.getComponent().getClassName());
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();

        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof PrivacyDialog && consent.isShowing());
        consent.findViewById(R.id.btn_enter).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PrefsManager.getInstance().isAgreed());
        Intent next = shadowOf(init).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }

    /** Starts the launcher with consent given and the storage check done today. */
    private static InitActivity launch(Uri data) {
        PrefsManager.getInstance().setAgreed(true);
        PrefsManager.getInstance().setPermissionTime(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).setData(data);
        return Robolectric.buildActivity(InitActivity.class, launch).setup().get();
    }

    /** Waits for the main screen and checks that only one is started. */
    private static User awaitMain(InitActivity init) throws Exception {
        Intent[] started = new Intent[1];
        StartHelper.idleUntil(() -> (started[0] = shadowOf(init).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(init).getNextStartedActivity());
        return started[0].getParcelableExtra("user");
    }

    @Test
    public void savedUserLogsInAtStart() throws Exception {
        SchoolServer server = StartHelper.startServer();
        try {
            StartHelper.saveMingde(server);
            User saved = new User();
            saved.username = "zhangwei";
            saved.password = "123456";
            saved.ww_user = "0";
            AppSettings.saveUser(saved);
            assertEquals("u1", awaitMain(launch(null)).id);
        } finally {
            StartHelper.stopServer(server);
        }
    }

    @Test
    public void deepLinkLogsIn() throws Exception {
        SchoolServer server = StartHelper.startServer();
        try {
            SchoolConfig school = StartHelper.saveMingde(server);
            AppSettings.clearStoreSchool();
            Uri link = Uri.parse("schoollive://login").buildUpon()
                    .appendQueryParameter("schoolIP", school.schoolServiceURL)
                    .appendQueryParameter("schoolMasterIP", school.schoolMasterServiceURL)
                    .appendQueryParameter("veIP", school.veURL)
                    .appendQueryParameter("verificationType", "2")
                    .appendQueryParameter("userName", "lina").build();
            assertEquals("u2", awaitMain(launch(link)).id);
        } finally {
            StartHelper.stopServer(server);
        }
    }
}
