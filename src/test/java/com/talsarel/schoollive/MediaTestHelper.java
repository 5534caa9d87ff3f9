package com.talsarel.schoollive;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talsarel.schoollive.model.College;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.MainActivity;
import com.talsarel.schoollive.net.ServerUrls;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

/** Shared steps of the live and playback tests: the replacement server, the user, taps. */
public final class MediaTestHelper {
    private MediaTestHelper() {
    }

    /** Starts the replacement server on a free port and points the app's servers at its school "mingde". */
    public static SchoolServer startServer() throws Exception {
        StartHelper.freshPrefs();
        // as the app's start does once the privacy terms are agreed
        ImageLoaderManager.getInstance().init(RuntimeEnvironment.getApplication());
        SchoolServer server = new SchoolServer(Paths.get("stubs/data/school.json"), 0).start();
        String school = server.base() + "mingde/";
        ServerUrls.getInstance().initServers(school + "master/", school + "ve/", school + "school/");
        return server;
    }

    /** The leader 张伟 of the data file, with camera control. */
    public static User user() {
        User user = new User();
        user.id = "u1";
        user.idStr = "T001";
        user.username = "zhangwei";
        user.realname = "张伟";
        user.cloudauth = "1";
        return user;
    }

    /** The main screen, as login opens it, on the tab of tabId. */
    public static MainActivity openTab(int tabId) {
        ArrayList<College> colleges = new ArrayList<>();
        colleges.add(College.THE_ENTIRE_COLLEGE);
        colleges.add(new College("c1", "计算机学院"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("user", user());
        intent.putParcelableArrayListExtra("colleges", colleges);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Runs the main looper, with its clock, until the condition holds (answers come from other threads). */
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

    public static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
    }

    /** The rows of a list, read from its adapter (header views excluded). */
    public static <T> ArrayList<T> rows(AdapterView<?> list, Class<T> type) {
        ArrayList<T> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (type.isInstance(item)) {
                rows.add(type.cast(item));
            }
        }
        return rows;
    }

    /** Taps the row of a list that holds this item, as a finger would. */
    public static void clickRow(AdapterView<?> list, Object item) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == item) {
                list.performItemClick(null, i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row holds " + item);
    }

    /** Presses (down) or releases (up) a view, as the camera pads are held. */
    public static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger drag from the middle of a view by dy pixels (negative: upwards). */
    public static void drag(View view, float dy) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        float[][] steps = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy / 4}, {MotionEvent.ACTION_MOVE, dy},
                {MotionEvent.ACTION_UP, dy}};
        for (float[] step : steps) {
            MotionEvent event = MotionEvent.obtain(now, now, (int) step[0], x, y + step[1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** One school's data as the server holds it now, with what the app wrote to it. */
    public static JsonObject school(SchoolServer server) throws Exception {
        Field data = SchoolServer.class.getDeclaredField("data");
        data.setAccessible(true);
        synchronized (server) {
            return ((JsonObject) data.get(server)).getAsJsonArray("schools").get(0).getAsJsonObject().deepCopy();
        }
    }

    /** The row of a list in the school's data whose field has this value, or null. */
    public static JsonObject find(JsonObject school, String list, String field, String value) {
        for (JsonElement e : school.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        return null;
    }
}
