/*
 * Builds observables for the intelligent service's three endpoints. Each public method builds a
 * new Retrofit client via HynRetrofitBuilder against the intelligent-service base URL and creates
 * ApiServer. It then composes the raw ResponseBody stream with a transformer that subscribes on
 * the io scheduler and delivers on the main thread: IntelligentTransFormer for JSON beans and
 * IntelligentTransFormer1 for the raw status string.
 */
package com.dallelin.intelligent.net;

import com.dallelin.hyn.net.HynRetrofitBuilder;
import com.dallelin.intelligent.net.base.IntelligentBaseResponse;
import com.dallelin.intelligent.net.base.IntelligentTransFormer;
import com.dallelin.intelligent.net.base.IntelligentTransFormer1;
import com.dallelin.intelligent.net.bean.QueryBindInfoDetailResponse;
import com.dallelin.trade.net.MyHttpServerApi;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class NetServerModel extends MyHttpServerApi {

    public Observable<QueryBindInfoDetailResponse> queryBindInfoDetail(String phone) {
        ApiServer api = HynRetrofitBuilder.getRetrofitBuilder().getRetrofitBuilder()
                .getIntelligent("https://api-gateway.example/intelligent-service/")
                .build().create(ApiServer.class);
        // Errors with APIExcption unless the JSON code is "0" or success is true.
        return api.queryBindInfoDetail(phone)
                .compose(new IntelligentTransFormer<QueryBindInfoDetailResponse>(QueryBindInfoDetailResponse.class));
    }


    public Observable<IntelligentBaseResponse> updateChatInitiated(String phone) {
        ApiServer api = HynRetrofitBuilder.getRetrofitBuilder().getRetrofitBuilder()
                .getIntelligent("https://api-gateway.example/intelligent-service/")
                .build().create(ApiServer.class);
        return api.updateChatInitiated(phone)
                .compose(new IntelligentTransFormer<IntelligentBaseResponse>(IntelligentBaseResponse.class));
    }


    public Observable<String> isClawOpen() {
        ApiServer api = HynRetrofitBuilder.getRetrofitBuilder().getRetrofitBuilder()
                .getIntelligent("https://api-gateway.example/intelligent-service/")
                .build().create(ApiServer.class);
        // Emits the body text as is, for ClawManger to compare with "true" or "false".
        return api.getClawOpen()
                .compose(new IntelligentTransFormer1());
    }


    /**
     * Applies the same JSON check and Gson mapping to any ResponseBody observable; for example,
     * compose(obs, Foo.class) yields Observable<Foo>.
     */
    public static <T> Observable<T> compose(Observable<ResponseBody> observable, final Class<T> clazz) {
        return observable.compose(
                new IntelligentTransFormer<T>(clazz)
        );
    }

    /**
     * Paths are relative to the base URL; the fixed accountType and sourceType parameters sit in
     * the annotations, and the phone argument is appended as a phone query parameter.
     */
    public interface ApiServer {

        //是否开通claw
        @GET("open/claw/status")
        io.reactivex.rxjava3.core.Observable<ResponseBody> getClawOpen();

        //查询智能客服是否已经初始化
        @GET("open/claw/queryBindInfoDetail?accountType=1&sourceType=HAOYONGQI")
        io.reactivex.rxjava3.core.Observable<ResponseBody> queryBindInfoDetail(@Query("phone") String phone);

        /**
         * A POST with all data in the query string, including chatInitiated=1, and no request
         * body.
         */
        @POST("open/claw/updateChatInitiated?chatInitiated=1&sourceType=HAOYONGQI&accountType=1")
        io.reactivex.rxjava3.core.Observable<ResponseBody> updateChatInitiated(@Query("phone") String phone);
    }
}
