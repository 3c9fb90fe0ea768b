/*
 * Lets the user start, stop and tune a massage for the part chosen in DeviceControllerActivity,
 * using a method wheel, a shift wheel and an arc whose progress is the duration in seconds.
 * Settings move from the widgets into the shared MassageProgress.getCurrent() object through
 * sendData, both when a massage starts and whenever a control changes during one. While a massage
 * runs, a Timer ticks once a second, posts a serial query and mirrors timeRemind onto the arc, and
 * it stops everything when timeRemind reaches zero. When no massage is running, onResume fills the
 * controls from saved preferences for the same part instead.
 */
package com.evnovio.rocago.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.evnovio.rocago.DeviceControllerActivity;
import com.evnovio.rocago.R;
import com.evnovio.rocago.ble.BleBox;
import com.evnovio.rocago.ble.BleConstant;
import com.evnovio.rocago.entity.MassagePreferenceItem;
import com.evnovio.rocago.entity.MassageProgress;
import com.evnovio.rocago.util.TextUtil;
import com.triggertrap.seekarc.SeekArc;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 按摩方式，形态，时长
 */
public class MassageFragment extends Fragment implements WheelPicker.OnItemSelectedListener, SeekArc.OnSeekArcChangeListener {

    @BindView(R.id.imgMassage)
    ImageView imgMassage;
    @BindView(R.id.sb)
    SeekArc sb;
    @BindView(R.id.tvTimerSmall)
    TextView tvTimerSmall;
    @BindView(R.id.tvStart)
    TextView tvStart;
    @BindView(R.id.wheelMethod)
    WheelPicker wheelMethod;
    @BindView(R.id.wheelShift)
    WheelPicker wheelShift;

