/*
 * Carries one request's result: codes, text body, url and an optional downloaded file.
 */
package com.zalvarel.lutil.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;

public class LResponse extends LEntity {
    public int requestCode;
    public int responseCode;
    /**
     * Defaults to an empty string rather than null.
     */
    @NonNull
    public String body = "";
    // 在任意情况下可从该变量取url
    public String url;
    @Nullable
    public File downloadFile;
}
