/*
 * RxJava transformer that turns a raw response body into one bean of the given class. The request
 * runs on the io scheduler, and each body is buffered, logged and checked for a "code" of "0" or a
 * true "success" field. A passing body is then mapped by Gson and delivered on the Android main
 * thread, while other codes become APIExcption with the server code and message.
 */
package com.dallelin.intelligent.net.base;

import com.google.gson.Gson;
import com.renladex.APIExcption;
import com.dallelin.utils.LogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.nio.charset.Charset;

import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

public class IntelligentTransFormer<T> implements ObservableTransformer<ResponseBody, T> {

    private Class<T> responseClass;

    public IntelligentTransFormer(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    @Override
    public ObservableSource<T> apply(Observable<ResponseBody> upstream) {
        return upstream
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, Observable<T>>() {
                    @Override
                    public Observable<T> apply(ResponseBody response) throws Throwable {
                        return flatResponse(response);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<T> flatResponse(final ResponseBody response) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Throwable {
                try {
                    BufferedSource source = response.source();
                    // Forces the whole body into the source buffer so it can be read at once.
                    source.request(Long.MAX_VALUE);
                    Buffer copy = source.buffer();
                    Charset UTF8 = Charset.forName("UTF-8");
                    //响应内容不为空时解析
                    if (response.contentLength() != 0) {
                        LogUtil.i("");
                        // Reads from a clone, so the source buffer itself is not consumed.
                        String result = copy.clone().readString(UTF8);
                        LogUtil.i(result);
                        JSONObject jsonObject = new JSONObject(result);
                        String resultCode = jsonObject.optString("code");
                        // Missing fields fall back to "" for code and false for success.
                        boolean success = jsonObject.optBoolean("success", false);
                        String resultStr = jsonObject.optString("message");
                        // Example: {"code":"200","success":true} and {"code":"0"} pass, while
                        // {"code":"500","message":"busy"} fails with APIExcption("500","busy").
                        if (resultCode.equals("0") || success) {
                            if (!emitter.isDisposed()) {
                                Gson gson = new Gson();
                                // The whole JSON document is mapped, so responseClass must model
                                // the envelope, not just its data.
                                T t = gson.fromJson(result, responseClass);
                                emitter.onNext(t);
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                // Returning skips onComplete, since a terminated emitter must get
                                // no further events.
                                emitter.onError(new APIExcption(resultCode, resultStr));
                                return;
                            }
                        }
                        if (!emitter.isDisposed()) {
                            emitter.onComplete();
                        }
                    } else if (!emitter.isDisposed()) {
                        // A declared length of 0 completes with no item, while an unknown length
                        // (-1) still goes through parsing above.
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    // Read, JSON and Gson failures all surface as code -1000 with a fixed message.
                    emitter.onError(new APIExcption("-1000", "数据错误"));
                }
            }
        });
    }
}
