/*
 * Request parameter map that, when the login is valid, starts with the current user's userId; put
 * returns the map itself so entries can be chained.
 */
package com.evnovio.rocago.net;

import com.evnovio.rocago.context.MyApplication;

import java.util.HashMap;

public class DefaultParam extends HashMap<String,Object>{
    public DefaultParam() {
        if (MyApplication.isLoginValid()){
            put("userId", MyApplication.getCurrentUser().userId);
        }
    }

    @Override
    public DefaultParam put(String key, Object value) {
        super.put(key, value);
        return this;
    }
}
