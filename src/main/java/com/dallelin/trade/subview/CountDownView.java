/*
 * Shows a remaining time as day, hour, minute and second boxes driven by a one-second
 * CountDownTimer. A start call first stops any running timer. Each tick then reports the remaining
 * milliseconds to the optional callback and splits them into two-digit strings for the four views.
 * The end time can come from two longs or a formatted date string; only the string form is
 * remembered, so onResume can restart from it.
 */
package com.dallelin.trade.subview;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dallelin.iot.R;
import com.dallelin.utils.DateUtil;
import com.dallelin.utils.StringUtil;
import com.dallelin.viewunit.BorderTextView;

public class CountDownView extends LinearLayout {
    private CountDownTimer mCountDownTimer;
    private BorderTextView dayView,hourView,minuteView,secondView;
    private ICountDownCallBack iCountDownCallBack;
    private String limitedTime;//记录倒计时结束时间;
    public CountDownView(Context context) {
        this(context,null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init();
    }

    private void init() {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_count_down_layout,this);
        dayView = (BorderTextView)findViewById(R.id.count_down_day_view);
        hourView = (BorderTextView)findViewById(R.id.count_down_hour_view);
        minuteView = (BorderTextView)findViewById(R.id.count_down_minute_view);
        secondView = (BorderTextView)findViewById(R.id.count_down_second_view);
        // The boxes show "00" until the first tick.
        setTimeTextOnView("00","00","00","00");

    }



    public void setCountDownCallBack(ICountDownCallBack iCountDownCallBack){
        this.iCountDownCallBack=iCountDownCallBack;
    }

    /**
     * 设置背景颜色
     * @param color
     */
    public void setBgColor(int color){
        dayView.setTextColorAndBorder(color,Color.parseColor("#ffffff"));
        hourView.setTextColorAndBorder(color,Color.parseColor("#ffffff"));
        minuteView.setTextColorAndBorder(color,Color.parseColor("#ffffff"));
        secondView.setTextColorAndBorder(color,Color.parseColor("#ffffff"));

    }
    public void setCountTime(long timeRemain){
        // Because stop always clears the field, the null check below always passes and a fresh
        // timer is started.
        this.stop();
        if(mCountDownTimer==null){
            this. mCountDownTimer= new CountDownTimer(timeRemain, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The callback sees the value before the views update.
                    long timeRemain = millisUntilFinished;
                    if(iCountDownCallBack!=null)
                    iCountDownCallBack.countDownCallBack(timeRemain);
                    millsToDay(timeRemain);

                }

                // Nothing resets the digits at the end, so they keep the last tick's values.
                @Override
                public void onFinish() {

                }
            }.start();
        }
    }

    /**
     * 关闭取消销毁流程
     */
    public void stop(){
        if(mCountDownTimer!=null) {
            mCountDownTimer.cancel();//取消流程;
            // onFinish is empty, so calling it by hand adds nothing beyond the cancel.
            mCountDownTimer.onFinish();//销毁当前流程;
        }
        mCountDownTimer=null;
    }

    /**
     * 设置时间
     * @param orderTime
     * @param currentTime
     */
    public void setTime(long orderTime, long currentTime) {
        // A zero or negative difference starts nothing and leaves any running timer and the shown
        // digits untouched.
        long remain= orderTime-currentTime;
        if(remain>0)
            setCountTime(remain);
    }

    public void setTime(String limitedTime){
        this.limitedTime=limitedTime;
        // The string must follow yyyy-MM-dd HH:mm:ss; its difference to the current time is the
        // remaining span.
        long time= DateUtil.getLongTimeForDataS(limitedTime, "yyyy-MM-dd HH:mm:ss");
        long currentTime= DateUtil.getLongTimeForCurrent();
        long remain= time-currentTime;
        if(remain>0)
            setCountTime(remain);
    }

    /**
     * 按记录的结束时间恢复倒计时;
     */
    public void onResume() {
        if(limitedTime!=null)
            setTime(limitedTime);
    }

    /**
     * Example: 90,061,000 ms is 1 day (86,400,000) with 3,661,000 left, then 1 hour with 61,000
     * left, 1 minute with 1,000 left and 1 second, shown as 01 01 01 01; milliseconds below a
     * second are dropped.
     */
    private void millsToDay(long totalTime){

        int days = 0;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;


        if (totalTime >= 1000 * 60 * 60 * 24) {
            days = (int) (totalTime / (1000 * 60 * 60 * 24));
            totalTime = totalTime % (1000 * 60 * 60 * 24);
        }
        if (totalTime >= 1000 * 60 * 60) {
            hours = (int) (totalTime / (1000 * 60 * 60));
            totalTime = totalTime % (1000 * 60 * 60);
        }
        if (totalTime >= 1000 * 60) {
            minutes = (int) (totalTime / (1000 * 60));
            totalTime = totalTime % (1000 * 60);
        }
        if (totalTime >= 1000) {
            seconds = (int) (totalTime / (1000));
        }

        setTimeTextOnView(modifyD(days),modifyD(hours),modifyD(minutes),modifyD(seconds));
    }

    /**原则长度为2个，如果小于10，前面则补一0
     *
     * @param needModify
     * @return
     */
    private String modifyD(long needModify){
        // Zero or less gives "00", 1 to 9 gets a leading zero such as "07", and 10 or more is
        // printed as is, so 123 days show as "123".
        if(needModify<=0)
            return "00";
        if(0<needModify&&needModify<10)
            return 0+""+needModify;
        else
            return ""+needModify;
    }

    private void setTimeTextOnView(String day,String hour,String minute,String second ){

        dayView.setText(StringUtil.isNotEmpty(day)?day:"00");
        hourView.setText(StringUtil.isNotEmpty(hour)?hour:"00");
        minuteView.setText(StringUtil.isNotEmpty(minute)?minute:"00");
        secondView.setText(StringUtil.isNotEmpty(second)?second:"00");
    }

    public interface ICountDownCallBack{
        void countDownCallBack(long timeRemain);

    }
}
