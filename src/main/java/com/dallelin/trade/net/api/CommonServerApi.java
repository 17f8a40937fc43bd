package com.dallelin.trade.net.api;

import com.renladex.HttpServerAPi;
import com.renladex.response.BaseResponse;
import com.dallelin.trade.entity.local.area.AreaListBean;
import com.dallelin.trade.net.MyFilterFactory;
import com.dallelin.trade.net.MyHttpServerApi;
import com.dallelin.trade.net.NetApiConfig;
import com.dallelin.trade.net.OKHttpConfigUtils;
import com.dallelin.trade.net.bean.common.ConfigBean;
import com.dallelin.trade.net.bean.common.UploadResBean;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class CommonServerApi extends MyHttpServerApi {

    public Observable<UploadResBean> uploadFileNormal(String fileSrc) {
        return MyFilterFactory.compose(HttpServerAPi.getApiServer(OKHttpConfigUtils.getOKHttpConfigForUpload(), NetApiConfig.SERVERADDRS, httpServerApi.class).uploadFileNormal(getMultipartBody(fileSrc)));

    }

    public Observable<ConfigBean> getConfigInfoFromCenter(String module, String key) {
        return MyFilterFactory.compose(HttpServerAPi.getApiServer(OKHttpConfigUtils.getOKHttpConfig(), NetApiConfig.VESIONADDRSS, httpServerApi.class).getConfigInfo(module, key, "YOUR_ACCESS_TOKEN"));

    }

    public Observable<AreaListBean> getAreaCode(String lastUpdateTime) {
        return MyFilterFactory.compose(HttpServerAPi.getApiServer(OKHttpConfigUtils.getOKHttpConfig(), NetApiConfig.VESIONADDRSS, httpServerApi.class).getAllAreaCode(lastUpdateTime, "YOUR_ACCESS_TOKEN"));
    }


    public interface httpServerApi {


        @POST("open/api/fileInfo/upload")
        Observable<BaseResponse<UploadResBean>> uploadFileNormal(@Body RequestBody requestBody);

        /**
         * 获取文件流(下载)
         *
         * @return
         */
        @GET("")
        Observable<ResponseBody> getFile();

        /**
         * 获取配置信息接口
         *
         * @param module      模块
         * @param key         key
         * @param accessToken token
         * @return
         */
        @GET("center/base/config/info/{confModule}/{confKey}")
        Observable<BaseResponse<ConfigBean>> getConfigInfo(@Path("confModule") String module, @Path("confKey") String key,
                                                           @Query("access_token") String accessToken);
        /***
         *
         * @param lastUpdateTime 上次更新时间
         * @param accessToken
         * @return
         */
        @GET("center/base/area/all")
        Observable<BaseResponse<AreaListBean>> getAllAreaCode(@Query("lastUpdateTime") String lastUpdateTime,@Query("access_token") String accessToken);

    }

}
