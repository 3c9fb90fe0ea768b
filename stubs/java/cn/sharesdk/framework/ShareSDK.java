package cn.sharesdk.framework;

// Stand-in for ShareSDK's entry point: hands out the sign-in platforms by name.

import android.content.Context;

public class ShareSDK {
    /** The stand-in keeps no keys or sessions, so there is nothing to set up. */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}
