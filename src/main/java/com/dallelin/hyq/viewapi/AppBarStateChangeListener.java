/*
 * Maps AppBarLayout offsets to three states and calls onStateChanged only on a change of state, so
 * repeated offsets within one state fire nothing.
 */
package com.dallelin.hyq.viewapi;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Starting as IDLE means a first offset partway through the range fires no callback.
     */
    private State mCurrentState = State.IDLE;// 初始状态为IDLE

    /**
     * 判断当前状态属于哪一种情况
     *
     * @param i 是位移大小,负数
     */
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED, i);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED, i);
            }
            mCurrentState = State.COLLAPSED;
        } else {
            if (mCurrentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE, i);
            }
            mCurrentState = State.IDLE;
        }
    }

    /**
     * 需要子类自己实现的状态变化抽象方法
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int i);

    /**
     * 定义状态的枚举类
     */
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
