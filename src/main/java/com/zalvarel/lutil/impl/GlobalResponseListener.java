/*
 * Callback interface taking one response object per call.
 */
package com.zalvarel.lutil.impl;

import com.zalvarel.lutil.entity.LResponse;

public interface GlobalResponseListener {
    public void onGlobalResponse(LResponse response);
}
