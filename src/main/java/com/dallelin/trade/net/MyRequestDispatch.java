/*
 * Starts a request by subscribing a wrapper around the caller's subscriber, and builds service
 * interfaces on the login base address with the session-carrying client config.
 */
package com.dallelin.trade.net;

import com.renladex.HttpServerAPi;
import com.dallelin.trade.net.subscriber.ProxyTradeSubscriber;
import com.dallelin.trade.net.subscriber.TradeSubscriber;

import io.reactivex.rxjava3.core.Observable;

/**
 * 发出请求：经 ProxyTradeSubscriber 订阅，登录失效时可自动登录后重发
 */
public class MyRequestDispatch {

    public static <T> void excute(Observable<T> observable, TradeSubscriber<T> subscriber) {
        // The observable itself is handed to the wrapper so it can be subscribed again for a
        // resend.
        observable.subscribe(new ProxyTradeSubscriber(observable, subscriber));
    }

    /** 登录、短信、注册等接口 */
    public static <T> T getHttpApiServer(Class<T> service) {
        return HttpServerAPi.getApiServer(OKHttpConfigUtils.getOKHttpConfig(), NetApiConfig.BASEURL, service);
    }
}
