/*
 * Builds a ProgressDialog showing the loading string, with cancel-on-outside-touch chosen by the
 * caller.
 */
package com.evnovio.rocago.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.evnovio.rocago.R;

public class ProgressDialogMaker {
    private static String defaultMessage;

    public static ProgressDialog make(Context context,boolean canceledOnTouchOutside){
        // The message is resolved from the first caller's context and cached statically, so later
        // calls reuse it even when a different context is passed.
        if (TextUtil.isEmpty(defaultMessage)){
            defaultMessage = context.getString(R.string.loading);
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setMessage(defaultMessage);
        return dialog;
    }
}
