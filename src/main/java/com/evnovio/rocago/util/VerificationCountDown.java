/*
 * Turns a TextView into a countdown button: start disables it, greys its text and runs a
 * background thread that appends the remaining seconds, from 30 down, once per second. When the
 * count reaches zero, or stop is called, the original text, enabled state and colour are restored.
 * Every view change goes through tv.post, so the worker thread never touches the view directly.
 * While a countdown is running, start does nothing.
 */
package com.evnovio.rocago.util;

import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.evnovio.rocago.R;

public class VerificationCountDown implements Runnable {
    private static final String format = "\n(%d)";
    /**
     * Remaining seconds; stop resets it to 30, so the next start counts down in full.
     */
    private int sec = 30;
    private TextView tv;
    @ColorInt
    private int enabledColor,disabledColor;
    private boolean isRunning;
    private String defaultText;
    /** The thread of the latest start; one that a stop and a new start left behind ends. */
    private volatile Thread thread;
    public VerificationCountDown(TextView tv) {
        this.tv = tv;
        enabledColor = tv.getCurrentTextColor();
        disabledColor = ContextCompat.getColor(tv.getContext(),R.color.text2);
    }

    public void start(){
        if (isRunning){
            return;
        }
        isRunning = true;
        tv.setEnabled(false);
        tv.setTextColor(disabledColor);
        // Captured before the countdown changes the text, so that both the per-second update and
        // stop can build on and restore the label.
        defaultText = tv.getText().toString();
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        while (sec>0 && isRunning && tv!=null){
            tv.post(new Runnable() {
                @Override
                public void run() {
                    tv.setText(String.format(defaultText+format,sec));
                }
            });
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Returning here skips both the decrement and the final stop, so a replaced thread
            // cannot shorten or end the newer countdown.
            if (thread != Thread.currentThread()) return;
            sec--;
        }
        // Reached when the count hits zero or isRunning was cleared, and restores the view in
        // either case.
        stop();
    }

    public void stop(){
        isRunning = false;
        sec = 30;
        tv.post(new Runnable() {
            @Override
            public void run() {
                tv.setText(defaultText);
                tv.setEnabled(true);
                tv.setTextColor(enabledColor);
            }
        });
    }
}
