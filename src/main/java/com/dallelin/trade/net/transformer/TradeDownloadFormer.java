/*
 * RxJava transformer that turns each OkHttp ResponseBody into an observable emitting the path
 * where the body was written. The upstream is subscribed and unsubscribed on the io scheduler.
 * Each body is streamed into the file at savePath, replacing what was there, and results are
 * delivered on the Android main thread. A successful copy emits the path and then completes. A
 * failed copy emits an APIExcption with code "100000" and no value.
 */
package com.dallelin.trade.net.transformer;

import com.renladex.APIExcption;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TradeDownloadFormer implements Observable.Transformer<ResponseBody,String>{

    /**
     * Fixed at construction, so every body passing through one instance is written to the same
     * file.
     */
    private String savePath;
    public TradeDownloadFormer(String savePath) {
        this.savePath=savePath;
    }
    @Override
    public Observable<String> call(Observable<ResponseBody> responseBodyObservable) {
        // flatMap comes before observeOn, so the file copy runs on the io thread.
        return responseBodyObservable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new Func1<ResponseBody, Observable<String>>() {
                    @Override
                    public Observable<String> call(ResponseBody responseBody) {
                        File file = new File(savePath);
                        try{
                            // Delete-then-create clears old contents; exceptions here are ignored,
                            // and the FileOutputStream below creates or truncates the file anyway.
                            if(file.exists()){
                                file.delete();
                            }
                            file.createNewFile();
                        }catch (Exception e){

                        }

                        InputStream is = null;
                        // Reads at most 10240 bytes at a time; a 25,000-byte body needs at least
                        // three reads, for example 10240 + 10240 + 4520.
                        byte[] buf = new byte[10240];
                        int len = 0;
                        FileOutputStream fos = null;
                        // a failure while closing the streams also yields the error result
                        try {
                            try {
                                responseBody.contentLength();
                                is = responseBody.byteStream();
                                fos = new FileOutputStream(file);
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                }
                                fos.flush();
                                //返回
                                return Observable.create(new Observable.OnSubscribe<String>() {
                                    @Override
                                    public void call(Subscriber<? super String> subscriber) {
                                        try {
                                            subscriber.onNext(savePath);
                                            subscriber.onCompleted();
                                        }catch (Exception e){
                                            // The error is sent only while the subscriber is still
                                            // subscribed.
                                            if (!subscriber.isUnsubscribed())
                                                subscriber.onError(new APIExcption("100000", "获取失败"));
                                        }
                                    }
                                });

                            } catch (IOException e) {
                            } finally {
                                if (is != null)
                                    is.close();
                                if (fos != null)
                                    fos.close();
                            }
                        } catch (IOException e) {
                        }
                        // Reached only after an IOException while copying or closing, so no path
                        // is emitted on this route.
                        return Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                subscriber.onError(new APIExcption("100000", "获取失败"));
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
