package cn.sharesdk.framework;

// Stand-in for ShareSDK's PlatformActionListener: the outcome of a platform action such as authorize().

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> hashMap);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
