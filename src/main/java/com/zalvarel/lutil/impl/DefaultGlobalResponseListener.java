/*
 * No-op listener that ignores every global response it receives.
 */
package com.zalvarel.lutil.impl;

import com.zalvarel.lutil.entity.LResponse;

public class DefaultGlobalResponseListener implements GlobalResponseListener {
    public void onGlobalResponse(LResponse response) {
    }
}
