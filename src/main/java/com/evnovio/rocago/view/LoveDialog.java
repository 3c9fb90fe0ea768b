/*
 * Dialog with a title and a content text, both initially set to the app name string through
 * ButterKnife and written into the views once binding has run. The setters store the new text and
 * update the views, and tapping confirm dismisses the dialog.
 */
package com.evnovio.rocago.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnovio.rocago.R;

public class LoveDialog extends Dialog {
    @BindString(R.string.app_name)
    String title;

    @BindString(R.string.app_name)
    String content;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvContent)
    TextView tvContent;

    public LoveDialog(Context context) {
        this(context, R.style.Dialog);
    }

    /**
     * Private, so every instance uses the default dialog theme through the public constructor.
     */
    private LoveDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_rocago_love);
        // Binding has to come before the two setText calls, because it fills both the strings and
        // the view fields.
        ButterKnife.bind(this);
        tvTitle.setText(title);
        tvContent.setText(content);
    }

    /**
     * Takes a String, so calls with a String resolve to this overload and set the layout's text
     * view, not the dialog window title.
     */
    public void setTitle(String title) {
        this.title = title;
        if (tvTitle!=null){
            tvTitle.setText(title);
        }
    }

    public void setContent(String content) {
        this.content = content;
        if (tvContent!=null){
            tvContent.setText(content);
        }
    }

    @OnClick(R.id.tvConfirm)
    public void dismiss(){
        super.dismiss();
    }
}
