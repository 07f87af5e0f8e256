/*
 * Adapts CountDownTimer to two callback interfaces. Each tick passes the milliseconds left to the
 * tick delegate, and the end calls the finish delegate. Both delegates are fixed at construction,
 * and start and cancel are inherited from CountDownTimer.
 */
package com.ixdetro.adsdk.utils;

import android.os.CountDownTimer;

/**
 * A CountDownTimer that hands its ticks (milliseconds left) and its end to delegates.
 */
public class CountDownTimerUtils extends CountDownTimer {

    public interface TickDelegate {
        void onTick(long tick);
    }

    public interface FinishDelegate {
        void onFinish();
    }

    private final TickDelegate mTickDelegate;
    private final FinishDelegate mFinishDelegate;

    public CountDownTimerUtils(long millisInFuture, long countDownInterval, TickDelegate tickDelegate, FinishDelegate finishDelegate) {
        super(millisInFuture, countDownInterval);
        mTickDelegate = tickDelegate;
        mFinishDelegate = finishDelegate;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Neither delegate is checked for null, so both must be supplied.
        mTickDelegate.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        mFinishDelegate.onFinish();
    }
}
