package com.talsarel.schoollive.module.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.model.SchoolConfig;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.MainActivity;
import com.talsarel.schoollive.util.AppSettings;
import com.talsarel.schoollive.util.PrefsManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Consent, then the login screen or the saved user's auto login; the deep-link start. */
@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {
    @Rule
    public final StartHelper.Server school = new StartHelper.Server();

    @Test
    public void consentThenLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher intent is used, so this also proves that the launcher entry
        // points at InitActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(InitActivity.class.getName(), launch.getComponent().getClassName());
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();

        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof PrivacyDialog && consent.isShowing());
        consent.findViewById(R.id.btn_enter).performClick();
        assertTrue(PrefsManager.getInstance().isAgreed());
        // Agreeing triggers a permission request, and its first permission must be external
        // storage writing.
        String[] asked = shadowOf(init).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);

        // The test grants the permissions and delivers the result itself with request code 100,
        // then idles the looper so any posted follow-up work runs before the next started activity
        // is read.
        shadowOf(app).grantPermissions(asked);
        init.onRequestPermissionsResult(100, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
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
        // A null Uri gives a plain launch; a non-null one makes it a deep-link start.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).setData(data);
        return Robolectric.buildActivity(InitActivity.class, launch).setup().get();
    }

    /** Waits for the main screen and checks that only one is started. */
    private static Intent awaitMain(InitActivity init) throws Exception {
        // A one-element array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        StartHelper.idleUntil(() -> (started[0] = shadowOf(init).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        // After a pause and another idle, any second start would show up here. None may, so a
        // duplicate navigation that arrives later fails the test.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(init).getNextStartedActivity());
        return started[0];
    }

    @Test
    public void savedUserLogsInAtStart() throws Exception {
        User saved = new User();
        saved.username = "zhangwei";
        saved.password = "123456";
        saved.ww_user = "0";
        // The launcher finds these saved credentials and logs in with them. The server answers
        // with id u1, which the main screen's intent must carry.
        AppSettings.saveUser(saved);
        assertEquals("u1", ((User) awaitMain(launch(null)).getParcelableExtra("user")).id);
    }

    @Test
    public void deepLinkLogsIn() throws Exception {
        // The current school is read before it is cleared, so its addresses can be put into the
        // link.
        SchoolConfig mingde = AppSettings.getSchool();
        AppSettings.clearStoreSchool();
        // The link carries the service addresses, verification type "2" and a user name but no
        // password. The server resolves that name to u2.
        Uri link = Uri.parse("schoollive://login").buildUpon()
                .appendQueryParameter("schoolIP", mingde.schoolServiceURL)
                .appendQueryParameter("schoolMasterIP", mingde.schoolMasterServiceURL)
                .appendQueryParameter("veIP", mingde.veURL)
                .appendQueryParameter("verificationType", "2")
                .appendQueryParameter("userName", "lina").build();
        Intent main = awaitMain(launch(link));
        assertEquals("u2", ((User) main.getParcelableExtra("user")).id);
        // the link stores no school: the main screen still shows the school's module names
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        StartHelper.idleUntil(StartHelper::nothingInFlight);
        assertEquals("直播", ((TextView) screen.findViewById(R.id.rbtn_live)).getText().toString());
    }
}
