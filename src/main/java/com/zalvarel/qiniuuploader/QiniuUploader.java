/*
 * Sends local files to Qiniu's form upload endpoint on one background thread, in list order, each
 * under a fresh random key. The token is static and shared by every instance, and it is stamped
 * with the time it was set; upload uses whatever setToken last stored. For each file, the body is
 * streamed from disk. Progress and the final result are posted to the main thread through the
 * handler. onUploaded reports the key taken from the JSON answer.
 */
package com.zalvarel.qiniuuploader;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;

/**
 * Uploads files one after another with Qiniu's form upload (multipart POST of token, key and file).
 * Listener calls come on the main thread; the first failure stops the rest.
 */
public class QiniuUploader {
    private static final String UPLOAD_HOST = "http://upload.qiniup.com/";
    /* an upload token lives one hour */
    private static final long TOKEN_LIFE = 3600 * 1000;
    private static String token;
    /**
     * Milliseconds since the epoch at the last setToken; with TOKEN_LIFE it ages the token out.
     */
    private static long tokenTime;
    private UploadListener listener;
    /**
     * Bound to the main looper, so every listener call runs on the UI thread even though the
     * upload itself runs on a worker.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public QiniuUploader(UploadListener listener) {
        this.listener = listener;
    }

    public static boolean isTokenValid() {
        // False when no token was set, when a 401 cleared it, or once an hour has passed: set at
        // t, it is still valid at t+3599999 ms and invalid at t+3600000.
        return token != null && System.currentTimeMillis() - tokenTime < TOKEN_LIFE;
    }

    public static void setToken(String token) {
        QiniuUploader.token = token;
        tokenTime = System.currentTimeMillis();
    }

    public void upload(final List<File> files) {
        // Read once before the thread starts, so one batch keeps the same token even if setToken
        // runs meanwhile.
        final String uploadToken = token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < files.size(); i++) {
                    // Index i is passed on so callbacks can say which list entry they concern.
                    if (!upload(files.get(i), i, uploadToken)) return;
                }
            }
        }, "QiniuUploader").start();
    }

    private boolean upload(File file, final int index, String uploadToken) {
        String name = file.getName();
        // The key keeps the extension from the last dot, e.g. "a.b.jpg" gives a random UUID plus
        // ".jpg"; with no dot lastIndexOf is -1, clamped to 0, so the whole name is appended.
        final String key = UUID.randomUUID() + name.substring(Math.max(0, name.lastIndexOf('.')));
        String boundary = "----" + UUID.randomUUID();
        int code = -1;
        String message;
        try {
            // The head holds the token and key fields and opens the file part; the file bytes go
            // between head and tail.
            byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + uploadToken
                    + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"key\"\r\n\r\n" + key
                    + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
            byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
            long length = file.length();
            HttpURLConnection connection = (HttpURLConnection) new URL(UPLOAD_HOST).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Fixed length streaming sends the file without buffering it whole; the declared
            // length must equal the bytes written, head plus file size plus tail.
            connection.setFixedLengthStreamingMode(head.length + length + tail.length);
            OutputStream out = connection.getOutputStream();
            out.write(head);
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            long sent = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                sent += n;
                // Fraction sent so far, e.g. after two 8192-byte chunks of a 32768-byte file it is
                // 0.5; one progress post goes out per chunk.
                final float progress = length == 0 ? 1 : (float) sent / length;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUploading(key, progress);
                    }
                });
            }
            in.close();
            out.write(tail);
            out.close();
            code = connection.getResponseCode();
            InputStream answer = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (answer != null && (n = answer.read(buffer)) != -1) body.write(buffer, 0, n);
            connection.disconnect();
            message = body.toString("UTF-8");
            // Only 200 counts as success; other 2xx statuses fall through to the error path.
            if (code == HttpURLConnection.HTTP_OK) {
                // A 200 body without a "key" field throws, and it is reported as an error that
                // carries code 200.
                final String fileKey = new JSONObject(message).getString("key");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUploaded(fileKey, index);
                    }
                });
                return true;
            }
            // 401: the token was refused, so the next upload asks for a new one.
            if (code == HttpURLConnection.HTTP_UNAUTHORIZED) token = null;
        } catch (Exception e) {
            e.printStackTrace();
            message = e.toString();
        }
        // Reached on any non-200 status or exception; code stays -1 when the failure came before
        // the status was read.
        final UploadListener.Error error = new UploadListener.Error(index, key, code, message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUploadingErr(error);
            }
        });
        return false;
    }

    public interface UploadListener {
        void onUploaded(@NonNull String fileKey, int index);

        /**
         * progress runs from 0 to 1 while the file is sent.
         */
        void onUploading(@NonNull String fileKey, float progress);

        void onUploadingErr(@NonNull Error error);

        class Error {
            public final int index;
            public final String fileKey;
            /* HTTP status, -1 when no answer came */
            public final int code;
            /* the answer's text or the exception */
            public final String message;

            public Error(int index, String fileKey, int code, String message) {
                this.index = index;
                this.fileKey = fileKey;
                this.code = code;
                this.message = message;
            }
        }
    }
}
