package com.dallelin.trade.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renladex.APIExcption;
import com.renladex.response.BaseResponse;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * 拆开交易接口的 BaseResponse：成功时发出 data，否则以 APIExcption 报错；在 IO 线程请求，主线程回调
 */
public class MyFilterFactory {

    public static <T> Observable<T> compose(Observable<BaseResponse<T>> observable) {
        return observable.subscribeOn(Schedulers.io())
                .flatMap(response -> {
                    if (!response.isSuccess()) {
                        return Observable.<T>error(new APIExcption(response.getCode(), response.getMessage()));
                    }
                    if (response.getData() == null) {
                        return Observable.<T>error(new APIExcption("-1000", "数据错误"));
                    }
                    return Observable.just(response.getData());
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** 图片接口：把返回体解码成 Bitmap */
    public static Observable<Bitmap> composeForBitmap(Observable<ResponseBody> observable) {
        return observable.subscribeOn(Schedulers.io())
                .flatMap(body -> {
                    Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
                    return bitmap == null ? Observable.<Bitmap>error(new APIExcption("-1000", "数据错误"))
                            : Observable.just(bitmap);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
