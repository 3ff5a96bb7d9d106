/*
 * Counts down on a TextView, showing the remaining whole seconds and keeping the view disabled
 * while running, then restoring its text, re-enabling it and notifying an optional listener when
 * time runs out. Callers start it with CountDownTimer's start and may stop it early through
 * cancelTime.
 */
package com.evvenia.gup.common;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 类说明：短信验证码时间控制器
 */

public class GiantCountTimer extends CountDownTimer {
    private static final long COUNT_DOWN_INTERVAL = 1000;
    /**
     * Default of 50000 ms in 1000 ms steps, used by the constructors that take no duration.
     */
    private static final long MILLIS_IN_FUTURE = 50000;
    private TimeOverNotify timeOverNotify;

    private TextView tv;
    private String startText = "发送验证码";
    private String endText = "重新发送";

    public GiantCountTimer(long millisInFuture, long countDownInterval, TextView tv, String startText, String endText) {
        super(millisInFuture, countDownInterval);
        this.tv = tv;
        this.endText = endText;
        this.startText = startText;
    }

    public GiantCountTimer(long millisInFuture, TextView tv) {
        super(millisInFuture, COUNT_DOWN_INTERVAL);
        this.tv = tv;
    }

    public GiantCountTimer(long millisInFuture, TextView tv, TimeOverNotify timeOverNotify) {
        super(millisInFuture, COUNT_DOWN_INTERVAL);
        this.tv = tv;
        this.timeOverNotify = timeOverNotify;
    }

    public GiantCountTimer(TextView tv) {
        super(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
        this.tv = tv;
    }

    public GiantCountTimer(TextView tv, TimeOverNotify timeOverNotify) {
        super(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
        this.tv = tv;
        this.timeOverNotify = timeOverNotify;
    }

    @Override
    public void onFinish() {
        tv.setText(endText);
        tv.setEnabled(true);
        if (timeOverNotify != null) {
            // The listener receives 0 here.
            timeOverNotify.notify(0);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors the remaining time, e.g. 49980 ms shows 49s, and the view is
        // disabled again on each tick.
        tv.setText(millisUntilFinished / 1000 + "s");
        tv.setEnabled(false);
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so after cancelling the view stays disabled
     * with its last seconds text until the caller resets it.
     */
    public void cancelTime() {
        cancel();
    }

    public interface TimeOverNotify {
        void notify(long time);
    }
}
