/*
 * A singleton that binds or removes the push alias for the current user. init must run first, to
 * set the context and register on EventBus. login and deleteAlias start the push SDK operations,
 * and each completion arrives later as an EventBus MessageEvent. The stored listener is called
 * once and then cleared.
 */
package com.dallelin.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.dallelin.eventMsg.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 极光别名登录/登出：别名用客户 id。结果由推送回调发出的 jiguang_login_in / jiguang_login_out 事件带回
 */
public class JPushLogin {
    /** 别名操作序号：0 登录，1 登出（推送回调按序号区分） */
    private static final int SEQUENCE_LOGIN = 0;
    private static final int SEQUENCE_LOGOUT = 1;
    private static JPushLogin instance;
    private Context context;
    private boolean isLogin;
    private JiGuangLogoutListener loginListener;
    /**
     * Only one pending listener is kept per operation. A second call before the event arrives
     * replaces the first listener, and the replaced one is never called.
     */
    private JiGuangLogoutListener logoutListener;

    public interface JiGuangLogoutListener {
        void onfinish(boolean isLogout);
    }

    public static synchronized JPushLogin getInstance() {
        if (instance == null) {
            instance = new JPushLogin();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept so the singleton does not hold an Activity.
        this.context = context.getApplicationContext();
        // The check avoids registering twice when init is called more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void login(String alias, boolean isLogin, JiGuangLogoutListener listener) {
        this.isLogin = isLogin;
        loginListener = listener;
        // The sequence number lets the push callback tell this set operation apart from a delete.
        JPushInterface.setAlias(context, SEQUENCE_LOGIN, alias);
    }

    public void deleteAlias(JiGuangLogoutListener listener) {
        logoutListener = listener;
        JPushInterface.deleteAlias(context, SEQUENCE_LOGOUT);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // The listener is always passed true and is cleared, so a repeated event does not call it
        // again.
        if ("jiguang_login_in".equals(event.getTYPE()) && loginListener != null) {
            loginListener.onfinish(true);
            loginListener = null;
        } else if ("jiguang_login_out".equals(event.getTYPE()) && logoutListener != null) {
            logoutListener.onfinish(true);
            logoutListener = null;
        }
    }
}
