/*
 * Coordinates silent re-login when requests fail authentication. ProxyTradeSubscriber passes its
 * failed request to addTradeSubscriber, and the first call that finds no flow running starts
 * UserManger's autoLogin with this singleton as callback, while later ones wait in the list.
 * loginSuccess replays each queued request; loginFail logs the user out and then either opens
 * LoginActivity or fails each queued request. The static isAutoLogin flag keeps a second flow from
 * starting, and enterModifyPwdPage holds it for twenty minutes after a forced password reset.
 */
package com.dallelin.trade.net.login;

import android.content.Intent;
import android.os.Bundle;

import com.li.network.HttpRequest;
import com.dallelin.base.BaseApplication;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.trade.activity.LoginActivity;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.net.subscriber.ProxyTradeSubscriber;
import com.dallelin.trade.net.subscriber.TradeSubscriberManger;
import com.dallelin.trade.utils.ToastUtils;
import com.dallelin.utils.LogUtil;

import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 业务层的业务,此类用于当token失效时自动重新登录,失败则跳转登录页
 * 不用在业务层考虑token失效的问题,在本类自动处理
 */
public class LoginBussiness implements UserManger.ILoginCallBack {
    private static LoginBussiness instance;
    /**
     * True while an automatic login or the password-reset lockout is running; while it is set, new
     * requests are queued but no further autoLogin starts.
     */
    private static boolean isAutoLogin;
    /**
     * Requests waiting on the login outcome; the list is drained once per outcome and then swapped
     * for a fresh one.
     */
    private CopyOnWriteArrayList<ProxyTradeSubscriber> tradeSubscriberList = new CopyOnWriteArrayList<>();
    /**
     * One-shot listener that is told the next login result and then nulled, so it must be set
     * again before each wait.
     */
    private OnLoginCallBack onLoginCallBack;
    public static final Object LOCK = new Object();

    public void setOnLoginCallBack(OnLoginCallBack onLoginCallBack) {
        this.onLoginCallBack = onLoginCallBack;
    }


    /**
     * Set by loginSuccess and not cleared anywhere in this class; once true, addTradeSubscriber
     * replays requests at once instead of queuing them.
     */
    public static boolean isSuccessAutoLogin;

    private LoginBussiness() {

    }

