/*
 * A base RxJava Observer that turns each network result into one of two callbacks: call for a
 * non-null item, fail for a mapped FailResponse. Its Disposable is registered in the shared
 * TradeSubscriberManger on subscribe and removed on completion, on error or through removeSub.
 * onError maps each exception type to a code and a message. On a session-expiry code it disposes
 * every tracked subscription, clears the stored user info and posts a "login_out" event. When
 * BaseApplication.numberAcCount is above zero it then shows a toast and opens LoginActivity
 * instead of calling fail.
 */
package com.dallelin.trade.net.subscriber;

import android.content.Intent;

import com.li.network.HttpRequest;
import com.renladex.APIExcption;
import com.renladex.response.FailResponse;
import com.dallelin.base.BaseApplication;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.trade.activity.LoginActivity;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.net.TradeErrorConstance;
import com.dallelin.trade.utils.AppUtils;
import com.dallelin.trade.utils.ToastUtils;
import com.dallelin.utils.LogUtil;
import com.dallelin.utils.StringUtil;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

/**
 * 统一处理请求结果和异常的 Observer
 * @param <T>
 */
public abstract class TradeSubscriber<T> implements Observer<T> {
    /**
     * Kept from onSubscribe so this subscription can later be removed from the shared manager.
     */
    private Disposable disposable;

    public TradeSubscriber(boolean isGoLogin) {
    }

    public TradeSubscriber() {
    }

