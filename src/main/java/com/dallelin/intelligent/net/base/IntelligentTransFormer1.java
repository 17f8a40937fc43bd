/*
 * RxJava transformer that turns a raw response body into its text, used for the claw status call.
 * Like IntelligentTransFormer, it subscribes on the io scheduler and delivers on the Android main
 * thread. It does no JSON check, and emits the whole UTF-8 body as a single string followed by
 * completion.
 */
package com.dallelin.intelligent.net.base;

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

public class IntelligentTransFormer1 implements ObservableTransformer<ResponseBody, String> {

    @Override
    public ObservableSource<String> apply(Observable<okhttp3.ResponseBody> upstream) {
        return upstream
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, Observable<String>>() {
                    @Override
                    public Observable<String> apply(ResponseBody response) throws Throwable {
                        return flatResponse(response);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<String> flatResponse(final ResponseBody response) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Throwable {
                try {
                    BufferedSource source = response.source();
                    // Buffers the full body so that the clone below holds all of it.
                    source.request(Long.MAX_VALUE);
                    Buffer copy = source.buffer();
                    Charset UTF8 = Charset.forName("UTF-8");
                    //响应内容不为空时解析
                    if (response.contentLength() != 0) {
                        LogUtil.i("");
                        // Decodes as UTF-8 regardless of any charset in the response headers; the
                        // text is not trimmed, so surrounding whitespace stays in the emitted
                        // string.
                        String result = copy.clone().readString(UTF8);
                        LogUtil.i(result);
                        if (result != null) {
                            if (!emitter.isDisposed()) {
                                emitter.onNext(result);
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new APIExcption("-1", "无返回"));
                                return;
                            }
                        }
                        if (!emitter.isDisposed()) {
                            emitter.onComplete();
                        }
                    } else if (!emitter.isDisposed()) {
                        // A declared zero length completes with no item, so subscribers see
                        // completion without a value; an unknown length still emits, possibly an
                        // empty string.
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    // Any read failure becomes APIExcption with code -1000.
                    emitter.onError(new APIExcption("-1000", "数据错误"));
                }
            }
        });
    }
}
