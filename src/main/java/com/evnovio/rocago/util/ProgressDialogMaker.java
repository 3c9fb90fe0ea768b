package com.evnovio.rocago.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.evnovio.rocago.R;

public class ProgressDialogMaker {
    private static String defaultTitle;

    public static ProgressDialog make(Context context,boolean canceledOnTouchOutside){
        if (TextUtil.isEmpty(defaultTitle)){
            defaultTitle = context.getString(R.string.loading);
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setMessage(defaultTitle);
        return dialog;
    }
}
