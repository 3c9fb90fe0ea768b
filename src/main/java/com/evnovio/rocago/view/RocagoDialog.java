/*
 * Shows a styled dialog whose title, content and confirm texts are set after construction, and
 * reports to a single listener. Confirm calls onConfirmed and then dismisses. Cancel only
 * dismisses. Every dismissal, from either button or from elsewhere, calls onDismissed. A listener
 * therefore has to be set before the dialog can be dismissed.
 */
package com.evnovio.rocago.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.evnovio.rocago.R;

/**
 * A prompt with a title, a content and a confirm button; confirming also dismisses it.
 */
public class RocagoDialog extends Dialog implements View.OnClickListener {
    private TextView tvTitle, tvContent, tvConfirm;
    private RocagoDialogListener rocagoDialogListener;

    public RocagoDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_rocago);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
        // Any dismissal comes through here, so on confirm onDismissed follows onConfirmed.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rocagoDialogListener.onDismissed(RocagoDialog.this);
            }
        });
    }

    /**
     * A String argument resolves to this method rather than to Dialog.setTitle(CharSequence). It
     * writes into the layout's own title view, not the window title.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setConfirm(String confirm) {
        tvConfirm.setText(confirm);
    }

    public void setRocagoDialogListener(RocagoDialogListener rocagoDialogListener) {
        this.rocagoDialogListener = rocagoDialogListener;
    }

    @Override
    public void onClick(View v) {
        // An identity check against the stored view. Any other clicked view, which here is cancel,
        // skips the callback and only dismisses.
        if (v == tvConfirm) {
            rocagoDialogListener.onConfirmed(this);
        }
        dismiss();
    }

    public interface RocagoDialogListener {
        void onConfirmed(RocagoDialog dialog);

        void onDismissed(RocagoDialog dialog);
    }
}
