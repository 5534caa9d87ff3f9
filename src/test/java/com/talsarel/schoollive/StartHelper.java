package com.talsarel.schoollive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.net.http.NetworkManager;
import com.talsarel.schoollive.model.SchoolConfig;
import com.talsarel.schoollive.net.ServerUrls;
import com.talsarel.schoollive.util.AppSettings;
import com.talsarel.schoollive.util.PrefsManager;

import schoolserver.SchoolServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** Shared steps of the start, login and settings tests. */
public final class StartHelper {
    private StartHelper() {
    }

    /**
     * PrefsManager keeps its SharedPreferences in a static field, which would carry one test's
     * values into the next: point it at this test's application.
     */
    public static void freshPrefs() throws Exception {
        Field prefs = PrefsManager.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        PrefsManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Starts the replacement server on the given data and points the app's fixed hosts at it. The
     * port stays below 10000: SchoolPresenter.isValidUrl takes at most four port digits, and a
     * saved school failing it is cleared at start.
     */
    public static SchoolServer startServer(Path data) throws IOException {
        Random random = new Random();
        while (true) {
            int port = 2000 + random.nextInt(8000);
            try (ServerSocket probe = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"))) {
                probe.close();
            } catch (IOException busy) {
                continue;
            }
            SchoolServer server = new SchoolServer(data, port).start();
            System.setProperty("schoollive.host", "http://127.0.0.1:" + port);
            return server;
        }
    }

    /**
     * Cancels what is still in flight, so no answer reaches the next test's main looper, and
     * stops the server.
     */
    public static void stopServer(SchoolServer server) {
        NetworkManager.getInstance().cancelAll();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    public static SchoolServer startServer() throws IOException {
        return startServer(Paths.get("stubs/data/school.json"));
    }

    /**
     * Stores the server's school "mingde" as a login stores it. ServerUrls keeps its addresses in
     * static fields, so they are set as a new process would read them from the stored school.
     */
    public static SchoolConfig saveMingde(SchoolServer server) {
        SchoolConfig school = new SchoolConfig();
        school.schoolId = "mingde";
        school.schoolName = "明德大学";
        school.verificationType = "1";
        school.verificationUrl = "";
        school.schoolMasterServiceURL = server.base() + "mingde/master/";
        school.veURL = server.base() + "mingde/ve/";
        school.schoolServiceURL = server.base() + "mingde/school/";
        school.enterpriseWechatId = "ww-mingde";
        school.leaderAgentId = "1000002";
        school.leaderSecret = "leader-secret-mingde";
        school.leaderSchema = "wwauthmingde";
        AppSettings.saveSchool(school);
        ServerUrls.getInstance().initServers(school.schoolMasterServiceURL, school.veURL, school.schoolServiceURL);
        return school;
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Clicks the view showing this text (rows wired by android:onClick carry no id). */
    public static void clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
