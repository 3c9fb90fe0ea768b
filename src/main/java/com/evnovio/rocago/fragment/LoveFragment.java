/*
 * Runs a two-person heart-rate test driven by incoming ECG samples. The first sample while idle
 * starts a ten-second female phase. Once that phase has ended and samples stop, the next sample
 * starts the male phase. When that phase ends and samples stop, a result animation plays and a
 * dialog text is picked from the highest heart rate seen. During a phase, a 100 ms Timer detects
 * both its end and any stall in samples; a stall before the end slides that side back and aborts
 * the phase. The integer section holds the state: 0 idle, 1 female running, 2 waiting for male, 3
 * male running, 4 result.
 */
package com.evnovio.rocago.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnovio.rocago.R;
import com.evnovio.rocago.view.LoveDialog;

import java.util.Timer;
import java.util.TimerTask;

public class LoveFragment extends Fragment {

    @BindDrawable(R.drawable.bubble_female)
    Drawable animFemale;
    /**
     * Static so the drawables loaded in the background are shared by later instances; either may
     * still be null, so every use checks.
     */
    @Nullable
    private static Drawable animResult;
    @Nullable
    private static Drawable animMan;
    /**
     * In milliseconds; used both as each side's slide duration and as the length of a phase.
     */
    private static final int TEST_TIME = 10000;

