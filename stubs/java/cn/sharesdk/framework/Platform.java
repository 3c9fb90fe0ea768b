package cn.sharesdk.framework;

// Stand-in for ShareSDK's Platform: authorize() signs in with an identity made from the platform's name
// and answers the listener on the main thread after it returns.

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
        db = new PlatformDb(name.toLowerCase(Locale.ROOT) + "-user", name + " user", "");
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Always completes, without any sign-in screen; ShareSDK's may end in onError or onCancel.
     */
    public void authorize() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                HashMap<String, Object> user = new HashMap<>();
                user.put("id", db.getUserId());
                user.put("nickname", db.getUserName());
                listener.onComplete(Platform.this, ACTION_AUTHORIZING, user);
            }
        });
    }
}
