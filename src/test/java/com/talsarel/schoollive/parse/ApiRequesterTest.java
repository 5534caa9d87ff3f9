/*
 * Drives ApiRequester against a local HttpServer and records what that server received. Each test
 * sets the server's reply status, body and delay through volatile fields. queryCollegeMembers is
 * given a Screen, and the tests expect showLoading, onTopicList and dismissLoading on it in that
 * order. The tests cover the form that is sent, delivery on the main looper, an HTTP 500 reply,
 * and cancelAll dropping an answer held back by the server. The last test skips HTTP and feeds
 * strings straight into ListValueParse and InsertListenRecordCallback.
 */
package com.talsarel.schoollive.parse;

import static com.talsarel.schoollive.StartHelper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.net.http.NetworkError;
import com.common.net.http.NetworkManager;
import com.sun.net.httpserver.HttpServer;
import com.talsarel.schoollive.callback.LiveItemCallback;
import com.talsarel.schoollive.callback.TopicListCallback;
import com.talsarel.schoollive.model.Department;
import com.talsarel.schoollive.model.MediaUrls;
import com.talsarel.schoollive.net.ServerUrls;
import com.talsarel.schoollive.response.ErrorResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The school API over real HTTP to a server on 127.0.0.1, and BaseParse's STATUS rules. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequesterTest {
    private HttpServer server;
    /**
     * The test thread writes these and the handler reads them on the server's own thread, hence
     * volatile. status and body are what the next request gets back.
     */
    private volatile int status = 200;
    private volatile String body = "";
    /**
     * Holds the method, the path and the raw form body, joined by single spaces. It stays null
     * until a request arrives, and the cancel test waits on that.
     */
    private volatile String received;
    /**
     * When set, the handler waits on it for up to five seconds before answering, which keeps a
     * request in flight. Null means answer at once.
     */
    private volatile CountDownLatch hold;

    /** A screen: list callback and loading view at once, as the app's views are. */
    private static class Screen implements TopicListCallback, NetworkManager.ResponseData {
        /**
         * Names of the calls in the order they came, so tests can check that show, result and
         * dismiss arrive in that order.
         */
        final List<String> events = new ArrayList<>();
        /**
         * The tag objects given to show and dismiss; tests compare the first two by identity.
         */
        final List<Object> tags = new ArrayList<>();
        ArrayList<Department> list;
        ErrorResponse error;
        boolean onMain;

        @Override
        public void onTopicList(ArrayList<Department> topics, ErrorResponse error) {
            events.add("result");
            list = topics;
            this.error = error;
            // Records whether the result arrived on the main looper's thread.
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void showLoading(Object tag) {
            events.add("show");
            tags.add(tag);
        }

        @Override
        public void dismissLoading(Object tag) {
            events.add("dismiss");
            tags.add(tag);
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below; a backlog of 0 takes
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                // An interrupted or timed-out wait still answers, with the current status and
                // body.
                if (hold != null) {
                    hold.await(5, TimeUnit.SECONDS);
                }
            } catch (InterruptedException ignored) {
            }
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            // sendResponseHeaders needs the byte length, not the char count, because bodies may
            // hold non-ASCII text.
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // All three server bases point at this one server, so any ApiRequester call lands in the
        // handler whichever base it uses.
        ServerUrls.getInstance().initServers(base, base, base);
        // The first test expects this value in the sessionId form field.
        ServerUrls.getInstance().setSchoolId("sess-42");
    }

    @After
    public void stopServer() {
        if (hold != null) {
            // Frees a handler still blocked on the latch, so it returns instead of waiting out its
            // five seconds.
            hold.countDown();
        }
        server.stop(0);
    }

    @Test
    public void postCarriesSessionAndDeliversListOnMainThreadBetweenShowAndDismiss() throws Exception {
        body = "{\"STATUS\":0,\"result\":[{\"departmentId\":\"d1\",\"departmentName\":\"Physics\"}]}";
        Screen screen = new Screen();
        ApiRequester.getInstance().queryCollegeMembers("u7", "c3", screen);
        // showLoading has already run and the result has not. The call was made on the main
        // thread, and the reply must first cross the network and be posted back.
        assertEquals(List.of("show"), screen.events);
        // Three events mean that show, result and dismiss have all happened.
        idleUntil(() -> screen.events.size() >= 3);

        assertTrue(received, received.startsWith("POST /app/live/get_department_by_college_id.action "));
        assertTrue(received, received.contains("sessionId=sess-42"));
        assertTrue(received, received.contains("userId=u7") && received.contains("collegeId=c3"));
        assertEquals(List.of("show", "result", "dismiss"), screen.events);
        // show and dismiss get the same tag object, so a view can pair them.
        assertSame(screen.tags.get(0), screen.tags.get(1));
        assertTrue(screen.onMain);
        assertEquals("Physics", screen.list.get(0).departmentName);
    }

    @Test
    public void httpFailureReachesErrorResponse() throws Exception {
        status = 500;
        body = "<html>oops</html>";
        Screen screen = new Screen();
        ApiRequester.getInstance().queryCollegeMembers("u7", "c3", screen);
        idleUntil(() -> screen.events.size() >= 3);

        assertNull(screen.list);
        assertEquals(500, screen.error.ERRCODE);
        // On a non-200 reply the code is the HTTP status and the message is a fixed one; the HTML
        // body does not affect either.
        assertEquals("服务器发生未处理的异常", screen.error.ERRMSG);
        assertEquals(List.of("show", "result", "dismiss"), screen.events);
    }

    @Test
    public void cancelAllDismissesLoadingAndDropsTheAnswer() throws Exception {
        hold = new CountDownLatch(1);
        body = "{\"STATUS\":0,\"result\":[]}";
        Screen screen = new Screen();
        ApiRequester.getInstance().queryCollegeMembers("u7", "c3", screen);
        // The request has reached the handler, which now blocks on hold, so the request is still
        // in flight when it is cancelled.
        idleUntil(() -> received != null);
        NetworkManager.getInstance().cancelAll();
        // cancelAll ran at once on the main thread: dismiss is already recorded and there is no
        // result.
        assertEquals(List.of("show", "dismiss"), screen.events);
        assertSame(screen.tags.get(0), screen.tags.get(1));

        hold.countDown();
        // This gives the released handler time to answer and the worker time to post delivery.
        // Idling the main looper then runs whatever was posted, and the unchanged events show that
        // the late answer was dropped.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("show", "dismiss"), screen.events);
    }

    /**
     * Feeds content straight to ListValueParse with a 200 outcome, with no HTTP involved. The
     * callback writes the parsed item into item[0] and the error into the returned one-slot array,
     * overwriting both on each call.
     */
    private static ErrorResponse[] parse(String content, MediaUrls[] item) {
        ErrorResponse[] error = new ErrorResponse[1];
        LiveItemCallback callback = (live, e) -> {
            item[0] = live;
            error[0] = e;
        };
        new ListValueParse(callback).onResult(content, new NetworkError(200, ""));
        return error;
    }

    @Test
    public void statusRulesOfBaseParse() {
        MediaUrls[] item = new MediaUrls[1];
        parse("{\"STATUS\":0,\"result\":{\"teacher_url\":\"rtmp://t\"}}", item);
        assertEquals("rtmp://t", item[0].teacher_url);
        // STATUS 3 is handled like STATUS 0: the result is parsed.
        parse("{\"STATUS\":3,\"result\":{\"teacher_url\":\"rtmp://3\"}}", item);
        assertEquals("rtmp://3", item[0].teacher_url);

        ErrorResponse error = parse("{\"STATUS\":1,\"ERRCODE\":107,\"ERRMSG\":\"wrong password\"}", item)[0];
        // item[0] held the previous URL, so null here proves the callback was given a null item.
        assertNull(item[0]);
        assertEquals(107, error.ERRCODE);
        assertEquals("wrong password", error.ERRMSG);

        // With no ERRCODE in the body, the STATUS value itself, 2, becomes the error code.
        error = parse("{\"STATUS\":2}", item)[0];
        assertNull(item[0]);
        assertEquals(2, error.ERRCODE);

        // A body that is not JSON gives code 10005 with a non-empty message.
        error = parse("<html>not json</html>", item)[0];
        assertNull(item[0]);
        assertEquals(10005, error.ERRCODE);
        assertFalse(error.ERRMSG.isEmpty());

        // a status-only answer that is not JSON reaches its callback as an error too
        ErrorResponse[] status = new ErrorResponse[1];
        new InsertListenRecordCallback((comment, e) -> status[0] = e).onResult("<html>not json</html>", new NetworkError(200, ""));
        assertEquals(10005, status[0].ERRCODE);
    }
}
