package com.renbetix.stewarduser.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/** The wait before another code may be asked for: the button counts down, then is given back. */
public class TimerCount extends CountDownTimer {
    private final TextView button;
    private final CharSequence text;

    public TimerCount(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }
}
