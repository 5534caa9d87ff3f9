/*
 * Runs SettingActivity and LanguageActivity under Robolectric and checks what they leave in
 * PrefsManager, AppSettings and the record of started activities. The mode test reopens settings
 * to show that the radio state is read back from prefs. The language test picks the first list
 * row, then checks the app's resources, a freshly built LoginActivity and the restart target. The
 * After method resets the stored language and the locale because both outlive a test.
 */
package com.talsarel.schoollive.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.AppConstants;
import com.talsarel.schoollive.module.init.InitActivity;
import com.talsarel.schoollive.module.init.LoginActivity;
import com.talsarel.schoollive.util.AppSettings;
import com.talsarel.schoollive.util.LocaleHelper;
import com.talsarel.schoollive.util.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Settings (live picture mode, log out) and language change with restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Before
    public void setUp() throws Exception {
        StartHelper.freshPrefs();
    }

    /**
     * Puts back what the language change set: the stored language (PrefsManager's static prefs
     * reach the next test's SchoolApplication.onCreate), the default locale and the configuration.
     */
    @After
    public void restoreLocale() {
        PrefsManager.getInstance().putString(AppConstants.KEY_LANG_COUNTRY, "");
        LocaleHelper.changeLocale(RuntimeEnvironment.getApplication(), Locale.US, false);
    }

    @Test
    public void modeStoredThenLogout() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // are ready.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((RadioButton) settings.findViewById(R.id.rb_twoModel)).performClick();
        assertEquals("2", PrefsManager.getInstance().getString(AppConstants.KEY_LIVE_PICTURE));
        // A second, fresh activity shows the radio as checked, which can only come from the stored
        // value.
        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((RadioButton) reopened.findViewById(R.id.rb_twoModel)).isChecked());

        User user = new User();
        user.username = "teacher";
        user.password = "secret";
        user.ww_user = "0";
        // The user is stored first so the effect of logout on the saved user can be checked.
        AppSettings.saveUser(user);
        StartHelper.clickText(reopened, reopened.getString(R.string.logout));
        // Logout asks for confirmation in a dialog, and tv_confirm in it carries out the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(PrefsManager.getInstance().getBoolean("11"));
        // Logout clears the saved password but keeps the username.
        assertEquals("", AppSettings.getUser().password);
        assertEquals("teacher", AppSettings.getUser().username);
        Intent next = shadowOf(reopened).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Settings finishes and LoginActivity is started.
        assertTrue(reopened.isFinishing());
    }

    @Test
    public void languageChangedAndRestarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // Runs whatever setup posted to the main looper before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = language.findViewById(R.id.lv_list_view);
        // Row 0 has to be simplified Chinese for the asserts that follow to pass.
        shadowOf(list).performItemClick(0);
        language.findViewById(R.id.ll_ok).performClick();

        assertEquals(Locale.SIMPLIFIED_CHINESE, AppSettings.getLocale());
        assertEquals("登录", app.getString(R.string.title_login));
        // every string that holds words reads in Chinese
        Matcher named = Pattern.compile("<string name=\"(\\w+)\">(.*)</string>").matcher(
                new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8));
        while (named.find()) {
            String zh = app.getString(app.getResources().getIdentifier(named.group(1), "string", app.getPackageName()));
            // Placeholders such as %s, %d, %1$s and %2$d are stripped first. So "%1$d min" leaves
            // " min" and must resolve to text holding a Han character, while "%d" alone leaves
            // nothing and passes.
            assertTrue(named.group(1), !named.group(2).replaceAll("%\\d?\\$?[sd]", "").matches(".*[A-Za-z].*")
                    || zh.matches("(?s).*\\p{IsHan}.*"));
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("登录", ((TextView) login.findViewById(R.id.tv_message)).getText().toString());
        assertTrue(language.isFinishing());
        // The restart is started from the application, so it is read from the app's shadow rather
        // than the activity's.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(InitActivity.class.getName(), restart.getComponent().getClassName());
    }
}