    public static synchronized LoginBussiness getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new LoginBussiness();
            }
            return instance;
        }
    }

    /**
     * If a login has already succeeded, the pending listener and the request resume immediately
     * with success. Otherwise a non-null request is queued, and only the caller that finds
     * isAutoLogin false starts autoLogin, so three requests failing together cause one login and
     * three replays.
     */
    public void addTradeSubscriber(ProxyTradeSubscriber tradeSubscriber) {
        synchronized (LOCK) {
            if (tradeSubscriberList == null) {
                tradeSubscriberList = new CopyOnWriteArrayList<>();
            }
            if (isSuccessAutoLogin) {
                if (onLoginCallBack != null) {
                    onLoginCallBack.onLogin(true);
                    onLoginCallBack = null;
                }
                if (tradeSubscriber != null) {
                    tradeSubscriber.executeOriginalFunc(true, "", "");
                }
                return;
            }
            if (tradeSubscriber == null) {
                return;
            }
            // contains relies on equals, which ProxyTradeSubscriber does not override, so the same
            // proxy object is stored once while two proxies for one Observable are both kept.
            if (!tradeSubscriberList.contains(tradeSubscriber)) {
                tradeSubscriberList.add(tradeSubscriber);
            }


            if (!isAutoLogin) {
                isAutoLogin = true;
                UserManger.getInstance().autoLogin(this);
            }

        }
    }

    /**
     * Starts autoLogin with the caller's own callback only when UserManger reports a valid stored
     * login and no flow is running; the results go to callBack, not to this class.
     */
    public void loadingDefaultLogin(UserManger.ILoginCallBack callBack) {
        if (UserManger.getInstance().isLoginValid()) {
            if (!isAutoLogin) {
                isAutoLogin = true;
                UserManger.getInstance().autoLogin(callBack);
            }
        }
    }

    /**
     * Logs the user out at most once per lockout. Because isAutoLogin stays true until the
     * background thread has slept 1,200,000 ms (20 × 60 × 1000), repeated calls in that window do
     * nothing, and addTradeSubscriber queues requests without starting a login.
     */
    public synchronized void enterModifyPwdPage() {

        //执行清除用户信息
        synchronized (LOCK) {
            if (!isAutoLogin) {
                isAutoLogin = true;
                TradeSubscriberManger.getInstance().allUnsubscribed();

                UserManger.getInstance().clearALLInfo(HttpRequest.getInstance().getContext());
                EventBus.getDefault().post(new MessageEvent("login_out"));

                if (BaseApplication.numberAcCount > 0) {
                    ToastUtils.showS(HttpRequest.getInstance().getContext(), "为加强数据保护，好用气安全升级，请您重置密码");
                    Intent intent = new Intent();
                    LogUtil.i("zdydebug", "准备跳登录  位置 17         " + Thread.currentThread().getId());
                    intent.setClass(HttpRequest.getInstance().getContext(), LoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("errCode", "401008");
                    bundle.putString("errMsg", "为加强数据保护，好气网安全升级，请您重置密码");
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    HttpRequest.getInstance().getContext().startActivity(intent);
                }
                // 20分钟后才允许再次进入
                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        try {
                            sleep(1200000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isAutoLogin = false;
                    }
                }.start();
            }
        }
    }


    /**
     * The listener is notified outside LOCK, then under LOCK each queued request re-subscribes its
     * Observable; resetting isAutoLogin last lets the next authentication failure start a new
     * login.
     */
    @Override
    public void loginSuccess() {
        LogUtil.i("zdydebug", "LoginBussiness loginSuccess     " + Thread.currentThread().getId());
        isSuccessAutoLogin = true;
        UserManger.getInstance().clearLoginCallBack();
        if (onLoginCallBack != null) {
            LogUtil.i("zdydebug", "onLoginCallBack不为空执行  " + Thread.currentThread().getId());
            onLoginCallBack.onLogin(true);
            onLoginCallBack = null;
        }

        synchronized (LOCK) {
            for (ProxyTradeSubscriber tradeSubscriber : tradeSubscriberList) {
                LogUtil.i("zdydebug", "执行原来的请求  " + tradeSubscriber.getObservable().hashCode() + "         " + Thread.currentThread().getId());
                tradeSubscriber.executeOriginalFunc(true, "", "");
            }
            tradeSubscriberList.clear();
            tradeSubscriberList = new CopyOnWriteArrayList<>();
            isAutoLogin = false;
        }
    }

    /**
     * Logs out the same way as enterModifyPwdPage, and msg must be non-null when numberAcCount is
     * positive, because it is searched for the reset-password phrase that adds errCode 401008.
     */
    @Override
    public void loginFail(String code, String msg) {
        if (onLoginCallBack != null) {
            onLoginCallBack.onLogin(false);
            onLoginCallBack = null;
        }
        UserManger.getInstance().clearLoginCallBack();
        TradeSubscriberManger.getInstance().allUnsubscribed();
        UserManger.getInstance().clearALLInfo(HttpRequest.getInstance().getContext());
        EventBus.getDefault().post(new MessageEvent("login_out"));


        synchronized (LOCK) {
            if (BaseApplication.numberAcCount > 0) {
                LogUtil.i("zdydebug", "4");
                ToastUtils.showS(HttpRequest.getInstance().getContext(), "未登录或登录状态已失效，请重新登录!（" + code + ")");
                Intent intent = new Intent();
                LogUtil.i("zdydebug", "准备跳登录  位置 18         " + Thread.currentThread().getId());
                intent.setClass(HttpRequest.getInstance().getContext(), LoginActivity.class);
                if (msg.contains("重置密码")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("errCode", "401008");
                    bundle.putString("errMsg", msg);
                    intent.putExtras(bundle);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HttpRequest.getInstance().getContext().startActivity(intent);
            } else {
                // Queued requests are failed with the code only when no LoginActivity is opened;
                // in the other branch they are dropped without any callback.
                for (ProxyTradeSubscriber tradeSubscriber : tradeSubscriberList) {
                    LogUtil.i("zdydebug", "5");
                    tradeSubscriber.executeOriginalFunc(false, code, "未登录或登录状态已失效，请重新登录!（" + code + ")");
                }
            }


            tradeSubscriberList.clear();
            tradeSubscriberList = new CopyOnWriteArrayList<>();
            isAutoLogin = false;
        }
    }

    public interface OnLoginCallBack {
        void onLogin(boolean isSuccess);
    }
}
