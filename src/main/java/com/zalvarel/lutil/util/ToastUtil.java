/*
 * Short toasts on the app context, plus one for a failed response.
 */
package com.zalvarel.lutil.util;

import android.widget.Toast;

import com.zalvarel.lutil.Lutil;
import com.zalvarel.lutil.entity.LResponse;

public class ToastUtil {
    public static void show(String text) {
        Toast.makeText(Lutil.context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * -1 means the server could not be reached.
     */
    public static void serverErr(LResponse response) {
        // The message carries the raw code, e.g. 500 or -1.
        show("服务器异常：" + response.responseCode);
    }
}
