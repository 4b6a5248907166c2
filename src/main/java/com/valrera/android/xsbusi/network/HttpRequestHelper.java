/*
 * Sends a JSON body by HTTP POST on a thread pool and reports back on the worker thread. postJson
 * wraps the raw-string callback and turns any exception, non-200 status or unparsable body into an
 * empty JSONObject, so callers have a single result path and check fields such as code themselves.
 * The two-argument post targets the xs_server setting, and the four-argument post swaps
 * xs_api_base for xs_server before sending.
 */
package com.valrera.android.xsbusi.network;

import com.valrera.android.sdk.R;
import com.valrera.android.xsbusi.XSBusi;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts JSON to the backend off the main thread; callbacks run on the worker thread.
 */
public class HttpRequestHelper {
    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent requests don't
     * queue behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public interface RequestCallback {
        void onRequestOk(String result);

        void onRequestError();
    }

    public interface JsonCallback {
        void onResult(JSONObject json);
    }

    /** Posts body to path; an error or unreadable answer gives an empty object. */
    public static void postJson(String path, JSONObject body, JsonCallback callback) {
        // body.toString() is the compact JSON text sent as the request body.
        post(path, body.toString(), new RequestCallback() {
            @Override
            public void onRequestOk(String result) {
                JSONObject json;
                try {
                    json = new JSONObject(result);
                } catch (Exception e) {
                    json = new JSONObject();
                }
                callback.onResult(json);
            }

            @Override
            public void onRequestError() {
                callback.onResult(new JSONObject());
            }
        });
    }

    public static void post(String path, String body, RequestCallback callback) {
        post(XSBusi.context.getString(R.string.xs_server), path, body, callback);
    }

    /** The API base the settings name is served by the backend the settings point at. */
    public static void post(String baseUrl, String path, String body, RequestCallback callback) {
        // Example: a baseUrl exactly equal to xs_api_base is sent to xs_server + path, and any
        // other base is used as given. Base and path are joined with no separator, so one of them
        // must supply the slash.
        String base = baseUrl.equals(XSBusi.context.getString(R.string.xs_api_base)) ? XSBusi.context.getString(R.string.xs_server) : baseUrl;
        executor.execute(() -> {
            String result;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
                // 5 s to connect and 10 s to read; a timeout throws and ends in onRequestError.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                // Any status but 200, other 2xx codes included, counts as an error, and the body
                // is not read.
                if (conn.getResponseCode() != 200) {
                    callback.onRequestError();
                    return;
                }
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] b = new byte[4096];
                    // read returns -1 at end of stream, which ends the loop; every chunk read
                    // before that is appended to the buffer.
                    for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                }
                result = buf.toString("UTF-8");
            } catch (Exception e) {
                callback.onRequestError();
                return;
            }
            // onRequestOk is called outside the try, so an exception thrown by the callback isn't
            // also reported as onRequestError.
            callback.onRequestOk(result);
        });
    }
}
