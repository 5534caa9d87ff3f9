package com.talsarel.schoollive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talsarel.schoollive.model.College;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import schoolserver.SchoolServer;

/** Shared steps of the live, playback and mine tests: the user, the main screen, lists, touches, the server's data. */
public final class MediaTestHelper {
    private MediaTestHelper() {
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

    /** A screen opened for the user, who travels under the extra's key. */
    public static <T extends Activity> T open(Class<T> type, String userKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra(userKey, user());
        return Robolectric.buildActivity(type, intent).setup().get();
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

    /** Posts a form to the server as a page in the web view would (the page itself is not run). */
    public static void post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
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
