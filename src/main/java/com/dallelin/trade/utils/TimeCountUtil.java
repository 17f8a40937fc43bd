/*
 * Drives a countdown button from CountDownTimer. While counting, it shows the remaining whole
 * seconds and makes the button unclickable; at the end it restores the retry text and
 * clickability. Both events are forwarded to an optional listener.
 */
package com.dallelin.trade.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 倒计时
 */

public class TimeCountUtil extends CountDownTimer{

     private Button btn;
     private Activity activity;
     private TimeCountFinishListener finishListener;

     public TimeCountUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

     public TimeCountUtil(long millisInFuture, long countDownInterval, Activity activity,
                          Button btn) {
        super(millisInFuture, countDownInterval);
         this.activity = activity;
         this.btn = btn;

     }

    public TimeCountUtil(long millisInFuture, long countDownInterval, Activity activity,
                         Button btn, TimeCountFinishListener finishListener) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.btn = btn;
        this.finishListener = finishListener;

    }

        /**
         * Runs once per countDownInterval. btn is dereferenced here and in onFinish, so the timer
         * must be built with a constructor that takes a button.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,999 ms left shows 59.
            btn.setText(millisUntilFinished / 1000 + "秒后重发");
            btn.setClickable(false);
            if(finishListener != null) {
                finishListener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            btn.setText("重新获取");
            btn.setClickable(true);
            if(finishListener != null) {
                finishListener.onFinish();
            }
        }

        /**
         * Callers receive each tick and the finish after the button has already been updated.
         */
        public interface TimeCountFinishListener{
            public void onTick(long millisUntilFinished);

            public void onFinish();
        }

}
