package com.evvenia.gup.common;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 类说明：短信验证码时间控制器
 */

public class GiantCountTimer extends CountDownTimer {
    private static final long COUNT_DOWN_INTERVAL = 1000;
    private static final long MILLIS_IN_FUTURE = 50000;
    private TimeOverNotify timeOverNotify;

    private TextView tv;
    private String startRid = "发送验证码";
    private String endStrRid = "重新发送";

    public GiantCountTimer(long millisInFuture, long countDownInterval, TextView tv, String startRid, String endStrRid) {
        super(millisInFuture, countDownInterval);
        this.tv = tv;
        this.endStrRid = endStrRid;
        this.startRid = startRid;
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
        tv.setText(endStrRid);
        tv.setEnabled(true);
        if (timeOverNotify != null) {
            timeOverNotify.notify(0);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        tv.setText(millisUntilFinished / 1000 + "s");
        tv.setEnabled(false);
    }

    public void cancelTime() {
        cancel();
    }

    public interface TimeOverNotify {
        void notify(long time);
    }
}
