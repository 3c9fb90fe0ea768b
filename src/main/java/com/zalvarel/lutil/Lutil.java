package com.zalvarel.lutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Holds the application context and the default preferences; init must run in Application.onCreate.
 */
public class Lutil {
    /**
     * Null until init runs.
     */
    public static Context context;
    public static SharedPreferences preferences;

    public static void init(Context context) {
        // Only the application context is kept, so the static field never holds an activity.
        Lutil.context = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(Lutil.context);
    }
}
