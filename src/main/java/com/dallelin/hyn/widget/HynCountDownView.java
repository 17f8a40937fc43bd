/*
 * Shows the time left as days plus hh:mm:ss and counts down once a second with CountDownTimer.
 * Each tick is reported to an optional callback, and the end is reported through onTimeEnd.
 * setTime starts or restarts the countdown, and detaching from the window stops it.
 */
package com.dallelin.hyn.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * 活动倒计时：显示 天 时:分:秒，每秒回调，结束时回调 onTimeEnd
 */
public class HynCountDownView extends LinearLayout {
    private final TextView timeView;
    private CountDownTimer timer;
    private ICountDownCallBack callBack;

    public interface ICountDownCallBack {
        void countDownCallBack(long time);

        void onTimeEnd();
    }

    public HynCountDownView(Context context) {
        this(context, null);
    }

    public HynCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        timeView.setTextSize(12);
        // Horizontal padding of 4dp, converted to pixels with the screen density.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        timeView.setPadding(padding, 0, padding, 0);
        addView(timeView);
    }

    public void setBgColor(String color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        bg.setColor(Color.parseColor(color));
        timeView.setBackground(bg);
    }

    public void setCountDownCallBack(ICountDownCallBack callBack) {
        this.callBack = callBack;
    }

    /** 从 currentTime 倒数到 endTime（毫秒） */
    public void setTime(long endTime, long currentTime) {
        // Cancelling any running timer first keeps two countdowns from writing to the same text
        // view.
        if (timer != null) timer.cancel();
        // An end time already in the past clamps to 0, so the text shows all zeros and the timer
        // finishes almost at once.
        long remain = Math.max(0, endTime - currentTime);
        // The text is set immediately, so it is filled before the first tick fires.
        show(remain);
        timer = new CountDownTimer(remain, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
                if (callBack != null) callBack.countDownCallBack(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                show(0);
                if (callBack != null) callBack.onTimeEnd();
            }
        }.start();
    }

    private void show(long millis) {
        long seconds = millis / 1000;
        // Example: 90061000 ms is 90061 s, which gives 90061/86400 = 1 day, 90061/3600 % 24 = 1
        // hour, 1501 % 60 = 1 minute and 1 second, shown as "1天 01:01:01".
        timeView.setText(String.format(Locale.CHINA, "%d天 %02d:%02d:%02d", seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer is stopped on detach and not restarted on reattach; setTime must be called
        // again.
        if (timer != null) timer.cancel();
    }
}
