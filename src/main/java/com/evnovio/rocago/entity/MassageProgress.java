/*
 * Holds the single current massage session, sends its state to the device over BLE, and reports
 * the finished session to the server when a new one replaces it. Callers set the fields on
 * getCurrent and then call save; static fields remember the last saved session between calls.
 */
package com.evnovio.rocago.entity;

import android.support.annotation.NonNull;

import com.evnovio.rocago.ble.BleBox;
import com.evnovio.rocago.ble.BleConstant;
import com.evnovio.rocago.context.MyApplication;
import com.evnovio.rocago.net.DefaultParam;
import com.zalvarel.lutil.util.LRequestTool;

public class MassageProgress {
    public long id;
    public int partId;
    public int method;
    public int shift;
    public long startAtMillis;
    public int timeRemind;

    private MassageProgress() {
    }

    public void save() {
        // A report is due only when the id or part differs from the last saved session and that
        // session had a start time.
        if ((lastId != id || lastPartId != partId) && (lastStartAt != 0)) {
            if (MyApplication.isLoginValid()) {
                // elapsed seconds of the previous massage
                long time = (System.currentTimeMillis() - lastStartAt) / 1000;
                int mpId = lastPartId;
                if (mpId != 0 && lastStartAt != 0) {
                    requestTool.doPost("https://app.massage-service.example/intellhardware/user/startTripsis",
                            new DefaultParam()
                                    .put("userId", MyApplication.getCurrentUser().userId)
                                    .put("partId", mpId)
                                    .put("time", time), 0);
                }
            }
        }
        // Recorded even when no report was sent, so saving again with the same id and part sends
        // only the device command.
        lastId = id;
        lastPartId = partId;
        lastStartAt = startAtMillis;

        // Sent on every save, including after a stop, where the zeroed fields reach the device.
        BleBox.serialWrite(BleConstant.massage(partId, method, shift, timeRemind));
    }

    @NonNull
    public static MassageProgress getCurrent() {
        // Always the same object, so every caller shares one session.
        return instance;
    }

    private static LRequestTool requestTool = new LRequestTool(null);
    private static long lastId;
    private static int lastPartId;
    private static long lastStartAt;
    private static MassageProgress instance = new MassageProgress();

    public boolean isMassaging() {
        // All three of part, remaining time and start time must be non-zero; clearing any one
        // counts as stopped.
        return partId != 0 && timeRemind != 0 && startAtMillis != 0;
    }

    public void stopMassagingWithoutSaving() {
        id = 0;
        partId = 0;
        startAtMillis = 0;
        timeRemind = 0;

        // Overwriting the last saved session first means no report is sent for the session being
        // dropped.
        lastId = id;
        lastPartId = partId;
        lastStartAt = startAtMillis;

        //此时发送停止按摩的信息更新电机
        BleBox.serialWrite(BleConstant.massage(partId, method, shift, timeRemind));
    }

    /**
     * Clears the session and then saves, so a previous session with a part and start time is
     * reported before the zeroed command is sent; method and shift keep their values.
     */
    public void stopMassaging() {
        id = 0;
        partId = 0;
        startAtMillis = 0;
        timeRemind = 0;
        save();
    }
}
