/*
 * post builds the form on the caller's thread and then runs the request on a cached thread pool.
 * request opens the connection, writes the form and reads the whole body as UTF-8. Parsing happens
 * on the worker, and the outcome goes through a main-looper handler, so listeners and toasts run
 * on the main thread. A network failure, an unparsable body or any code but 200 each ends in one
 * toast followed by error.
 */
package com.yc.basis.http;

import android.os.Handler;
import android.os.Looper;

import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts a form to the server off the main thread. The answer {"code","msg","data"} comes back on
 * the main thread: code 200 gives success(data); anything else toasts msg and gives error(msg).
 */
public class BasisHttp {

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param params names and values in turn; the stored token is sent too
     */
    public static void post(String path, BaseHttpListener listener, String... params) {
        String url = BasisInfo.getUrl() + path;
        // The token always comes first. Pairs are read two at a time and an odd last value is
        // dropped: for params (phone, 123, x), i=0 appends &phone=123, and at i=2 the test 3 < 3
        // fails. Only the values are URL-encoded.
        StringBuilder form = new StringBuilder("token=").append(encode(SPUtils.getToken()));
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.append('&').append(params[i]).append('=').append(encode(params[i + 1]));
        }
        executor.execute(() -> {
            String msg;
            try {
                JSONObject answer = new JSONObject(request(url, form.toString()));
                // optInt returns 0 when code is missing, so such an answer takes the error path
                // with its msg, which may be empty.
                if (answer.optInt("code") == 200) {
                    Object data = answer.opt("data");
                    // JSON null data reaches the listener as Java null.
                    handler.post(() -> listener.success(data == JSONObject.NULL ? null : data));
                    return;
                }
                msg = answer.optString("msg");
            } catch (Exception e) {
                MyLog.e("http " + url + " " + e);
                msg = "网络连接失败，请稍后重试";
            }
            String error = msg;
            handler.post(() -> {
                Toaster.toast(error);
                listener.error(error);
            });
        });
    }

    /**
     * Waits up to 5 s to connect and 10 s per read. disconnect runs in finally whether reading
     * succeeds or throws.
     */
    private static String request(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // For an HTTP status of 400 or more, getInputStream throws. Such answers reach the
            // catch in post and report the fixed connection message, not a server msg.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A null value is sent as an empty string.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
