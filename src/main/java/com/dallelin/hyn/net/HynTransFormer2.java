/*
 * Turns a stream of OkHttp response bodies into objects of the configured class, for an envelope
 * with "state", "describe" and a "results" payload. apply runs the reading on the io scheduler
 * through flatResponse and delivers on the Android main thread. flatResponse reads the full body
 * as UTF-8 and accepts state "000000" or describe "SUCCESS". It then emits only the "results"
 * member mapped by Gson, followed by completion. Any other state becomes an APIExcption carrying
 * state and describe, and exceptions while reading or parsing become APIExcption "-1000".
 */
package com.dallelin.hyn.net;

import com.google.gson.Gson;
import com.renladex.APIExcption;
import com.dallelin.utils.LogUtil;
import com.dallelin.utils.StringUtil;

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

public class HynTransFormer2<T> implements ObservableTransformer<ResponseBody,T>{

    /**
     * Gson target for the "results" value only, not for the envelope.
     */
    private Class<T> responseClass;

    public HynTransFormer2(Class<T> responseClass){
        this.responseClass = responseClass;
    }

    @Override
    public ObservableSource<T> apply(Observable<ResponseBody> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, Observable<T>>() {
                    @Override
                    public Observable<T> apply(ResponseBody responseBody) throws Throwable {
                        return flatResponse(responseBody);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 结果过滤
     */
    private Observable<T> flatResponse(ResponseBody responseBody){

        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) throws Throwable {

                try {
                    BufferedSource source = responseBody.source();
                    // Pulls the whole body into the buffer so the clone read below sees all of it.
                    source.request(Long.MAX_VALUE);
                    Buffer buffer = source.buffer();
                    Charset charset = Charset.forName("UTF-8");
                    // A length of -1 (unknown) is still parsed, while a zero length emits the -1000 error.
                    if(responseBody.contentLength() != 0){
                        LogUtil.i("");
                        String json = buffer.clone().readString(charset);
                        LogUtil.i(json);
                        JSONObject jsonObject = new JSONObject(json);

                        String state = jsonObject.optString("state");
                        String describe = jsonObject.optString("describe");
                        // optString gives the text of "results" whether it holds an object, an
                        // array or a string, and Gson then parses that text.
                        String results = jsonObject.optString("results");

                        // Either test suffices: {"state":"000000","describe":"x"} and
                        // {"state":"500","describe":"SUCCESS"} both succeed, while
                        // {"state":"500","describe":"busy"} fails with APIExcption("500","busy").
                        if(StringUtil.isQualsStr(state,"000000") || StringUtil.isQualsStr(describe,"SUCCESS")){
                            if(!e.isDisposed()){
                                e.onNext(new Gson().fromJson(results,responseClass));
                            }
                        }else{
                            if(!e.isDisposed()){
                                e.onError(new APIExcption(state,describe));
                                // Returning keeps onComplete from following the error.
                                return;
                            }
                        }
                        if(!e.isDisposed()){
                            e.onComplete();
                        }
                    }else{
                        e.onError(new APIExcption("-1000","无数据返回"));
                    }
                }catch (Exception ex){
                    // If emitting the "数据错误" error itself throws, a second attempt is made with
                    // the message "接口报错".
                    try {
                        e.onError(new APIExcption("-1000", "数据错误"));
                    }catch (Exception exx){
                        e.onError(new APIExcption("-1000", "接口报错"));
                    }
                }
            }
        });

    }
}