    @BindView(R.id.viewFemale)
    View viewFemale;
    @BindView(R.id.viewMan)
    View viewMan;
    @BindView(R.id.viewMask)
    View viewMask;
    @BindView(R.id.tvFemale)
    TextView tvFemale;
    @BindView(R.id.tvMan)
    TextView tvMan;
    @BindView(R.id.bubbleFemale)
    ImageView bubbleFemale;
    @BindView(R.id.bubbleMan)
    ImageView bubbleMan;
    @BindView(R.id.imgResult)
    ImageView imgResult;
    private int section;
    /**
     * Set by the timer once a phase has run TEST_TIME with samples still arriving, and cleared
     * when the next phase starts. While it is set, heart rates are ignored.
     */
    private boolean sectionDone;
    private Timer timer;
    private Interpolator defaultInterpolator = new LinearInterpolator();
    private View root;
    private LoveDialog loveDialog;
    private int screenW;
    /**
     * Counts ECG samples; the timer compares it between ticks to tell that samples have stopped.
     */
    private int ecgIndex;
    /**
     * Highest rate since the last reset. It is not cleared between the female and male phases, so
     * the result covers both.
     */
    int maxHeartRate = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_love, container, false);
        }
        ButterKnife.bind(this, root);
        loveDialog = new LoveDialog(getContext());
        // Loaded off the main thread once. If the fragment has detached by then, nothing is loaded
        // and a later view creation tries again.
        if (animMan == null || animResult == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Context context = getContext();
                    if (context != null) {
                        animMan = ContextCompat.getDrawable(context, R.drawable.bubble_man);
                        animResult = ContextCompat.getDrawable(context, R.drawable.bubble_result);
                    }
                }
            }).start();
        }
        screenW = getResources().getDisplayMetrics().widthPixels;
        // Both sides start half a screen off centre, e.g. 540 px right and left on a 1080 px wide
        // screen, and slide to 0 during their phase.
        viewMan.setTranslationX(screenW / 2);
        viewFemale.setTranslationX(-screenW / 2);
        viewMask.setBackgroundResource(android.R.color.transparent);
        section = 0;
        maxHeartRate = 0;
        return root;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        animMan = null;
        animResult = null;
    }

    public void fetchedEcg() {
        ecgIndex++;

        // A sample arriving after the result restarts the test from idle instead of starting a
        // phase.
        if (section == 4) {
            if (loveDialog.isShowing()) {
                loveDialog.dismiss();
            }
            viewMan.setTranslationX(screenW / 2);
            viewFemale.setTranslationX(-screenW / 2);
            viewMask.setBackgroundResource(android.R.color.transparent);
            section = 0;
            maxHeartRate = 0;
        } else if (section != 1 && section != 3) {
            // Only the idle and waiting states start a phase; samples during a running phase just
            // raise ecgIndex.
            startAnim();
        }
    }

    public void fetchHeartRate(int data) {
        // Readings are used only while sectionDone is false, which also includes idle, where they
        // raise maxHeartRate without being shown.
        if (sectionDone) {
            return;
        }
        if (maxHeartRate < data) {
            maxHeartRate = data;
        }
        switch (section) {
            case 1:
                tvFemale.setText(String.format("%d", data));
                break;
            case 3:
                tvMan.setText(String.format("%d", data));
                break;
        }
    }

    private void startAnim() {
        switch (section) {
            case 0:
                section = 1;
                viewFemale.animate().translationX(0).setDuration(TEST_TIME).setInterpolator(defaultInterpolator).start();
                viewMask.setBackgroundResource(R.mipmap.ic_love_mask_female);
                bubbleFemale.setImageDrawable(animFemale);
                ((AnimationDrawable) animFemale).start();
                break;
            case 2:
                section = 3;
                viewMan.animate().translationX(0).setDuration(TEST_TIME).setInterpolator(defaultInterpolator).start();
                viewMask.setBackgroundResource(R.mipmap.ic_love_mask_man);
                if (animMan != null) {
                    bubbleMan.setImageDrawable(animMan);
                    ((AnimationDrawable) animMan).start();
                }
                break;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        sectionDone = false;
        timer.schedule(new TimerTask() {
            // Starts at 0, and ecgIndex is already at least 1 when a phase starts, so the first
            // tick counts as a change.
            int lastEcgIndex;
            boolean likelyDisconnect;
            // Taken when the task is created, so both the phase length and the abort slide's
            // duration count from the phase start.
            long startAt = System.currentTimeMillis();

            @Override
            public void run() {
                if (lastEcgIndex == ecgIndex) { // 心电不更新
                    if (!isAdded()) {
                        timer.cancel();
                        return;
                    }
                    // With a 100 ms period, this means about 200 ms without a new sample.
                    if (likelyDisconnect) {  // 已连续2次心电不更新
                        resetBubble();
                        if (sectionDone) {
                            // A finished phase ends once samples stop: the female phase moves to
                            // waiting for male, and the male phase moves to the result.
                            if (section == 1) {
                                section = 2;
                            } else if (section == 3) {
                                section = 4;
                                if (animResult == null) {
                                    // Returning here skips the cancel below; the next tick finds
                                    // section 4, matches neither branch, and cancels then, with no
                                    // result shown.
                                    return;
                                }
                                // The result animation starts on the UI thread and is hidden 3000
                                // ms later, when the dialog is filled.
                                imgResult.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isAdded()) {
                                            timer.cancel();
                                            return;
                                        }
                                        imgResult.setImageDrawable(animResult);
                                        ((AnimationDrawable) animResult).start();
                                    }
                                });
                                imgResult.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isAdded()) {
                                            timer.cancel();
                                            return;
                                        }
                                        imgResult.setImageResource(android.R.color.transparent);
                                        ((AnimationDrawable) animResult).stop();
                                        // A sample since then has restarted the test, so its
                                        // result is not shown.
                                        if (section != 4) {
                                            return;
                                        }
                                        // The thresholds are strict: a maximum of 95 picks the
                                        // first text, 85 or exactly 90 the second, and 70 or below
                                        // the third.
                                        if (maxHeartRate > 90) {
                                            loveDialog.setTitle(getString(R.string.test_love_title_80));
                                            loveDialog.setContent(getString(R.string.test_love_content_80));
                                        } else if (maxHeartRate > 70) {
                                            loveDialog.setTitle(getString(R.string.test_love_title_60));
                                            loveDialog.setContent(getString(R.string.test_love_content_60));
                                        } else {
                                            loveDialog.setTitle(getString(R.string.test_love_title_20));
                                            loveDialog.setContent(getString(R.string.test_love_content_20));
                                        }
                                        loveDialog.show();
                                    }
                                }, 3000);
                            }
                        } else {  // not done 就断开（返回原位）
                            // Samples stopped before TEST_TIME, so the running side slides back
                            // and the phase is undone.
                            if (!isAdded()) {
                                timer.cancel();
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (section == 1) {
                                        // The return slide takes a third of the time spent so far,
                                        // e.g. 1500 ms after 4500 ms.
                                        viewFemale.animate()
                                                .translationX(-screenW / 2)
                                                .setDuration((System.currentTimeMillis() - startAt) / 3)
                                                .start();
                                        section = 0;
                                        maxHeartRate = 0;
                                    } else if (section == 3) {
                                        viewMan.animate()
                                                .translationX(screenW / 2)
                                                .setDuration((System.currentTimeMillis() - startAt) / 3)
                                                .start();
                                        // An aborted male phase returns to waiting and keeps the
                                        // maximum, so the female phase need not be redone.
                                        section = 2;
                                    }
                                }
                            });
                        }
                        // After acting on a stall this task is finished; the next sample decides
                        // what follows, through fetchedEcg.
                        timer.cancel();
                    } else {
                        likelyDisconnect = true;
                    }
                } else {  // 心电还在更新
                    likelyDisconnect = false;
                    lastEcgIndex = ecgIndex;
                    // sectionDone is set on every tick past TEST_TIME, and the phase advances only
                    // after samples then stop.
                    if (System.currentTimeMillis() - startAt > TEST_TIME) {  // 测试结束了
                        sectionDone = true;
                        resetBubble();
                    }
                }
            }
        }, 0, 100);
    }

    private void resetBubble() {
        if (animResult != null) {
            ((AnimationDrawable) animResult).stop();
        }
        ((AnimationDrawable) animFemale).stop();
        if (animMan != null) {
            ((AnimationDrawable) animMan).stop();
        }
        // A detached fragment has no activity to post to, so the timer is cancelled instead.
        if (!isAdded()) {
            timer.cancel();
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bubbleFemale.setImageResource(android.R.color.transparent);
                bubbleMan.setImageResource(android.R.color.transparent);
                imgResult.setImageResource(android.R.color.transparent);
            }
        });
    }
}
