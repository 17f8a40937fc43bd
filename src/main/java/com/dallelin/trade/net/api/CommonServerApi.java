/*
 * Wraps shared server endpoints for file upload, config lookup, area codes, trade standard codes
 * and company search. Each public method gets a service from HttpServerAPi.getApiServer by passing
 * an OkHttp config, a base address and a service interface, then calls one endpoint. The
 * Observable<BaseResponse<T>> it gets back goes through MyFilterFactory.compose, so callers
 * receive Observable<T>. Config and area requests go to VESIONADDRSS and the rest to SERVERADDRS.
 * The class keeps no state of its own between calls.
 */
package com.dallelin.trade.net.api;

import com.dallelin.hyn.bean.CompanyTaxBean;
import com.dallelin.trade.entity.local.area.AreaListBean;
import com.dallelin.trade.net.MyFilterFactory;
import com.dallelin.trade.net.MyHttpServerApi;
import com.dallelin.trade.net.NetApiConfig;
import com.dallelin.trade.net.OKHttpConfigUtils;
import com.dallelin.trade.net.bean.common.ConfigBean;
import com.dallelin.trade.net.bean.common.UploadResBean;
import com.dallelin.trade.network.entity.TradeStandeCodeInfoEntity;
import com.renladex.HttpServerAPi;
import com.renladex.response.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class CommonServerApi extends MyHttpServerApi {

    /**
     * Packs the file at fileSrc with the inherited getMultipartBody and posts it to the plain
     * upload endpoint. It uses the upload-specific OkHttp config rather than the default one, and
     * compose strips the BaseResponse so subscribers get the UploadResBean itself.
     */
    public Observable<UploadResBean> uploadFileNormal(String fileSrc) {
        return MyFilterFactory.compose(HttpServerAPi.getApiServer(OKHttpConfigUtils.getOKHttpConfigForUpload(), NetApiConfig.SERVERADDRS, httpServerApi.class).uploadFileNormal(getMultipartBody(fileSrc)));

    }

    /**
     * module and key fill the two path segments of the config URL, and the access token is sent as
     * the access_token query parameter. This goes to VESIONADDRSS, not SERVERADDRS.
     */
    public Observable<ConfigBean> getConfigInfoFromCenter(String module, String key) {
        return MyFilterFactory.compose(HttpServerAPi.getApiServer(OKHttpConfigUtils.getOKHttpConfig(), NetApiConfig.VESIONADDRSS, httpServerApi.class).getConfigInfo(module, key, "YOUR_ACCESS_TOKEN"));

    }

    /**
     * lastUpdateTime goes out unchanged as a query parameter next to the access token, on the same
     * VESIONADDRSS base as the config lookup.
     */
    public Observable<AreaListBean> getAreaCode(String lastUpdateTime) {
        return MyFilterFactory.compose(HttpServerAPi.getApiServer(OKHttpConfigUtils.getOKHttpConfig(), NetApiConfig.VESIONADDRSS, httpServerApi.class).getAllAreaCode(lastUpdateTime, "YOUR_ACCESS_TOKEN"));
    }


    /**
     * Paths here are relative, so they resolve against whichever base address the caller passes to
     * getApiServer. The same interface serves both SERVERADDRS and VESIONADDRSS.
     */
    public interface httpServerApi {


        @POST("open/api/fileInfo/upload")
        Observable<BaseResponse<UploadResBean>> uploadFileNormal(@Body RequestBody requestBody);

        /**
         * 获取文件流(下载)
         *
         * @return
         */
        @POST("open/api/fileInfo/uploadWatermark")
        Observable<BaseResponse<UploadResBean>> uploadFileWatermark(@Body RequestBody requestBody);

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

    /** 上传证照图片，返回原图与加水印图的文件 id */
    public Observable<UploadResBean> uploadFile(String fileSrc) {
        // Builds the same multipart body as uploadFileNormal but posts it to the uploadWatermark
        // endpoint, again with the upload OkHttp config.
        return MyFilterFactory.compose(HttpServerAPi.getApiServer(OKHttpConfigUtils.getOKHttpConfigForUpload(), NetApiConfig.SERVERADDRS, httpServerApi.class).uploadFileWatermark(getMultipartBody(fileSrc)));
    }

    /** 云图地址配置 */
    public Observable<ConfigBean> getConfigInfoForYuntu() {
        // Fixed module and key, so the call resolves to GET
        // center/base/config/info/app.gasstation/domainName on VESIONADDRSS.
        return getConfigInfoFromCenter("app.gasstation", "domainName");
    }

    /** 交易标准：当前版本不是最新时返回 code "01" 与新标准 */
    public Observable<TradeStandeCodeInfoEntity> getStandCode(String version) {
        // The caller's version is sent as the version query parameter. The result comes through
        // StandApi on SERVERADDRS.
        return MyFilterFactory.compose(HttpServerAPi.getApiServer(OKHttpConfigUtils.getOKHttpConfig(), NetApiConfig.SERVERADDRS, StandApi.class).getStandCode(version));
    }

    /** 按名称查询企业工商信息 */
    public Observable<List<CompanyTaxBean>> searchCompany(String name) {
        return MyFilterFactory.compose(HttpServerAPi.getApiServer(OKHttpConfigUtils.getOKHttpConfig(), NetApiConfig.SERVERADDRS, StandApi.class).searchCompany(name));
    }

    /**
     * Second service interface on SERVERADDRS. Both GET endpoints return BaseResponse-wrapped
     * payloads that compose unwraps.
     */
    public interface StandApi {
        @GET("open/api/company/search")
        Observable<BaseResponse<List<CompanyTaxBean>>> searchCompany(@Query("name") String name);

        @GET("open/api/standard/code")
        Observable<BaseResponse<TradeStandeCodeInfoEntity>> getStandCode(@Query("version") String version);
    }
}
