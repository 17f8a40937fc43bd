/*
 * Base presenter that holds a view between onAttch and onDetach. The lifecycle and bundle hooks
 * are empty by default, and subclasses override them.
 */
package com.dallelin.mvp;

import android.os.Bundle;

/**
 * MVP 的 Presenter 基类：onAttch 绑定 View，onDetach 解绑
 */
public abstract class BasePresenter<V extends BaseView> {
    protected V mView;

    public void onAttch(V view) {
        mView = view;
    }

    public abstract void onCreate();

    public void getDataFormBundle(Bundle bundle) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    public void onDetach() {
        // After detaching, mView is null, so results that arrive late must check it before use.
        mView = null;
    }
}
