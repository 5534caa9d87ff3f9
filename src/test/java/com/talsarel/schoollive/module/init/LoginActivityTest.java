/*
 * Exercises the login screen against the local server. Library hooks are fed through system
 * properties: the voice recognizer's text, the scanner's image and the WeCom code. School choice
 * goes through SelectItemActivity and comes back through receiveResult. Password login walks, in
 * order, the agreement, empty-password, wrong-password, verification-page and success branches.
 * The WeCom link appears only after a school is picked. Started activities are polled with
 * awaitStarted and awaitStartedForResult, because some start only after background work.
 */
package com.talsarel.schoollive.module.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.model.SchoolConfig;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.MainActivity;
import com.talsarel.schoollive.module.base.webview.BaseWebViewActivity;
import com.talsarel.schoollive.module.sel.SelectItemActivity;
import com.talsarel.schoollive.net.ServerUrls;
import com.talsarel.schoollive.util.AppSettings;
import com.talsarel.schoollive.util.PrefsManager;
import com.tencent.wework.api.WWAPIFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** School pick, QR scan, password login, WeCom login, agreement page. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final StartHelper.Server school = new StartHelper.Server();

    /**
     * Builds the screen with no intent and drains the main looper, so startup work has run before
     * any view is touched.
     */
    private LoginActivity openLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /**
     * Polls until the next activity started for a result appears, storing it through the array
     * because the lambda cannot assign a local.
     */
    private static ShadowActivity.IntentForResult awaitStartedForResult(Activity activity) throws Exception {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        StartHelper.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    /**
     * Plain-start counterpart of awaitStartedForResult, for flows where the screen calls
     * startActivity.
     */
    private static Intent awaitStarted(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        StartHelper.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void schoolPickedWithFilterAndVoice() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_school_name).performClick();
        ShadowActivity.IntentForResult pick = awaitStartedForResult(login);
        SelectItemActivity select = Robolectric.buildActivity(SelectItemActivity.class, pick.intent).setup().get();
        ListView list = select.findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getCount()); // M, 明德大学, Q, 青山职业学院
        EditText search = select.findViewById(R.id.search);
        // Filtering is synchronous: right after setText, a single row is left, with no index
        // letter.
        search.setText("明德");
        assertEquals(1, list.getAdapter().getCount());

        // The microphone permission is granted and the recognizer's result text is set before the
        // voice button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        System.setProperty(RecognizerDialog.TEXT_SETTING, "青山");
        select.findViewById(R.id.title_item_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The recognized text replaces the typed keyword and filters the list again, leaving one
        // row.
        assertEquals("青山", search.getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the item view inside row 0 chooses that school and finishes the picker with
        // RESULT_OK.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The picker's result is handed back to the login screen by hand, together with the result
        // intent holding the chosen school.
        shadowOf(login).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("青山职业学院", ((TextView) login.findViewById(R.id.tv_school_name)).getText().toString());
    }

    @Test
    public void qrCodeWithoutQxktRefused() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LoginActivity login = openLogin();

        // A URL on the local server without a qxkt path segment is refused with a toast, and no
        // picker is started.
        scan(login, school.server.base() + "mingde/");
        assertEquals(login.getString(R.string.qr_code_only_for_qxkt), StartHelper.latestToast());
        assertEquals(null, shadowOf(login).getNextStartedActivityForResult());

        // With qxkt in the path, the scan is accepted and the school picker opens for a result.
        scan(login, school.server.base() + "qxkt/mingde");
        ShadowActivity.IntentForResult pick = awaitStartedForResult(login);
        assertEquals(SelectItemActivity.class.getName(), pick.intent.getComponent().getClassName());
    }

    /** Taps the scan button and hands the scanner stand-in a QR image of the text. */
    private void scan(LoginActivity login, String text) throws Exception {
        // Encodes the text as a 240 by 240 QR matrix, then paints each set module black and each
        // clear one white, one pixel per module.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage qr = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                qr.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // The PNG is written to a temporary file, whose path is passed through
        // CaptureActivity.IMAGE_SETTING for the capture screen to read.
        File image = File.createTempFile("qrcode", ".png");
        ImageIO.write(qr, "png", image);
        System.setProperty(CaptureActivity.IMAGE_SETTING, image.getPath());

        login.findViewById(R.id.ll_ok).performClick();
        // The scan button starts the capture screen for a result. That screen is built from the
        // intent, and its result code and data are fed back to the login screen.
        ShadowActivity.IntentForResult scanning = shadowOf(login).getNextStartedActivityForResult();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanning.intent).setup().get();
        shadowOf(login).receiveResult(scanning.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void passwordLogin() throws Exception {
        LoginActivity login = openLogin();
        EditText name = login.findViewById(R.id.et_username);
        EditText password = login.findViewById(R.id.et_password);
        name.setText("zhangwei");
        // With a name but no agreement tick, the login is blocked by the agreement toast before
        // anything else is checked.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请先阅读并同意用户协议和隐私政策", StartHelper.latestToast());

        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        // With the agreement ticked but the password empty, the input_password toast shows, so the
        // agreement is checked before the password.
        assertEquals(login.getString(R.string.input_password), StartHelper.latestToast());

        password.setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        // The error dialog comes after the server reply, so the dialog, its showing state and its
        // content view are polled together before the text is read.
        StartHelper.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        assertEquals("用户名或密码错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());

        name.setText("wangfang");
        password.setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // The server answers this account with a verification page, so the web screen must load
        // the email URL built from the account's uuid.
        Intent check = awaitStarted(login);
        BaseWebViewActivity web = Robolectric.buildActivity(BaseWebViewActivity.class, check).setup().get();
        assertEquals(ServerUrls.getEmailUrl("uuid-wangfang"), ((WebView) web.findViewById(R.id.webview)).getUrl());

        // Switches back to the valid account; the password field still holds 123456 from the
        // previous step.
        name.setText("zhangwei");
        // Ticking cb_password makes the successful login store the password, which is checked
        // through AppSettings below.
        login.findViewById(R.id.cb_password).performClick();
        login.findViewById(R.id.btn_login).performClick();
        Intent main = awaitStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("123456", AppSettings.getUser().password);
        assertFalse(PrefsManager.getInstance().getBoolean("11"));
    }

    @Test
    public void weComLogin() throws Exception {
        // The WeCom hook will return this code, and the server answers it with user u2.
        System.setProperty(WWAPIFactory.CODE_SETTING, "wwcode-lina");
        SchoolConfig mingde = AppSettings.getSchool();
        // Clearing the stored school starts the screen with no school, so the WeCom link begins
        // hidden.
        AppSettings.clearStoreSchool();
        LoginActivity login = openLogin();
        View weCom = login.findViewById(R.id.tv_wechat_login);
        // no link before a school with WeCom is picked
        assertFalse(weCom.isShown());
        login.findViewById(R.id.tv_school_name).performClick();
        // Here the picker start is read as a plain start, and the chosen school is returned under
        // the picker's item key.
        Intent pick = awaitStarted(login);
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("com.drasalin.tpk.item", mingde));
        // The link becomes visible only after the picked school's settings are applied later, so
        // its visibility is polled.
        StartHelper.idleUntil(() -> weCom.getVisibility() == View.VISIBLE);
        weCom.performClick();
        Intent main = awaitStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        User user = main.getParcelableExtra("user");
        assertEquals("u2", user.id);
        // After this login, the stored user is marked with ww_user "1".
        assertEquals("1", AppSettings.getUser().ww_user);
    }

    @Test
    public void agreementPageOpened() {
        LoginActivity login = openLogin();
        TextView agreement = login.findViewById(R.id.tv_agreemeng);
        // The agreement text carries clickable spans, and the first one opens the user agreement.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.getText().length(), ClickableSpan.class);
        // Calling onClick directly skips touch handling on the span itself.
        links[0].onClick(agreement);
        Intent page = shadowOf(login).getNextStartedActivity();
        BaseWebViewActivity web = Robolectric.buildActivity(BaseWebViewActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = web.findViewById(R.id.webview);
        // The page URL must be the server base plus the protocol page's download path, and the
        // title must be the user_agreement string.
        assertEquals(school.server.base() + "download/registration_protocol.html", webView.getUrl());
        TextView title = web.findViewById(R.id.tv_message);
        assertEquals(login.getString(R.string.user_agreement), title.getText().toString());
        assertTrue(web.findViewById(R.id.webview).isShown());
    }
}
