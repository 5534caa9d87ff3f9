// Stand-in for the HTTP client library's request manager (com.common.net.http), which no registry
// serves: real HTTP over the JDK's HttpURLConnection, with only the members the app calls.
package com.common.net.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each request on a worker thread and delivers {@link RequestCallback#onResult} on the main
 * thread. A callback bound to a {@link ResponseData} makes its request call showLoading(tag) before
 * it starts and dismissLoading(tag) with the same tag when it ends or is cancelled.
 */
public class NetworkManager {

    public interface RequestCallback {
        void onResult(String content, NetworkError error);
    }

    public interface ResponseData {
        void showLoading(Object tag);

        void dismissLoading(Object tag);
    }

    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 20 * 1000;

    private static final NetworkManager INSTANCE = new NetworkManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "network");
        t.setDaemon(true);
        return t;
    });
    /** Bindings made by bindCallback, taken by the next send of that callback. */
    private final Map<RequestCallback, ResponseData> bindings = new IdentityHashMap<>();
    /** Requests sent and not yet delivered; touched on the main thread only. */
    private final List<Request> running = new ArrayList<>();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void bindCallback(RequestCallback callback, ResponseData responseData) {
        synchronized (bindings) {
            if (responseData == null) {
                bindings.remove(callback);
            } else {
                bindings.put(callback, responseData);
            }
        }
    }

    public void sendGet(String url, RequestCallback callback) {
        send(url, null, callback);
    }

    public void sendPost(String url, HashMap<String, String> params, RequestCallback callback,
                         HashMap<String, String> extraParams) {
        StringBuilder form = new StringBuilder();
        appendFields(form, params);
        appendFields(form, extraParams);
        send(url, form.toString(), callback);
    }

    /** Cancels every running request: its callback is not called, its loading is dismissed. */
    public void cancelAll() {
        runOnMain(() -> {
            List<Request> cancelled = new ArrayList<>(running);
            running.clear();
            for (Request request : cancelled) {
                request.cancelled = true;
                HttpURLConnection connection = request.connection;
                if (connection != null) {
                    connection.disconnect();
                }
                if (request.responseData != null) {
                    request.responseData.dismissLoading(request);
                }
            }
        });
    }

    private static void appendFields(StringBuilder form, Map<String, String> fields) {
        if (fields == null) {
            return;
        }
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(encode(field.getKey())).append('=').append(encode(field.getValue()));
        }
    }

    private static String encode(String value) {
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private void send(String url, String form, RequestCallback callback) {
        ResponseData responseData;
        synchronized (bindings) {
            responseData = bindings.remove(callback);
        }
        Request request = new Request(url, form, callback, responseData);
        runOnMain(() -> {
            running.add(request);
            if (request.responseData != null) {
                request.responseData.showLoading(request);
            }
            executor.execute(() -> execute(request));
        });
    }

    private void execute(Request request) {
        String body = null;
        NetworkError error;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            request.connection = connection;
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            if (request.form != null) {
                byte[] data = request.form.getBytes(StandardCharsets.UTF_8);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data);
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            body = in == null ? "" : read(in);
            connection.disconnect();
            error = new NetworkError(status, status == 200 ? "" : null);
        } catch (SocketTimeoutException e) {
            error = new NetworkError(10001, null);
        } catch (UnknownHostException e) {
            error = new NetworkError(10003, null);
        } catch (ConnectException e) {
            error = new NetworkError(10006, null);
        } catch (IOException | RuntimeException e) {
            error = new NetworkError(10006, null);
        }
        final String content = body;
        final NetworkError result = error;
        mainHandler.post(() -> deliver(request, content, result));
    }

    private void deliver(Request request, String content, NetworkError error) {
        if (request.cancelled) {
            return;
        }
        running.remove(request);
        try {
            request.callback.onResult(content, error);
        } finally {
            if (request.responseData != null) {
                request.responseData.dismissLoading(request);
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private static final class Request {
        final String url;
        final String form;
        final RequestCallback callback;
        final ResponseData responseData;
        volatile HttpURLConnection connection;
        volatile boolean cancelled;

        Request(String url, String form, RequestCallback callback, ResponseData responseData) {
            this.url = url;
            this.form = form;
            this.callback = callback;
            this.responseData = responseData;
        }
    }
}
