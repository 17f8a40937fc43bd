/*
 * Fetches the weighbridge-ticket QR data from a full URL through Retrofit and RxJava and returns
 * the raw body text, or an error code, to an INetCallBack. getUrl accepts only URLs that contain
 * the qrCode path. It splits the URL into a base address, a path and query parameters, and builds
 * an ApiServer on that base with the client settings from getOKHttpConfig. The request runs on the
 * io scheduler. Results are delivered on the Android main thread, where onNext reads the whole
 * body as UTF-8 and onError maps failures to codes.
 */
package com.dallelin.tradeJsBridge;

import android.net.Uri;

import com.renladex.HttpServerAPi;
import com.renladex.OKHttpConfig;
import com.dallelin.utils.LogUtil;
import com.dallelin.utils.StringUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.adapter.rxjava.HttpException;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

public class HttpModelFunc {

    /**
     * This Retrofit interface takes the path as a variable, so one service instance can reach any
     * path on the base URL passed to HttpServerAPi.
     */
    public interface ApiServer {

        @Streaming
        @GET("{path}")
        Observable<ResponseBody> getUrl(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> url);

        @Streaming
        @POST("{path}")
        Observable<ResponseBody> postUrl(@Path(value = "path", encoded = true) String path, @Body RequestBody body);
    }

    /**
     * 通过OkHttp请求磅单二维码地址，结果通过回调返回
     * @param url 请求的url
     */
    public void getUrl(String url, final INetCallBack iNetCallBack) {
        // Other URLs, including empty ones, never reach the network and get onNetFail(200000,
        // "非磅单二维码") instead.
        if(!StringUtil.isEmpty(url)&&url.contains("app/electronicPound/v2/qrCode")){
            Uri uri = Uri.parse(url);
            String mainStr = uri.getScheme() + "://" + uri.getHost();
            // Uri.getPort returns -1 when the URL names no port, so the port is appended only when
            // one is present.
            if (uri.getPort() > 0) {
                mainStr += ":" + uri.getPort();
            }
            Map<String, String> params = new HashMap<>();
            // Each query parameter becomes a QueryMap entry that Retrofit re-encodes. Only the
            // first value of a repeated name is kept, because getQueryParameter returns one value.
            if (uri.getQuery() != null) {
                Set<String> paramsSec = uri.getQueryParameterNames();
                if (paramsSec != null) {
                    for (String param : paramsSec) {
                        params.put(param, uri.getQueryParameter(param));
                    }
                }
            }
            HttpServerAPi.getApiServer(getOKHttpConfig(),mainStr,ApiServer.class)
                    .getUrl(uri.getPath(),params)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        BufferedSource source = responseBody.source();
                        // Requesting Long.MAX_VALUE bytes loads the whole body into the source's
                        // buffer before it is read.
                        source.request(Long.MAX_VALUE); // Buffer the entire body.
                        Buffer buffer = source.buffer();
                        Charset UTF8 = Charset.forName("UTF-8");
                        // contentLength is -1 when the length is unknown, and that still passes
                        // this check. Only a declared length of zero is reported as 999999
                        // "数据解析失败".
                        if (responseBody.contentLength() != 0) {
                            LogUtil.i("");
                            // Reading from a clone leaves the original buffer untouched.
                            String result = buffer.clone().readString(UTF8);
                            if(iNetCallBack!=null){
                                iNetCallBack.onNetSuccess(result);
                            }
                        }else{
                            if(iNetCallBack!=null){
                                iNetCallBack.onNetFail(999999,"数据解析失败");
                            }
                        }
                    }catch (Exception e){
                        if(iNetCallBack!=null){
                            iNetCallBack.onNetFail(999999,"数据解析失败");
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Unknown host, socket timeout and connect failures are all reported as 200000
                    // "网络失败".
                    if (e instanceof UnknownHostException || e instanceof java.net.SocketTimeoutException|| e instanceof java.net.ConnectException) {
                        if(iNetCallBack!=null){
                            iNetCallBack.onNetFail(200000,"网络失败");
                        }
                    }else if(e instanceof HttpException){
                        if(iNetCallBack!=null){
                            iNetCallBack.onNetFail(((HttpException) e).code(),((HttpException) e).getMessage());
                        }
                    }
                }
                @Override
                public void onComplete() {

                }
            });
        }else{
            if(iNetCallBack!=null){
                iNetCallBack.onNetFail(200000,"非磅单二维码");
            }
        }
    }

    /**
     * The client gets a connect timeout of 18000 and an interceptor that proceeds with the request
     * unchanged.
     */
    public OKHttpConfig getOKHttpConfig() {
        OKHttpConfig.Builder builder = new OKHttpConfig.Builder()
                .setConnectTimeOut(18000)
                .setInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        return chain.proceed(originalRequest);
                    }
                });
        return builder.builder();
    }


    /**
     * The result contract: onNetSuccess receives the decoded body text, and onNetFail receives
     * either an HTTP status or 999999 or 200000 with a Chinese message.
     */
    public interface INetCallBack {
        void onNetFail(int code, String msg);
        void onNetSuccess(String data);
    }
}
