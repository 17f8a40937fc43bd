/*
 * Turns a stream of OkHttp response bodies into objects of the configured class, for a flat JSON
 * envelope that carries a boolean "success" next to its data. apply runs the work on the io
 * scheduler, passes each body to flatResponse, and delivers on the Android main thread.
 * flatResponse reads the full body as UTF-8. On success, Gson parses the whole JSON text into
 * responseClass and completion follows; otherwise errorCode and errorMsg become an APIExcption.
 * Read or parse failures become APIExcption "-1000".
 */
package com.dallelin.hyn.net;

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

public class HynTransFormer1<T> implements ObservableTransformer<ResponseBody,T>{

    /**
     * Gson target; the whole response is parsed into it, so it describes the envelope, including
     * the success and error fields.
     */
    private Class<T> responseClass;

    public HynTransFormer1(Class<T> responseClass){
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
                    // Buffers the complete body so the clone below holds all of it.
                    source.request(Long.MAX_VALUE);
                    Buffer buffer = source.buffer();
                    Charset charset = Charset.forName("UTF-8");
                    // A length of -1 (unknown) is still parsed, while a zero length emits the -1000 error.
                    if(responseBody.contentLength() != 0){
                        LogUtil.i("");
                        String json = buffer.clone().readString(charset);
                        LogUtil.i(json);
                        JSONObject jsonObject = new JSONObject(json);

                        // optBoolean yields false when "success" is absent or not a boolean, so
                        // such a response takes the error path.
                        Boolean success = jsonObject.optBoolean("success");
                        jsonObject.optString("message");
                        // Both default to "" when absent, e.g. {"success":false} produces
                        // APIExcption("","").
                        String errorCode = jsonObject.optString("errorCode");
                        String errorMsg = jsonObject.optString("errorMsg");

                        if(success){
                            if(!e.isDisposed()){
                                // The full response text, not a nested member, is mapped onto
                                // responseClass.
                                e.onNext(new Gson().fromJson(json,responseClass));
                            }
                        }else{
                            if(!e.isDisposed()){
                                e.onError(new APIExcption(errorCode,errorMsg));
                                // Stops here so no onComplete follows the error.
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
                    // JSON syntax errors, Gson mapping errors and read errors all collapse to this
                    // one code and message.
                    e.onError(new APIExcption("-1000","数据错误"));
                }
            }
        });

    }
}
