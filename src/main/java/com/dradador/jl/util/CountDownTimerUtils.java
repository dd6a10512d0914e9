/*
 * Drives a countdown on a button. Each tick disables the button and shows the remaining whole
 * seconds, and finishing re-enables it and resets its label.
 */
package com.dradador.jl.util;

import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Button;

public class CountDownTimerUtils extends CountDownTimer {
    private Button button;
    private Handler handler;

    public CountDownTimerUtils(Button button, long millisInFuture, long countDownInterval, Handler handler) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.handler = handler;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        button.setText(millisUntilFinished / 1000 + "s");
        // Sends message 0 whenever the remaining whole seconds are a multiple of 120, such as at
        // 240 s and 120 s, and also when under one second remains, since 0 % 120 is 0.
        if ((millisUntilFinished / 1000) % 120 == 0) {
            handler.sendEmptyMessage(0);
        }

    }

    @Override
    public void onFinish() {
        button.setClickable(true);
        button.setText("获取激活码");
    }
}