    private View root;
    /**
     * Saved preferences for the current part only, rebuilt by initViewsByPreference and searched
     * by onItemSelected.
     */
    private List<MassagePreferenceItem> massagePreferenceItems = new ArrayList<>();
    // 是否正在按摩
    private boolean isInMassage;
    // 是否正在拖动滑块
    private boolean isInTouch;
    // 当进入按摩界面的时候，如果正在按摩，需要一个计时器刷新进度
    private Timer timer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept and reused when the view is recreated, but the binding and the
        // listeners are applied again on every call.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_massage, container, false);
        }
        ButterKnife.bind(this, root);
        wheelMethod.setOnItemSelectedListener(this);
        wheelShift.setOnItemSelectedListener(this);
        sb.setOnSeekArcChangeListener(this);

        tvTimerSmall.setText(R.string.def_timer);

        // Default duration of 900 seconds, that is 15 minutes, on an arc whose progress is read as
        // seconds.
        sb.setProgress(900);
        wheelMethod.setSelectedItemPosition(0);
        wheelShift.setSelectedItemPosition(0);
        tvStart.setText(R.string.start);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // 当前部位的按摩信息
        imgMassage.setImageResource(DeviceControllerActivity.massagePart.largeIconRes);

        // Only a massage on this same part counts as running; a massage on another part leaves
        // this screen idle and showing preferences.
        isInMassage = MassageProgress.getCurrent().isMassaging() && MassageProgress.getCurrent().partId == DeviceControllerActivity.massagePart.partId;

        if (isInMassage) {
            startTimer();
        } else {
            initViewsByPreference();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is cancelled but the field is not cleared; startTimer cancels any old timer
        // before making a new one, so only one runs.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 根据偏好初始化界面数据
     */
    private void initViewsByPreference() {
        massagePreferenceItems.clear();
        for (MassagePreferenceItem preferenceItem : MassagePreferenceItem.getMassagePreferenceItems(getContext())) {
            // Entries with savedAt of 0 are skipped, and every entry is skipped when no part is
            // selected.
            if (preferenceItem.savedAt != 0 && DeviceControllerActivity.massagePart != null && preferenceItem.massagePart.partId == DeviceControllerActivity.massagePart.partId) {
                massagePreferenceItems.add(preferenceItem);
            }
        }
        // Acts as if the first method row were picked, which applies the preference whose method
        // id is 1, because isInMassage is false on this path.
        onItemSelected(wheelMethod, null, 0);
    }

    /**
     * 开始或停止
     */
    @OnClick(R.id.flStart)
    protected void toggleStart() {
        // With no BLE connection the activity handles the disconnect and the running state is left
        // unchanged.
        if (!BleBox.bleManager.isConnected()) {
            ((DeviceControllerActivity) getActivity()).onDisconnected();
            return;
        }

        isInMassage = !isInMassage;
        if (isInMassage) {
            // The start time is stamped before sendData so it is already set when save() runs.
            MassageProgress.getCurrent().startAtMillis = System.currentTimeMillis();
            // 发送数据，开始按摩
            sendData();
            // 计时器开始
            startTimer();
        } else {
            // 停止
            stopMassage();
        }
    }

    private void stopMassage() {
        // stopMassage can run on the Timer thread, so the label change is posted to the UI thread.
        tvStart.post(new Runnable() {
            @Override
            public void run() {
                tvStart.setText(R.string.start);
            }
        });
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        isInMassage = false;
        MassageProgress.getCurrent().stopMassaging();
    }

    private void sendData() {
        if (DeviceControllerActivity.massagePart != null) {
            // Method is stored 0-based but shift 1-based: the second shift row, position 1, is
            // saved as shift 2; timeRemind takes the arc progress in seconds. Nothing is written
            // when no part is selected.
            MassageProgress.getCurrent().partId = DeviceControllerActivity.massagePart.partId;
            MassageProgress.getCurrent().method = wheelMethod.getCurrentItemPosition();
            MassageProgress.getCurrent().shift = wheelShift.getCurrentItemPosition() + 1;
            MassageProgress.getCurrent().timeRemind = sb.getProgress();
            MassageProgress.getCurrent().save();
        }
    }

    /**
     * 开始计时器
     */
    private void startTimer() {
        // 启动计时器
        tvStart.setText(R.string.stop);
        // Cancelling an earlier timer keeps one polling task at a time, for example when onResume
        // and toggleStart both start one.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first tick comes after 8 ms, then one every 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks that arrive after a stop do nothing.
                if (!isInMassage) {
                    return;
                }
                // 发送查询指令
                if (!isInTouch) {
                    // While the user drags the arc, polling is skipped so the arc is not pulled
                    // back from the value being chosen; the write and the arc update both run on
                    // the UI thread.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            BleBox.serialWrite(BleConstant.query);
                            sb.setProgress(MassageProgress.getCurrent().timeRemind);
                        }
                    });
                }
                // Nothing in this class counts timeRemind down; the stop depends on its value in
                // MassageProgress reaching 0, checked on the Timer thread at each tick.
                if (MassageProgress.getCurrent().timeRemind == 0) {
                    stopMassage();
                }
            }
        }, 8, 1000);
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object o, int position) {
        // During a massage, a change on either wheel is pushed out at once.
        if (isInMassage) {
            sendData();
        } else {
            // 根据偏好设置界面，如果按摩时长等
            if (picker != wheelShift) {
                // Only method-wheel changes load preferences. Method ids are 1-based, so position
                // 2 matches id 3, and the stored shift is 1-based too, hence the minus one. When
                // several entries match, the last one in the list wins because the loop does not
                // stop.
                for (MassagePreferenceItem preferenceItem : massagePreferenceItems) {
                    if (preferenceItem.massageMethod.id == position + 1) {
                        tvTimerSmall.setText(TextUtil.secondToReadable(preferenceItem.timer));
                        sb.setProgress(preferenceItem.timer);
                        wheelMethod.setSelectedItemPosition(preferenceItem.massageMethod.id - 1);
                        wheelShift.setSelectedItemPosition(preferenceItem.shift - 1);
                    }
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
        // Fires for user drags and for programmatic setProgress alike, so the label follows the
        // arc.
        tvTimerSmall.setText(TextUtil.secondToReadable(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekArc seekArc) {
        // Holds off the timer's arc refreshes until the drag ends.
        isInTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekArc seekArc) {
        isInTouch = false;
        // Releasing the arc during a massage saves the new duration; when idle, the value only
        // stays on screen.
        if (isInMassage) {
            sendData();
        }
    }
}
