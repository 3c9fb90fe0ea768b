/*
 * Controls a massage session over the BleBox link and shows its remaining time. A start tap
 * records the time, copies the method and shift pickers and the arc's duration into the shared
 * MassageProgress, and saves it. A Timer then sends a query each second and redraws the arc from
 * MassageProgress.timeRemind. Picker or arc changes made during a session are sent again at once.
 * The session ends on a second tap, when timeRemind reaches zero, or when the view is destroyed.
 */
package com.evnovio.rocago.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.evnovio.rocago.HealthMassageActivity;
import com.evnovio.rocago.R;
import com.evnovio.rocago.ble.BleBox;
import com.evnovio.rocago.ble.BleConstant;
import com.evnovio.rocago.entity.MassageProgress;
import com.evnovio.rocago.util.TextUtil;
import com.bumptech.glide.Glide;
import com.triggertrap.seekarc.SeekArc;

import java.util.Timer;
import java.util.TimerTask;

public class HealthMassageFragment extends Fragment implements WheelPicker.OnItemSelectedListener, SeekArc.OnSeekArcChangeListener {

    private boolean isInMassage;
    /**
     * Set while the user drags the arc, so the timer does not overwrite the value being chosen.
     */
    private boolean isInTouch;
    private Timer timer;
    private View root;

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
    @BindView(R.id.viewTimer)
    View viewTimer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated once and kept, so a recreated view reuses it and keeps the
        // pickers' state; binding is still redone each time.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_massage, container, false);
        }
        ButterKnife.bind(this, root);
        wheelMethod.setOnItemSelectedListener(this);
        wheelShift.setOnItemSelectedListener(this);
        sb.setOnSeekArcChangeListener(this);
        sb.setProgress(900);

        ((LinearLayout.LayoutParams) viewTimer.getLayoutParams()).weight = 1.1f;
        // Changing the weight in place does not trigger a layout; setting the params back does.
        viewTimer.setLayoutParams(viewTimer.getLayoutParams());

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopMassage();
        if (timer != null) {
            timer.cancel();
        }
    }

    @OnClick(R.id.flStart)
    protected void toggleStart() {
        // Without a connection, the tap changes no session state and the host activity, cast to
        // HealthMassageActivity, handles it.
        if (!BleBox.bleManager.isConnected()) {
            ((HealthMassageActivity) getActivity()).onDisconnected();
            return;
        }
        isInMassage = !isInMassage;
        if (isInMassage) {
            MassageProgress.getCurrent().startAtMillis = System.currentTimeMillis();
            sendData();
            startTimer();
        } else {
            stopMassage();
        }
    }

    private void stopMassage() {
        // Posted because stopMassage also runs on the timer thread, where views must not be
        // touched.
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
        MassageProgress.getCurrent().stopMassagingWithoutSaving();
    }

    private void sendData() {
        MassageProgress.getCurrent().partId = 1;
        MassageProgress.getCurrent().method = wheelMethod.getCurrentItemPosition();
        // The method is sent as a zero-based position and the shift as one-based: the third shift
        // item, at position 2, becomes shift 3.
        MassageProgress.getCurrent().shift = wheelShift.getCurrentItemPosition() + 1;
        MassageProgress.getCurrent().timeRemind = sb.getProgress();
        MassageProgress.getCurrent().save();
    }

    private void startTimer() {
        tvStart.setText(R.string.stop);
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first tick comes after 8 ms, then one every 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!isInMassage) {
                    return;
                }
                if (!isInTouch) {
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread: a query goes out and the arc is set to
                            // whatever timeRemind holds at that moment.
                            BleBox.serialWrite(BleConstant.query);
                            sb.setProgress(MassageProgress.getCurrent().timeRemind);
                        }
                    });
                }
                // This runs on the timer thread; stopMassage's timer.cancel lets this tick finish
                // and prevents any later ones.
                if (MassageProgress.getCurrent().timeRemind == 0) {
                    stopMassage();
                }
            }
        }, 8, 1000);
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        if (isInMassage) {
            sendData();
        }
    }

    @Override
    public void onProgressChanged(SeekArc seekArc, int value, boolean fromUser) {
        tvTimerSmall.setText(TextUtil.secondToReadable(value));
    }

    @Override
    public void onStartTrackingTouch(SeekArc seekArc) {
        isInTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekArc seekArc) {
        isInTouch = false;
        if (isInMassage) {
            sendData();
        }
    }

    public void setAcupunctureTitle(String acupunctureTitle) {
        Glide
                .with(this)
                .load("file:///android_asset/" + "穴位图" + "/" + acupunctureTitle + "_l.png")
                .fitCenter()
                .into(imgMassage);
    }
}
