/*
 * Turns a stream of OkHttp response bodies into a stream of objects of the configured class, for
 * use with Observable.compose. apply moves the work onto the io scheduler, hands each body to
 * flatResponse, and delivers results on the Android main thread. flatResponse reads the whole body
 * as UTF-8 JSON and takes its "body" member. It checks resultCode and resultDesc inside that
 * member, then emits either the Gson-parsed body followed by completion, or a single APIExcption.
 * Malformed JSON and every other failure end as an APIExcption with code "-1000".
 */
package com.dallelin.hyn.net;

import android.text.TextUtils;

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

public class HynTransFormer<T> implements ObservableTransformer<ResponseBody,T>{

    /**
     * Target type handed to Gson; it must match the JSON found under "body", not the outer
     * envelope.
     */
    private Class<T> responseClass;

    public HynTransFormer(Class<T> responseClass){
        this.responseClass = responseClass;
    }

    @Override
    public ObservableSource<T> apply(Observable<ResponseBody> upstream) {
        // subscribeOn(io) makes the upstream run on an io thread, and with it the flatMap and the
        // parsing inside it; only the results and errors are moved to the main thread.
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

        // Each body yields at most one item: onNext then onComplete on success, or a single
        // onError.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) throws Throwable {

                try {
                    BufferedSource source = responseBody.source();
                    // Requesting Long.MAX_VALUE bytes pulls the entire body into the source's
                    // buffer before it is read.
                    source.request(Long.MAX_VALUE);
                    Buffer buffer = source.buffer();
                    Charset charset = Charset.forName("UTF-8");
                    // OkHttp reports -1 for an unknown length, so only a known zero length skips
                    // parsing. In that case the -1000 error is emitted.
                    if(responseBody.contentLength() != 0){
                        LogUtil.i("");
                        // Reading from a clone leaves the source buffer itself unconsumed.
                        String json = buffer.clone().readString(charset);
                        LogUtil.i(json);
                        JSONObject jsonObject = new JSONObject(json);

                        // optString returns "" when "body" is missing or null, and returns the
                        // string form when it holds a nested object, so both {"body":{...}} and a
                        // body sent as a JSON string reach the parse below.
                        String body = jsonObject.optString("body");

                        if(TextUtils.isEmpty(body)){
                            e.onError(new APIExcption("-1000","无数据返回"));
                        }else{
                            JSONObject bodyObj = new JSONObject(body);
                            String resultCode = bodyObj.optString("resultCode");
                            String resultDesc = bodyObj.optString("resultDesc");
                            // Either test is enough, e.g. resultCode "1000" with any description,
                            // or any code with resultDesc "成功"; a body of
                            // {"resultCode":"2001","resultDesc":"失败"} instead becomes
                            // APIExcption("2001","失败").
                            if(resultCode.equals("1000") || StringUtil.isQualsStr(resultDesc,"成功")){
                                if(!e.isDisposed()){
                                    // Gson maps the inner body text, not the whole response, onto
                                    // responseClass.
                                    e.onNext(new Gson().fromJson(body,responseClass));
                                }
                            }else{
                                if(!e.isDisposed()){
                                    e.onError(new APIExcption(resultCode,resultDesc));
                                    // Returning here keeps onComplete from following the error,
                                    // since a stream ends with one terminal event.
                                    return;
                                }
                            }

                            if(!e.isDisposed()){
                                e.onComplete();
                            }
                        }


                    }else{
                        e.onError(new APIExcption("-1000","无数据返回"));
                    }
                }catch (Exception ex){
                    // Exceptions from reading, from JSONObject parsing and from Gson are all
                    // reported with this one code and message, so callers cannot tell them apart.
                    e.onError(new APIExcption("-1000","数据错误"));
                }
            }
        });

    }
}
