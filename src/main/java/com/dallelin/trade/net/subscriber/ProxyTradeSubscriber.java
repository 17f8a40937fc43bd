/*
 * Wraps a request's Observable and its TradeSubscriber so that errors are sorted before they reach
 * the subscriber, while subscribe, next and complete events pass straight through. In onError,
 * authentication failures with a still-valid stored login are handed to LoginBussiness, which
 * later calls executeOriginalFunc to re-subscribe the Observable or to report failure. A forced
 * password reset goes to enterModifyPwdPage unless the subscriber is the login page. Every other
 * error becomes a FailResponse with a code and a message and is passed to fail.
 */
package com.dallelin.trade.net.subscriber;

import com.renladex.APIExcption;
import com.renladex.response.FailResponse;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.net.TradeErrorConstance;
import com.dallelin.trade.net.login.LoginBussiness;
import com.dallelin.trade.utils.AppUtils;
import com.dallelin.utils.LogUtil;
import com.dallelin.utils.StringUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ProxyTradeSubscriber implements Observer {
    TradeSubscriber tradeSubscriber;
    Observable observable;


    public ProxyTradeSubscriber(Observable observable, TradeSubscriber tradeSubscriber) {
        this.tradeSubscriber = tradeSubscriber;
        this.observable = observable;
    }


    public TradeSubscriber getTradeSubscriber() {
        return tradeSubscriber;
    }

    public Observable getObservable() {
        return observable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        tradeSubscriber.onSubscribe(d);
    }

    @Override
    public void onComplete() {
        tradeSubscriber.onComplete();
    }


    @Override
    public void onError(Throwable e) {
        // A null error is ignored entirely, so the subscriber gets neither onError nor fail.
        if (e == null) {
            return;
        }

        if (e != null) {
            LogUtil.e(StringUtil.isNotEmpty(e.getMessage()) ? e.getMessage() : "错误异常");
        }

        FailResponse failMsg = new FailResponse();
        // This runs before any branching, so it also happens for requests that are later replayed.
        tradeSubscriber.removeSub();
        if (e instanceof APIExcption) {
            APIExcption apiExcption = (APIExcption) e;
            try {

                // These six result codes count as expired authentication. With a valid stored
                // login the proxy itself is queued and the subscriber hears nothing yet; otherwise
                // the raw exception goes to onError instead of fail.
                if (apiExcption.getResultCode().equals("200401") || apiExcption.getResultCode().equals("401") || apiExcption.getResultCode().equals("401001")|| apiExcption.getResultCode().equals("401002") ||
                        apiExcption.getResultCode().equals("1888")||apiExcption.getResultCode().equals("1889") ) {
                    if (UserManger.getInstance().isLoginValid()) {
                        LogUtil.e("进入登录");
                        synchronized (LoginBussiness.LOCK) {
                            LogUtil.i("zdydebug", "鉴权失败开始登录 " + apiExcption.getResultCode() + "    " + Thread.currentThread().getId());
                            LoginBussiness.getInstance().addTradeSubscriber(this);
                        }
                    } else {
                        LogUtil.i("zdydebug", "不符合自动登录条件      " + apiExcption.getResultCode() + "    " + Thread.currentThread().getId());
                        tradeSubscriber.onError(e);
                    }
                    return;
                    // 特殊处理鉴权字段部分
                } else if (apiExcption.getResultCode().equals("401008")) {
                    // For 401008 only the login page receives a failure; anywhere else the method
                    // returns without notifying the subscriber.
                    if (tradeSubscriber.isLoginPage()) {

                        failMsg.setFailCode(apiExcption.getResultCode());
                        failMsg.setFailMsg(apiExcption.getMsg());
                        parseFailMsg(failMsg);

                    } else {
                        LoginBussiness.getInstance().enterModifyPwdPage();
                        return;
                    }
                } else { // 非鉴权部分错误信息
                    failMsg.setFailCode(apiExcption.getResultCode());
                    failMsg.setFailMsg(apiExcption.getMsg());
                    parseFailMsg(failMsg);

                }

            } catch (Exception oe) { // 出现了不可预知的异常
                // Reached if a comparison above throws, for example when getResultCode is null, in
                // which case the failure is built from that same possibly null code.
                failMsg.setFailCode(apiExcption.getResultCode());
                failMsg.setFailMsg(apiExcption.getMsg());
                parseFailMsg(failMsg);
            }
            // 非自定义异常
        } else if (e instanceof UnknownHostException) {

            failMsg.setFailCode(TradeErrorConstance.UnknownHost);
            failMsg.setFailMsg("请打开网络");

        } else if (e instanceof SocketTimeoutException) {

            failMsg.setFailCode(TradeErrorConstance.socketTimeOut);
            failMsg.setFailMsg("");
            parseFailMsg(failMsg);

        } else if (e instanceof java.net.ConnectException) {
            failMsg.setFailCode(TradeErrorConstance.connectException);
            failMsg.setFailMsg("连接失败");
            parseFailMsg(failMsg);

        } else if (e instanceof retrofit2.HttpException) {
            retrofit2.HttpException httpException = (retrofit2.HttpException) e;

            // HTTP 401 is treated like the authentication result codes: it is queued for re-login
            // when the stored login is valid, otherwise passed raw to onError, and in both cases
            // fail is skipped.
            if (httpException.code() == 401) {
                if (UserManger.getInstance().isLoginValid()) {
                    synchronized (LoginBussiness.LOCK) {
                        LogUtil.i("zdydebug", "httpException鉴权失败开始登录     " + ((retrofit2.HttpException) e).response().raw().request().url().url().toString() + "          " + Thread.currentThread().getId());
                        LoginBussiness.getInstance().addTradeSubscriber(this);
                    }
                } else {
                    LogUtil.i("zdydebug", "不符合自动登录条件2");
                    LogUtil.i("超过登录失效");
                    tradeSubscriber.onError(e);
                }
                return;
            } else {
                failMsg.setFailCode(httpException.code() + "");
                // The request URL is appended with no separator, so code 500 with message "Server
                // Error" gives "网络请求失败:Server Error" immediately followed by the URL.
                failMsg.setFailMsg("网络请求失败" + (StringUtil.isNotEmpty(httpException.message()) ? (":" + httpException.message()) : "") + httpException.response().raw().request().url().url());
                parseFailMsg(failMsg);
            }


        } else {
            failMsg.setFailCode(TradeErrorConstance.unknownException);
            failMsg.setFailMsg("请求失败");
            parseFailMsg(failMsg);
        }
        // Every branch that did not return ends here with a single fail call.
        tradeSubscriber.fail(failMsg);
    }


    @Override
    public void onNext(Object t) {
        tradeSubscriber.onNext(t);
    }

    /**
     * 执行原来订阅的请求,登录失败时直接回调失败
     *
     * @param isSuccess 自动登录是否成功
     * @param code      登录失败的错误码
     * @param msg       登录失败的msg
     */
    public void executeOriginalFunc(boolean isSuccess, String code, String msg) {
        if (isSuccess) {
            // The retry subscribes the inner tradeSubscriber rather than this proxy, so an error
            // on the retried request goes straight to its onError and is not routed back through
            // this proxy.
            observable.subscribe(tradeSubscriber);
        } else {
            FailResponse failMsg = new FailResponse();
            failMsg.setFailCode(code);
            failMsg.setFailMsg(msg);
            parseFailMsg(failMsg);
            tradeSubscriber.fail(failMsg);
        }
    }

    /**
     * Blanks the message in place when AppUtils.isOfficial() is true and AppUtils.isDebugMsg
     * accepts the code, keeping the code itself.
     */
    private void parseFailMsg(FailResponse failMsg) {
        if (AppUtils.isOfficial() && AppUtils.isDebugMsg(failMsg.getFailCode())) {
            failMsg.setFailMsg("");
        }
    }


}
