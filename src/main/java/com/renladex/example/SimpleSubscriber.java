/*
 * Base RxJava 1 subscriber that passes non-null data to call and failures to fail. onError turns a
 * Throwable into a FailResponse with a code from ErrorCodeConstance and a user message. An
 * APIExcption keeps its own code and message instead. A null onNext value is also reported as a
 * failure, so subclasses implement only call and fail.
 */
package com.renladex.example;

import com.renladex.APIExcption;
import com.renladex.response.FailResponse;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class SimpleSubscriber<T> extends Subscriber<T> {


    /**
     * Nothing happens on completion; results reach subclasses only through call and fail.
     */
    @Override
    public void onCompleted() {

    }

    /**
     * 对于错误的处理model
     */
    @Override
    public void onError(Throwable e) {
        FailResponse response = new FailResponse();
        // Types are checked in this order and the first match wins; a Throwable that is an
        // instance of none of them gets otherException.
        if (e instanceof APIExcption) {
            APIExcption exception = (APIExcption)e;
            response.setFailCode(exception.getResultCode());
            response.setFailMsg(exception.getMessage());
        } else if (e instanceof UnknownHostException) {
            response.setFailCode(ErrorCodeConstance.UnknownHost);
            response.setFailMsg("请打开网络");
        } else if (e instanceof SocketTimeoutException) {
            response.setFailCode(ErrorCodeConstance.socketTimeOut);
            response.setFailMsg("请求超时");
        } else if (e instanceof ConnectException) {
            response.setFailCode(ErrorCodeConstance.connectException);
            response.setFailMsg("连接失败");
        } else if (e instanceof HttpException) {
            response.setFailCode(ErrorCodeConstance.httpException);
            response.setFailMsg("请求超时");
        } else {
            response.setFailCode(ErrorCodeConstance.otherException);
            response.setFailMsg("另外的请求失败");
        }
        // The subclass's fail runs before the stack trace is printed.
        fail(response);
        e.printStackTrace();
    }

    @Override
    public void onNext(T response) {
        // A null item goes to fail with otherException and "请求失败" instead of to call.
        if (response != null){
            call(response);
            return;
        }
        FailResponse model = new FailResponse();
        model.setFailCode(ErrorCodeConstance.otherException);
        model.setFailMsg("请求失败");
        fail(model);
    }

    public abstract void call(T data);

    public abstract void fail(FailResponse errorInfo);
}
