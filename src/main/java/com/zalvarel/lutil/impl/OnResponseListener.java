/*
 * Single-method callback given a response; usable as a lambda target.
 */
package com.zalvarel.lutil.impl;

import com.zalvarel.lutil.entity.LResponse;

public interface OnResponseListener {
    public void onResponse(LResponse response);
}
