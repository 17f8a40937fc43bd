/*
 * Turns a stream of raw HTTP response bodies into a stream of objects of the requested class. Each
 * body is fully buffered and read as UTF-8 JSON, then checked for a "code" field equal to "0".
 * Only on that match is the whole text deserialized by Gson into responseClass and emitted,
 * followed by completion. Any other code becomes an APIExcption carrying errorCode and errorMsg. A
 * declared empty body, or any exception while reading or parsing, becomes an APIExcption with code
 * "-1000".
 */
package com.dallelin.hyn.net;

import com.google.gson.Gson;
import com.renladex.APIExcption;
import com.dallelin.utils.LogUtil;

import java.nio.charset.Charset;

import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HynTransFormer3<T>  implements Observable.Transformer<ResponseBody, T>{
    /**
     * Gson target type; the whole JSON text, envelope fields included, is mapped onto this class.
     */
    private Class<T> responseClass;
    public HynTransFormer3(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    @Override
    public Observable<T> call(Observable<ResponseBody> apiResponseObservable) {
        // subscribeOn moves the upstream request to the IO scheduler, while the trailing observeOn
        // delivers onNext, onError and onCompleted on the Android main thread; each body becomes
        // an observable that emits at most one item.
        return apiResponseObservable.subscribeOn(Schedulers.io()) // http请求在子线程
                .flatMap(new Func1<ResponseBody, Observable<T>>() {

                    @Override
                    public Observable<T> call(ResponseBody response) {
                        return flatResponse(response);
                    }

                }).observeOn(AndroidSchedulers.mainThread()); // 回调在主线程
    }

    /**
     * 过滤 code ,将响应体解析为 Observable<T>
     *
     * @param response 含 code/errorCode/errorMsg 属性的响应体
     * @return 只带 T 属性的对象
     */
    private Observable<T> flatResponse(final ResponseBody response) {
        Observable<T> tmp = Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    BufferedSource source = response.source();

                    // Reads until the source is exhausted, so the buffer afterwards holds every
                    // byte of the body.
                    source.request(Long.MAX_VALUE);  // Buffer the entire body.

                    Buffer buffer = source.buffer();

                    Charset UTF8 = Charset.forName("UTF-8");

                    // contentLength() is -1 when the length is unknown, so such bodies are still
                    // parsed. With a declared length of 0, the subscriber gets the -1000 error.
                    if (response.contentLength() != 0) {
                        LogUtil.i("");

                        // Reading the clone leaves the original bytes in the source buffer instead
                        // of consuming them.
                        Buffer clone = buffer.clone();

                        String json = clone.readString(UTF8);
                        LogUtil.i(json);
                        JSONObject msgJson = new JSONObject(json);
                        // optString yields "" for a missing key and turns a number into its text,
                        // so {"code":0} and {"code":"0"} both pass, while {"code":"1"} or no code
                        // at all goes to the error branch.
                        Boolean codeUsuallyRight = "0".equals(msgJson.optString("code"));

                        String message = msgJson.optString("message");
                        String errorCode = msgJson.optString("errorCode");

                        String errorMsg =  msgJson.optString("errorMsg");


                        if (codeUsuallyRight) {  // 是正常APIModel
                            if (!subscriber.isUnsubscribed()) {

                                Gson gson = new Gson();
                                T t = gson.fromJson(json,responseClass);
                                subscriber.onNext(t);
                            }

                        } else { //非正常APIModel 抛出异常
                            if (!subscriber.isUnsubscribed()) {


                                // The early return stops onCompleted from following the error,
                                // since a terminated subscriber must get no further events.
                                subscriber.onError(new APIExcption(errorCode, errorMsg));
                                return;
                            }
                        }
                        // Reached after the successful emission, so completion always follows
                        // onNext.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }

                    } else {
                        subscriber.onError(new APIExcption("-1000", "无数据返回"));
                    }
                } catch (Exception e) { // 该异常专指 json解析异常 或者是自己要抛出的 API 异常
                    try {
                        // Covers JSON syntax errors and Gson mapping failures alike, all reported
                        // as "-1000"; if delivering that error throws, a second attempt is made
                        // with a different message.
                        subscriber.onError(new APIExcption("-1000", "数据错误"));
                    } catch (Exception E) {
                        subscriber.onError(new APIExcption("-1000", "接口报错"));

                    }


                }
            }
        });

        return tmp;
    }
}
