/*
 * Runs the live ECG screen: it draws incoming samples, times a 30-second measurement window and
 * shows heart rate, HRV and the pressure and mood labels derived from them. The host pushes data
 * in through fetchedEcg, notifyHeartRateChanged and notifyHRVChanged. The first sample starts a
 * 200 ms Timer that counts down the window and ends the session once samples stop arriving. The
 * result is kept in lastEcg, which is restored from preferences on view creation and saved and
 * uploaded when the session ends. Tapping the HRV, pressure or mood areas opens dialogs built from
 * lastEcg.
 */
package com.evnovio.rocago.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnovio.rocago.R;
import com.evnovio.rocago.context.MyApplication;
import com.evnovio.rocago.entity.Ecg;
import com.evnovio.rocago.net.DefaultParam;
import com.evnovio.rocago.util.TextUtil;
import com.evnovio.rocago.view.ECGView;
import com.evnovio.rocago.view.HeartRateDialog;
import com.google.gson.Gson;
import com.zalvarel.lutil.Lutil;
import com.zalvarel.lutil.util.LRequestTool;

import java.util.Timer;
import java.util.TimerTask;

public class ECGFragment extends Fragment {
    private static final int ECG_TIMER = 30 * 1000;// 有效心电最长时间(30s)
    private static final int ECG_DONE = 1;// 心电测量完成

