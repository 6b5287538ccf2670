/*
 * Runs an Android CountDownTimer that rewrites this TextView's label each second and reports to
 * one optional listener. onStart fires synchronously inside start(), so the listener must be set
 * before start() to hear it. stop() cancels the timer, so onFinish then never fires.
 */
package com.hr.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Counts down a few seconds and shows the seconds left. Reaching zero calls onFinish() once.
 */
public class CountDownView extends TextView {
    private static final int SECONDS = 3;
    private CountDownTimer timer;
    private CountDownListener listener;

    public interface CountDownListener {
        void onStart();

        void onFinish();
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownTimerListener(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * (Re)starts the countdown from the beginning.
     */
    public void start() {
        // Cancelling first keeps a restart from leaving two timers that would both reach onFinish.
        stop();
        timer = new CountDownTimer(SECONDS * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 2999 ms left still shows 3 and 1 ms left shows 1.
                setText("跳过 " + (millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                setText("跳过 0");
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
        if (listener != null) {
            listener.onStart();
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
