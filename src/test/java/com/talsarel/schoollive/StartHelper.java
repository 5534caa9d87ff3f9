package com.talsarel.schoollive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.common.net.http.NetworkManager;
import com.talsarel.schoollive.model.SchoolConfig;
import com.talsarel.schoollive.net.ServerUrls;
import com.talsarel.schoollive.util.AppSettings;
import com.talsarel.schoollive.util.PrefsManager;

import schoolserver.SchoolServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: prefs, the replacement server and its school, waits and taps. */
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

    /**
     * Runs the main looper, with its clock, until the condition holds (network answers come from
     * other threads), for at most 10 s.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** ToastUtil shows every text in one toast with its own layout, so the text is read from its view. */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** Whether every request sent has been answered (or cancelled); read on the main thread. */
    public static boolean nothingInFlight() {
        try {
            Field running = NetworkManager.class.getDeclaredField("running");
            running.setAccessible(true);
            return ((List<?>) running.get(NetworkManager.getInstance())).isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the view showing this text (rows wired by android:onClick carry no id). */
    public static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    public static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
    }

    /** The view under root showing this text, or null. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A test's replacement server with its school "mingde" stored as a login stores it, and the
     * image loader the start sets up after consent. Nothing sent before (a test without this rule)
     * or left in flight afterwards reaches a later test.
     */
    public static final class Server extends ExternalResource {
        public SchoolServer server;

        @Override
        protected void before() throws Throwable {
            NetworkManager.getInstance().cancelAll();
            freshPrefs();
            ImageLoaderManager.getInstance().init(RuntimeEnvironment.getApplication());
            server = startServer();
            saveMingde(server);
        }

        @Override
        protected void after() {
            stopServer(server);
        }
    }
}
