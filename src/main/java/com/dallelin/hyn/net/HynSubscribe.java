/*
 * Adapts an RxJava Observer into two callbacks, success and fail. Each onNext value goes to
 * success. An error becomes fail with a code and message, and subscription and completion are
 * ignored.
 */
package com.dallelin.hyn.net;

import com.renladex.APIExcption;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 好用气与智能助理接口的简单回调：成功给出结果，失败给出错误码与信息
 */
public abstract class HynSubscribe<T> implements Observer<T> {

    public abstract void success(T t);

    public abstract void fail(String code, String msg);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        success(t);
    }

    @Override
    public void onError(Throwable e) {
        // An APIExcption supplies its own result code and message. Any other throwable is reported
        // as code "-1" with its getMessage(), which may be null.
        if (e instanceof APIExcption) {
            fail(((APIExcption) e).getResultCode(), ((APIExcption) e).getMsg());
        } else {
            fail("-1", e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }
}
