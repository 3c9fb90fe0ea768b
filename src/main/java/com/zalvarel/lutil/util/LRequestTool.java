/*
 * Sends one POST per doPost call and reports back through the single listener given at
 * construction. Each call starts its own thread. That thread encodes the params, writes them,
 * reads the status and body into a fresh LResponse, and then posts that response to the main
 * looper. Any exception along the way leaves responseCode at -1, and the listener is still called.
 */
package com.zalvarel.lutil.util;

import android.os.Handler;
import android.os.Looper;

import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form-encoded requests on a worker thread and hands each LResponse to the listener on the
 * main thread. responseCode is the HTTP status, or -1 when the request failed.
 */
public class LRequestTool {
    /**
     * May be null; the main-thread callback then drops the response.
     */
    private OnResponseListener listener;

    public LRequestTool(OnResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Returns at once; requestCode and url are echoed in the response, letting one listener tell
     * its requests apart.
     */
    public void doPost(final String url, final Map<String, Object> params, final int requestCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LResponse response = new LResponse();
                response.requestCode = requestCode;
                response.url = url;
                try {
                    StringBuilder form = new StringBuilder();
                    if (params != null) {
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            // A null value is left out rather than sent as "null".
                            if (entry.getValue() == null) continue;
                            // The separator goes before every pair but the first, so no trailing
                            // '&' is left.
                            if (form.length() > 0) form.append('&');
                            // Key and value are both encoded, e.g. key "b" with value "x y"
                            // becomes b=x+y; non-string values go through String.valueOf first.
                            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                        }
                    }
                    byte[] data = form.toString().getBytes("UTF-8");
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(data);
                    out.close();
                    // A 4xx or 5xx status does not throw here, so it still reaches the listener as
                    // a response code.
                    int code = connection.getResponseCode();
                    // Non-2xx answers carry their body in the error stream.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    // A null error stream leaves body null while responseCode is still set.
                    if (in != null) response.body = read(in);
                    response.responseCode = code;
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed url, a 15 s timeout or a failed body read ends here before
                    // responseCode is assigned, so the code is -1 in each case.
                    response.responseCode = -1;
                }
                // Posting to the main looper lets the listener touch views; the response is fully
                // written before the post.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onResponse(response);
                    }
                });
            }
        }, "LRequestTool").start();
    }

    /**
     * Drains the stream to its end and closes it, decoding the whole body as UTF-8 whatever
     * charset the server declared.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) bytes.write(buffer, 0, n);
        in.close();
        return bytes.toString("UTF-8");
    }
}
