/*
 * Base for API facades that hold a RequestClinet built from an OKHttpConfig, a base URL and a
 * service interface; subclasses decide how an Observable is run against a Subscriber.
 */
package com.renladex;

import io.reactivex.rxjava3.core.Observable;

import org.reactivestreams.Subscriber;

public abstract class ApiServerImpl<T> {

    private RequestClinet<T> client;
    private T apiServer;

    public ApiServerImpl(OKHttpConfig config,String baseUrl, Class<T> service) {
        /**创建RxJava请求客户端*/
        this.client = new RequestClinet<>(config,baseUrl,service);
    }


    public abstract void excute(Observable observable, Subscriber subscriber);

    /**
     * Delegates to the client on every call.
     */
    public T getApiServer(){
        return client.getApiService();
    }

}