    /**
     * Tracking starts here and lasts until onComplete, onError or removeSub removes it, or until
     * allUnsubscribed disposes it together with all the others.
     */
    @Override
    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
        this.disposable = d;
        TradeSubscriberManger.getInstance().addSubscriber(d);
    }

    private boolean isLoginPage = false;
    public void setLoginPage(boolean loginPage) {
        isLoginPage = loginPage;
    }
    public boolean isLoginPage(){
        return isLoginPage;
    }



    public abstract void call(T t);

    /**
     * Also called from onNext when the item is null, but never on the two session-expiry paths
     * that open the login screen and return early.
     */
    public abstract void fail(FailResponse failResponse);

    @Override
    public void onComplete() {
        TradeSubscriberManger.getInstance().removeSubscriber(disposable);
    }

    /**
     * Only stops tracking this subscription; it does not dispose it.
     */
    public void removeSub() {
        TradeSubscriberManger.getInstance().removeSubscriber(disposable);
    }

    @Override
    public void onError(Throwable e) {
        if (null==e){
            return;
        }
        if(e!=null){
            LogUtil.e(StringUtil.isNotEmpty(e.getMessage())?e.getMessage():"错误异常");
        }
        // Exactly one branch below fills this object, and it is handed to fail at the end unless
        // that branch returned.
        FailResponse failResponse = new FailResponse();
        // Removal happens before the branching, so the early returns after a login redirect still
        // leave the manager without this entry.
        TradeSubscriberManger.getInstance().removeSubscriber(disposable);
        //接口返回的异常
        if (e instanceof APIExcption) {
            APIExcption exption = (APIExcption) e;


            try {
                // Four result codes count as session expiry. If getResultCode returns null, equals
                // throws a NullPointerException, and the catch below reports the failure with the
                // server code and message.
                if ((exption.getResultCode().equals("200401"))||(exption.getResultCode().equals("401"))
                                || (exption.getResultCode().equals("401001"))||(exption.getResultCode().equals("401002"))
                ) {

                    LogUtil.i("APIExcption登录失效");
                    LogUtil.i("zdydebug","APIExcption登录失效"+Thread.currentThread().getId());
                    // The order is: dispose all tracked requests, clear user info, broadcast
                    // logout, and only then redirect or report the failure.
                    TradeSubscriberManger.getInstance().allUnsubscribed();
                    // 登录失效时，清除用户信息
                                              UserManger.getInstance().clearALLInfo(HttpRequest.getInstance().getContext());
                    // 登录失效，通知登出
                     EventBus.getDefault().post(new MessageEvent("login_out"));

                    // With at least one counted activity, the user is sent to LoginActivity.
                    // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity. The
                    // return skips fail().
                    if (BaseApplication.numberAcCount>0){
                        LogUtil.i("zdydebug","6");
                            ToastUtils.showS(HttpRequest.getInstance().getContext(), "未登录或登录状态已失效，请重新登录!");
                            Intent intent = new Intent();
                            LogUtil.i("zdydebug","准备跳登录  位置 19         "+Thread.currentThread().getId());
                                intent.setClass(HttpRequest.getInstance().getContext(), LoginActivity.class);
                            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                            HttpRequest.getInstance().getContext().startActivity(intent);
                            return;
                    }
                    // With no counted activity, the expiry is reported to fail with the server's
                    // own code and message.
                    failResponse.setFailCode(exption.getResultCode());
                    failResponse.setFailMsg(exption.getMsg());
                    parseFailMsg(failResponse);


                } else if (exption.getResultCode().equals("401008")) {//需要重置密码
                    // parseFailMsg is not applied here, so this fixed message also appears in
                    // official builds.
                    failResponse.setFailCode(exption.getResultCode());
                    failResponse.setFailMsg("为加强数据保护，好用气安全升级，请您重置密码");



                } else {
                    failResponse.setFailCode(exption.getResultCode());
                    failResponse.setFailMsg(exption.getMsg());
                    parseFailMsg(failResponse);
                }
            } catch (Exception ex) {

                failResponse.setFailCode(exption.getResultCode());
                failResponse.setFailMsg(exption.getMsg());
                parseFailMsg(failResponse);
            }
        }
        //无网络异常
        else if (e instanceof UnknownHostException) {
            // parseFailMsg is not applied here either, so "请打开网络" is always kept.
            failResponse.setFailCode(TradeErrorConstance.UnknownHost);
            failResponse.setFailMsg("请打开网络");
        }
        //请求超时异常
        else if (e instanceof SocketTimeoutException) {
            failResponse.setFailCode(TradeErrorConstance.socketTimeOut);
            failResponse.setFailMsg("请求超时");
            parseFailMsg(failResponse);
        }
        //连接失败异常
        else if (e instanceof ConnectException) {
            failResponse.setFailCode(TradeErrorConstance.connectException);
            failResponse.setFailMsg("连接失败");
            parseFailMsg(failResponse);
        }
        //检查获取到的错误信息是否是401
        else if (e instanceof HttpException) {
            try {
                HttpException exception = (HttpException) e;
                // HTTP 401 follows the same expiry steps as the API codes. Without a counted
                // activity it reports code "401" with a fixed message.
                if (exception.code() == 401) {
                    LogUtil.i("httpException登录失效");
                    TradeSubscriberManger.getInstance().allUnsubscribed();
                    UserManger.getInstance().clearALLInfo(HttpRequest.getInstance().getContext());
                    // 登录失效，通知登出
                    EventBus.getDefault().post(new MessageEvent("login_out"));

                    if (BaseApplication.numberAcCount>0){
                        LogUtil.i("zdydebug","2");
                            ToastUtils.showS(HttpRequest.getInstance().getContext(), "未登录或登录状态已失效，请重新登录!");
                            Intent intent = new Intent();
                            LogUtil.i("zdydebug","准备跳登录  位置 20         "+Thread.currentThread().getId());
                            // Reading the request URL goes through response(); any exception
                            // thrown on this path is caught below and treated as expiry.
                            LogUtil.i("zdydebug","导致跳登录的请求         " + ((HttpException) e).response().raw().request().url().url().toString()+"        "+Thread.currentThread().getId() );

                                intent.setClass(HttpRequest.getInstance().getContext(), LoginActivity.class);
                            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);

                            HttpRequest.getInstance().getContext().startActivity(intent);
                            return;
                    }else {
                        TradeSubscriberManger.getInstance().allUnsubscribed();
                        UserManger.getInstance().clearALLInfo(HttpRequest.getInstance().getContext());
                        failResponse.setFailCode("401");
                        LogUtil.i("zdydebug","1");

                        failResponse.setFailMsg("未登录或登录状态已失效，请重新登录!");
                    }

                } else {
                    // For example, HTTP 500 with message "Server Error" gives code "500" and the
                    // message "网络请求失败:Server Error" with the URL appended directly after it.
                    failResponse.setFailCode(exception.code() + "");
                    failResponse.setFailMsg("网络请求失败" + (StringUtil.isNotEmpty(exception.message()) ? (":" + exception.message()) : "") +
                            ((HttpException) e).response().raw().request().url().url());

                    parseFailMsg(failResponse);
                }
            } catch (Exception ex) {
                // Any exception inside the HttpException handling, including one from starting the
                // activity, ends as a session expiry: everything is disposed, user info is cleared
                // and the code is "401".
                TradeSubscriberManger.getInstance().allUnsubscribed();
                UserManger.getInstance().clearALLInfo(HttpRequest.getInstance().getContext());
                failResponse.setFailCode("401");
                LogUtil.i("zdydebug","3");
                failResponse.setFailMsg("未登录或登录状态已失效，请重新登录!");
            }

        }
        //未知异常捕获
        else {
            failResponse.setFailCode(TradeErrorConstance.unknownException);
            failResponse.setFailMsg("请求失败");
            parseFailMsg(failResponse);
        }
        // This line is reached on every path except the two login redirects.
        fail(failResponse);
        e.printStackTrace();
    }

    @Override
    public void onNext(T t) {
        // A null item is reported as an unknownException failure rather than passed to call.
        if (t != null) {
            call(t);
        } else {
            FailResponse failResponse = new FailResponse();
            failResponse.setFailCode(TradeErrorConstance.unknownException);
            failResponse.setFailMsg("请求失败");
            parseFailMsg(failResponse);
            fail(failResponse);
        }
    }


    /**
     * 正式环境下清空调试用的错误信息
     */
    private void parseFailMsg(FailResponse failResponse) {
        // The message is blanked only when both conditions hold: an official build and a code that
        // AppUtils.isDebugMsg flags. In every other case it is left unchanged.
        if (AppUtils.isOfficial() && AppUtils.isDebugMsg(failResponse.getFailCode())) {
            failResponse.setFailMsg("");
        }
    }


}
