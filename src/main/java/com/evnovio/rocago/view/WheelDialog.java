/*
 * Wraps a WheelPicker in a styled dialog. Callers set the strings and the starting position. On
 * confirm, the listener receives the wheel's current index before the dialog closes; cancel closes
 * without any callback.
 */
package com.evnovio.rocago.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.evnovio.rocago.R;

import java.util.List;

/**
 * One wheel to pick from; confirming reports the picked index to the listener.
 */
public class WheelDialog extends Dialog implements View.OnClickListener {
    private WheelPicker wheel;
    private View tvConfirm;
    /**
     * Must be set before confirm is tapped, since onClick calls it directly.
     */
    private WheelDialogListener wheelDialogListener;

    public WheelDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_wheel);
        wheel = (WheelPicker) findViewById(R.id.wheel);
        tvConfirm = findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    public void setDataList(List<String> dataList) {
        wheel.setData(dataList);
    }

    public void setSelectedPosition(int position) {
        wheel.setSelectedItemPosition(position);
    }

    public void setWheelDialogListener(WheelDialogListener wheelDialogListener) {
        this.wheelDialogListener = wheelDialogListener;
    }

    @Override
    public void onClick(View v) {
        if (v == tvConfirm) {
            // Reads the wheel's position at the moment of the tap. For example, with items A, B, C
            // and the wheel resting on C, the listener gets 2.
            wheelDialogListener.dialogSelectedAt(this, wheel.getCurrentItemPosition());
        }
        // Runs for confirm and cancel alike, after any callback.
        dismiss();
    }

    public interface WheelDialogListener {
        void dialogSelectedAt(WheelDialog dialog, int index);
    }
}