    @BindView(R.id.ecg)
    ECGView ecg;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvTimer)
    TextView tvTimer;
    @BindView(R.id.tvHeartRate)
    TextView tvHeartRate;
    @BindView(R.id.viewTimer)
    View viewTimer;
    @BindView(R.id.tvHRV)
    TextView tvHRV;
    @BindView(R.id.tvPressure)
    TextView tvPressure;
    @BindView(R.id.tvEmotion)
    TextView tvEmotion;

    /**
     * Created with a null argument; it is used only for the upload in saveCurrentEcg.
     */
    private LRequestTool requestTool = new LRequestTool(null);
    private HeartRateDialog emotionDialog, pressureDialog, hrvDialog;
    private View root;
    /**
     * Counts every sample passed to fetchedEcg, including ones not drawn. The timer compares it
     * between ticks to tell whether data is still arriving.
     */
    private int ecgIndex;// 心电数据指针
    /**
     * False means the next sample starts a new session; the timer sets it back to false once it
     * decides the hand has left.
     */
    private boolean isInTouch;// 手是否接触探头
    private Timer timer;
    /**
     * Zero means no active window, either idle or finished. Heart-rate updates and chart drawing
     * are ignored while it is zero.
     */
    private int timeRemainInMillis;// 剩余多少毫秒

    /**
     * 当前心电测量的结果
     */
    @NonNull
    private Ecg lastEcg = new Ecg();

    public ECGFragment() {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept across view recreation, so later calls reuse it and only
        // rebind views and rebuild the dialogs.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_ecg, container, false);
        }
        ButterKnife.bind(this, root);
        emotionDialog = new HeartRateDialog(getContext());
        pressureDialog = new HeartRateDialog(getContext());
        hrvDialog = new HeartRateDialog(getContext());

        // Reads the JSON written by saveCurrentEcg under the same key. The "{}" default yields an
        // Ecg with zero startTime, which takes the else branch below.
        String lastEcgJson = Lutil.preferences.getString("lastEcg", "{}");
        lastEcg = new Gson().fromJson(lastEcgJson, Ecg.class);
        if (lastEcg.startTime != 0 && !TextUtil.isEmpty(lastEcg.heartRateStr)) {
            tvTime.setText(DateFormat.format(getString(R.string.fmt_time1), lastEcg.startTime));
            // Splits the comma-joined waveform written by saveCurrentEcg. Tokens that fail to
            // parse are skipped instead of aborting the redraw.
            String[] dataArray = lastEcg.heartRateStr.split(",");
            for (String s : dataArray) {
                float f;
                try {
                    f = Float.parseFloat(s);
                } catch (Exception e) {
                    continue;
                }
                ecg.addData(f);
            }
            tvHRV.setText(String.format("%d", lastEcg.hrv));
            tvHeartRate.setText(String.format("%d", lastEcg.heartRate));
            if (TextUtil.isEmpty(lastEcg.pressure)) {
                tvPressure.setText(R.string.def_num);
            } else {
                tvPressure.setText(lastEcg.pressure);
            }
            if (TextUtil.isEmpty(lastEcg.mood)) {
                tvEmotion.setText(R.string.def_num);
            } else {
                tvEmotion.setText(lastEcg.mood);
            }
        } else {
            tvTime.setText("");
        }

        // A fresh view starts with no samples counted and no hand contact, so the next sample
        // begins a new session.
        ecgIndex = 0;
        isInTouch = false;

        return root;
    }

    @OnClick(R.id.viewHrv)
    protected void showHrvDialog() {
        // Shown first and then filled in. Colour bands: below 21 is blue, 21 to 59 is green and 60
        // or more is red; for example an hrv of 45 is green.
        hrvDialog.show();
        hrvDialog.setTitleText(getString(R.string.hrv));
        hrvDialog.setScore(lastEcg.hrv);
        hrvDialog.setDescText(getString(R.string.hrv_desc));
        if (lastEcg.hrv < 21) {
            hrvDialog.setStyle(HeartRateDialog.Style.blue);
        } else if (lastEcg.hrv < 60) {
            hrvDialog.setStyle(HeartRateDialog.Style.green);
        } else {
            hrvDialog.setStyle(HeartRateDialog.Style.red);
        }
    }

    @OnClick(R.id.viewEmotion)
    public void showEmotionDialog() {
        if (!TextUtil.isEmpty(lastEcg.mood)) {
            emotionDialog.show();
            emotionDialog.setTitleText(lastEcg.mood);
            // The mood is the label text stored by notifyHeartRateChanged, so it is compared with
            // the same string resources. Any text other than calm or balance falls through to red
            // with score 90.
            if (lastEcg.mood.equals(getString(R.string.calm))) {
                emotionDialog.setStyle(HeartRateDialog.Style.blue);
                emotionDialog.setDescText(getString(R.string.calm_decs));
                emotionDialog.setScore(20);
            } else if (lastEcg.mood.equals(getString(R.string.balance))) {
                emotionDialog.setStyle(HeartRateDialog.Style.green);
                emotionDialog.setDescText(getString(R.string.balance_decs));
                emotionDialog.setScore(60);
            } else {
                emotionDialog.setStyle(HeartRateDialog.Style.red);
                emotionDialog.setDescText(getString(R.string.exciting_decs));
                emotionDialog.setScore(90);
            }
        }
    }

    @OnClick(R.id.viewPressure)
    public void showPressureDialog() {
        if (!TextUtil.isEmpty(lastEcg.pressure)) {
            pressureDialog.show();
            pressureDialog.setTitleText(lastEcg.pressure);
            // Matched the same way as mood; text other than no-pressure or normal shows the red,
            // score-90 style.
            if (lastEcg.pressure.equals(getString(R.string.no_pressure))) {
                pressureDialog.setStyle(HeartRateDialog.Style.blue);
                pressureDialog.setDescText(getString(R.string.no_pressure_desc));
                pressureDialog.setScore(20);
            } else if (lastEcg.pressure.equals(getString(R.string.normal))) {
                pressureDialog.setStyle(HeartRateDialog.Style.green);
                pressureDialog.setDescText(getString(R.string.normal_desc));
                pressureDialog.setScore(60);
            } else {
                pressureDialog.setStyle(HeartRateDialog.Style.red);
                pressureDialog.setDescText(getString(R.string.high_pressure_desc));
                pressureDialog.setScore(90);
            }
        }
    }

    public void notifyHeartRateChanged(int data) {
        // Updates are taken only during an active window and while views are bound.
        if (timeRemainInMillis != 0 && tvHeartRate != null) {
            lastEcg.heartRate = data;
            tvHeartRate.setText(String.format("%d", data));

            // Heart-rate bands: below 70 is no pressure and calm, 70 to 89 is normal and balance,
            // 90 or more is high and exciting. For example 85 gives normal and balance.
            if (data < 70) {
                tvPressure.setText(R.string.no_pressure);
                tvEmotion.setText(R.string.calm);
            } else if (data < 90) {
                tvPressure.setText(R.string.normal);
                tvEmotion.setText(R.string.balance);
            } else {
                tvPressure.setText(R.string.high_pressure);
                tvEmotion.setText(R.string.exciting);
            }

            // The displayed resource text is stored so that the dialogs can match it against the
            // same strings later.
            lastEcg.pressure = tvPressure.getText().toString();
            lastEcg.mood = tvEmotion.getText().toString();

        }
    }

    public void fetchedEcg(int data) {
        ecgIndex++;

        // Only every third sample is drawn (the 3rd, 6th, 9th and so on), and only while the
        // window is running. All samples still advance ecgIndex.
        if (ecgIndex % 3 == 0 && timeRemainInMillis != 0) {
            ecg.addData(data);
        }

        if (!isInTouch) {
            startTimer();
            isInTouch = true;
        }
    }

    private void startTimer() {
        // Cancelling any earlier timer prevents two countdowns running at once when a new session
        // starts.
        if (timer != null) {
            timer.cancel();
        }
        ecg.clearData();
        timeRemainInMillis = ECG_TIMER;
        // Posted so that the width has been measured. The bar slides left by its full width over
        // the 30 s window.
        viewTimer.post(new Runnable() {
            @Override
            public void run() {
                viewTimer.animate().translationX(-viewTimer.getWidth()).setDuration(ECG_TIMER).start();
            }
        });

        timer = new Timer();
        timer.schedule(new TimerTask() {
            // The sample count seen at the previous tick.
            long lastEcgIndex;
            // Set after one tick with no new samples. A second such tick in a row, about 400 ms
            // without data, ends the session.
            boolean likelyDisconnect;

            @Override
            public void run() {
                // TimerTask runs off the UI thread; every UI update hops through runOnUiThread and
                // rechecks isAdded. Once the fragment is gone, the timer stops; a touch after it is
                // shown again starts a new one.
                if (!isAdded()) {
                    timer.cancel();
                    return;
                }
                if (lastEcgIndex == ecgIndex) {// 如果心电数据没有增加，有可能是手离开了
                    if (likelyDisconnect) {
                        isInTouch = false;
                        timer.cancel();
                        if (!isAdded()) {
                            timer.cancel();
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) {
                                    return;
                                }
                                // The chart is cleared only if the window had not run out, that
                                // is, when the hand left early. A finished window keeps its
                                // waveform for saving.
                                if (timeRemainInMillis != 0) {
                                    ecg.clearData();
                                }
                                tvTimer.setText(R.string.def_time_remain);
                                // Slides the countdown bar back to its start over 200 ms.
                                viewTimer.animate().translationX(0).setDuration(200).start();
                                saveCurrentEcg();
                            }
                        });
                    } else {
                        likelyDisconnect = true;
                    }
                } else {
                    likelyDisconnect = false;
                    lastEcgIndex = ecgIndex;
                    // After the window runs out the task keeps ticking, without changing anything,
                    // until the disconnect check ends the session and saves.
                    if (timeRemainInMillis <= 0) {
                        timeRemainInMillis = 0;
                        return;
                    }
                    // 200 ms per tick matches the schedule period, so 30000 ms runs out after 150
                    // ticks that each saw new data. Ticks with no new data do not count down.
                    timeRemainInMillis -= 200;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) {
                                timer.cancel();
                                return;
                            }
                            // Shows whole seconds left by integer division; for example 29800 ms
                            // shows 29.
                            tvTimer.setText(getString(R.string.fmt_time_remain, timeRemainInMillis / 1000));
                        }
                    });
                }
            }
        }, 0, 200);
    }

    /**
     * 保存当前的ECG
     */
    private void saveCurrentEcg() {
        // Joins the chart points with commas, the format onCreateView splits when restoring.
        StringBuilder sb = new StringBuilder();
        for (float f : ecg.getData()) {
            if (sb.length() != 0) {
                sb.append(",");
            }
            sb.append(f);
        }
        lastEcg.heartRateStr = sb.toString();
        // Stamps the moment of saving, which is the time later shown in tvTime.
        lastEcg.startTime = System.currentTimeMillis();

        tvHRV.setText(String.format("%d", lastEcg.hrv));
        if (TextUtil.isEmpty(lastEcg.pressure)) {
            tvPressure.setText(R.string.def_num);
        } else {
            tvPressure.setText(lastEcg.pressure);
        }
        if (TextUtil.isEmpty(lastEcg.mood)) {
            tvEmotion.setText(R.string.def_num);
        } else {
            tvEmotion.setText(lastEcg.mood);
        }
        tvTime.setText(DateFormat.format(getString(R.string.fmt_time1), lastEcg.startTime));

        // Persists under the key onCreateView reads. The upload happens only when the login is
        // valid, with ECG_DONE passed as the request code.
        Lutil.preferences.edit().putString("lastEcg", new Gson().toJson(lastEcg)).apply();
        if (MyApplication.isLoginValid()) {
            requestTool.doPost("https://api.example/intellhardware/user/startTelepathy", new DefaultParam()
                    .put("heartRate", lastEcg.heartRate)
                    .put("hrv", lastEcg.hrv)
                    .put("pressure", lastEcg.pressure)
                    .put("mood", lastEcg.mood)
                    .put("heartRateStr", lastEcg.heartRateStr)
            , ECG_DONE);
        }
    }

    public void notifyHRVChanged(int data) {
        // Unlike heart-rate updates, this is not limited to an active window, and it writes
        // straight to tvHRV.
        tvHRV.setText(String.format("%d", data));
        lastEcg.hrv = data;
    }
}
