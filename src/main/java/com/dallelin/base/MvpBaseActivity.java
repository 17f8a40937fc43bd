/*
 * Ties a presenter of type T to the activity lifecycle. The presenter is created and attached
 * after MyAbsBaseActivity has built the views and is given the intent extras. It is destroyed and
 * then detached after the activity's own onDestroy.
 */
package com.dallelin.base;

import android.os.Bundle;

import com.dallelin.mvp.BasePresenter;

/**
 * 基类Activity,主要用来封装MVP
 */

public abstract class MvpBaseActivity<T extends BasePresenter> extends MyAbsBaseActivity {

    public abstract T getPresenterImp();

    protected T presenterImp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init() runs inside super.onCreate, before this point, so the presenter is not yet set
        // there unless the subclass assigned it. getPresenterImp may return null, leaving the
        // activity without a presenter.
        if (presenterImp == null) {
            presenterImp = getPresenterImp();
        }
        if (presenterImp != null) {
            presenterImp.onAttch(this);
            presenterImp.onCreate();
            if (getIntent() != null) {
                presenterImp.getDataFormBundle(getIntent().getExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenterImp != null) {
            detachPresenter();
        }
    }

    public void detachPresenter() {
        if (presenterImp != null) {
            presenterImp.onDestroy();
            presenterImp.onDetach();
        }
    }
}
