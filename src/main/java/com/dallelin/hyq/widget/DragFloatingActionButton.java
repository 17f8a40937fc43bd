/*
 * An image view the user can drag inside its parent; on release it snaps to a side, and after a
 * delay it slides partly past the screen edge. onTouchEvent tracks the finger in raw screen
 * coordinates and clamps moves to the parent's bounds below a top margin. It animates to the
 * chosen side through moveHide. Every release path, and the attribute constructor, ends in
 * myRunable, which restarts one shared delayed runnable on the view's Handler that does the
 * partial hide.
 */
package com.dallelin.hyq.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.ypx.imagepicker.utils.PViewSizeUtils;

public class DragFloatingActionButton extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * Last raw finger position, updated after each applied move, so offsets are per event and not
     * measured from the down point.
     */
    private int lastX, lastY;
    /**
     * Set by a non-zero move and read by isNotDrag to decide whether the touch is consumed.
     */
    private boolean isDrag;
    private ViewGroup parent;
    /**
     * Cached on ACTION_DOWN and 0 until then, which makes moves before a down no-ops.
     */
    private int parentHeight, parentWidth;

    public DragFloatingActionButton(Context context) {
        super(context);
    }

    public DragFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        //算出当前距离顶部的间距
        topMargin = (int) (context.getResources().getDisplayMetrics().density * 100);
        // Schedules the first edge hide right after inflation.
        myRunable();
    }

    public DragFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setAlpha(0.9f);
            if (((float) PViewSizeUtils.getScreenWidth(getContext())) / 2f > getX()) {
                // Leaves two thirds of the width visible: for a 90 px button, x becomes -30 on the
                // left or screenWidth - 60 on the right. The side is chosen by comparing the left
                // edge with half the screen width, not the parent's.
                setX(0 - (getWidth() - getWidth() / 1.5f));
            } else {
                setX(PViewSizeUtils.getScreenWidth(getContext()) - getWidth() / 1.5f);
            }
        }
    };

    /**
     * Field initializers run before the constructor body, so this 0 does not undo the value set
     * there.
     */
    private int topMargin = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int currentX = (int) event.getRawX(); //event对应的是整个屏幕，距离屏幕左边的距离
        int currentY = (int) event.getRawY(); //event对应的是整个屏幕，距离屏幕顶部的距离

        int ea = event.getAction() & MotionEvent.ACTION_MASK;
        switch (ea) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(0.9f);
                setPressed(true);//按下状态
                isDrag = false;//初始化为false
                // Keeps scrolling parents from taking over the gesture once it starts.
                getParent().requestDisallowInterceptTouchEvent(true);//不让父容器拦截触摸事件

                lastX = currentX;
                lastY = currentY;//同上

                if (getParent() != null) {
                    parent = (ViewGroup) getParent();
                    //得到父容器的高度
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A dragged release, or one that ends away from both edges, animates to a side;
                // otherwise only the hide timer restarts.
                if (!isNotDrag()) {
                    setPressed(false);//释放点
                    moveHide(currentX);
                } else {
                    myRunable();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //如果父容器的高度或者宽度无效,不拖动
                if (parentHeight <= 0.2 || parentWidth <= 0.2) {
                    isDrag = false;
                    break;
                }
                //由于我们刚才已经按下了,所以这儿一定要设置为true；否则NotDrag直接返回true
                boolean wasDrag = isDrag;
                isDrag = true;
                setAlpha(0.9f);
                // 计算偏移量，刷新视图
                int offsetX = currentX - lastX;
                int offsetY = currentY - lastY;

                //开平方(三角形：(offsetX2 +offsetY2) 开根号)
                int distance = (int) Math.sqrt((offsetX * offsetX) + (offsetY * offsetY));
                // A move with no offset does not by itself count as a drag, so a still finger can
                // still act as a click.
                if (distance == 0) {
                    //判断是否真的有拖动行为
                    isDrag = wasDrag;
                    break;
                } else {
                    // Clamping example: in a 1080 px wide parent, a 150 px button moved to x 1000
                    // is held at 930; y stays between topMargin and parentHeight - height.
                    float x = getX() + offsetX;
                    float y = getY() + offsetY;

                    //X方向:左右不能出界
                    if (x < 0) {
                        x = 0;//只能紧贴着左边
                    } else if (x > parentWidth - getWidth()) {
                        x = parentWidth - getWidth();//右边需要减去自身宽，因为同样不能挤出去
                    }
                    //Y方向：也不能出界
                    if (y < topMargin) {
                        y = topMargin;
                    } else if (y > parentHeight - getHeight()) {
                        y = parentHeight - getHeight();
                    }
                    setX(x);
                    setY(y);

                    //动态重置起点位置
                    lastX = currentX;
                    lastY = currentY;

                    Log.i("aa", "isDrag=" + isDrag + "getX=" + getX() + ";getY=" + getY() + ";parentWidth=" + parentWidth);
                }
                break;
        }
        //如果在拖动，就消费事件，不再传递
        //如果不是拖动就交给父类正常处理
        return isNotDrag() ? super.onTouchEvent(event) : true;
    }

    //未拖动且贴在左右边缘
    private boolean isNotDrag() {
        // Uses exact float comparison, so only x values of exactly 0 or parentWidth - width count
        // as edges. A tucked button at a negative x is treated as off-edge, and its touches are
        // consumed.
        return !isDrag && (getX() == 0 || getX() == parentWidth - getWidth());
    }

    /**
     * x is the finger's raw screen X, compared with half the parent width to pick the side.
     */
    private void moveHide(int x) {
        //显示在右边
        if (x >= parentWidth / 2) {

            // xBy animates by the remaining offset, so the button ends at parentWidth - width from
            // wherever it starts.
            animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).xBy(parentWidth - getWidth() - getX()).start();
            myRunable();
        } else {
            //向左边移动距离
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", getX(), 0);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(500);
            animator.start();
            myRunable();
        }
    }

    private void myRunable() {
        handler.removeCallbacks(runnable);
        // Removing first keeps at most one hide pending; each call restarts the full 4900 ms wait.
        handler.postDelayed(runnable, 4900);
    }
}
