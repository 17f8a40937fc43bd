/*
 * Draws an on/off switch as a pill track with a white round knob. With no listener, a click flips
 * the state directly. With a listener, a click only asks toggleToOn or toggleToOff, and the state
 * changes only if that code calls toggleSwitch or setOpened.
 */
package com.dallelin.hyn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击时通知监听（由监听决定是否 toggleSwitch），setOpened 直接设置状态
 */
public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener is passed the action the click would perform, based on the current state,
        // while opened stays unchanged until it is set explicitly.
        setOnClickListener(v -> {
            if (listener == null) {
                toggleSwitch(!opened);
            } else if (opened) {
                listener.toggleToOff(this);
            } else {
                listener.toggleToOn(this);
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void toggleSwitch(boolean open) {
        // Identical to setOpened: it stores the state and redraws.
        setOpened(open);
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 44×26dp unless the parent's spec constrains it.
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec), resolveSize((int) (26 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        paint.setColor(opened ? Color.parseColor("#0473FF") : Color.parseColor("#D5D8DE"));
        // A corner radius of half the height turns the rectangle into a pill.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob centre sits half a height from the right edge when opened and from the left
        // edge when closed.
        float cx = opened ? getWidth() - h / 2 : h / 2;
        // The knob is 3px smaller in radius than the track's half-height, which leaves a thin rim
        // of track colour around it.
        canvas.drawCircle(cx, h / 2, h / 2 - 3, paint);
    }
}
