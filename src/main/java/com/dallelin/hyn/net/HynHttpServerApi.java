/*
 * Wraps the app's HTTP endpoints as typed RxJava streams. Each method builds one call on the
 * HynApi interface, and every call returns the raw ResponseBody. The compose helper then pipes
 * that body through HynTransFormer1, which receives the response class to parse into. POST bodies
 * are built from a HashMap by the inherited getRequestBody. Paths come from fixed strings,
 * HyqApiAddress constants or caller-supplied URLs; relative paths resolve against
 * NetApiConfig.HYNADDRS. The returned Observables are cold, so a request is sent only when a
 * caller subscribes.
 */
package com.dallelin.hyn.net;

import com.dallelin.hyn.bean.AddProtocolRecordResponse;
import com.dallelin.hyn.bean.BoolListResponse;
import com.dallelin.hyn.bean.ChoujiangResponse;
import com.dallelin.hyn.bean.GPTMsgResponse;
import com.dallelin.hyn.bean.GetConfigPopupResponse;
import com.dallelin.hyn.bean.GetGlobalConfigResponse;
import com.dallelin.hyn.bean.GetMasterInfoByBpResponse;
import com.dallelin.hyn.bean.GetPersonalCenterInfoResponse;
import com.dallelin.hyn.bean.GetRRXLinkResponse;
import com.dallelin.hyn.bean.H5PopResponse;
import com.dallelin.hyn.bean.HmqCustomSettingResponse;
import com.dallelin.hyn.bean.HqwModelsResponse;
import com.dallelin.hyn.bean.HynMsgResponse;
import com.dallelin.hyn.bean.HynUnReadNumResponse;
import com.dallelin.hyn.bean.HyqCustomSettingResponse;
import com.dallelin.hyn.bean.HyqMasterCompanyListResponse;
import com.dallelin.hyn.bean.HyqMeterListResponse;
import com.dallelin.hyn.bean.HyqSaveMeterResponse;
import com.dallelin.hyn.bean.PackageListResponse;
import com.dallelin.hyn.bean.ProjectListReponse;
import com.dallelin.hyn.bean.ServerTime;
import com.dallelin.hyn.bean.StringListResponse;
import com.dallelin.hyn.bean.TodoListResponse;
import com.dallelin.hyn.bean.TrueFalseListResponse;
import com.dallelin.hyn.bean.TrueFalseResponse;
import com.dallelin.hyn.bean.UpdateResponse;
import com.dallelin.hyn.net.base.HynBaseResponse;
import com.dallelin.hyn.net.base.HynResponse;
import com.dallelin.hyq.presenter.api.HyqApiAddress;
import com.dallelin.trade.net.MyHttpServerApi;
import com.dallelin.trade.net.NetApiConfig;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 好用气接口：返回 {success, errorCode, errorMsg, data}，由 HynTransFormer1 解析成各自的 Response
 */
public class HynHttpServerApi extends MyHttpServerApi {

    /**
     * Built once per instance from the shared HynRetrofitBuilder, so every call here goes through
     * the same OkHttpClient and its auth-header interceptor.
     */
    private final HynApi api = HynRetrofitBuilder.getRetrofitBuilder()
            .getIntelligent(NetApiConfig.HYNADDRS).build().create(HynApi.class);

    /**
     * The class object is handed to HynTransFormer1 so the shared raw-body pipeline can produce
     * the type each endpoint declares; all methods below go through this one path.
     */
    private static <T> Observable<T> compose(Observable<ResponseBody> observable, Class<T> cls) {
        return observable.compose(new HynTransFormer1<>(cls));
    }

    Observable<GetServerModel.UserInfoResponse> getUserInfo() {
        // HYQAPI_0 is passed as a @Url, so Retrofit uses it in place of a path fixed on the
        // interface method.
        return compose(api.get(HyqApiAddress.HYQAPI_0), GetServerModel.UserInfoResponse.class);
    }

    Observable<GetServerModel.FuwushangResponse> getFuwushangList(String username) {
        return compose(api.getFuwushangList(username), GetServerModel.FuwushangResponse.class);
    }

    Observable<GetServerModel.LinkResponse> getLink(int type, String url) {
        // Both values travel as query parameters, which Retrofit URL-encodes, so a full URL can be
        // passed in url without the caller escaping it.
        return compose(api.getLink(type, url), GetServerModel.LinkResponse.class);
    }

    public Observable<HynResponse> changeCompany(String username, String bp) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("bp", bp);
        // The response type only carries the success and error fields, so callers learn whether
        // the switch worked but receive no data.
        return compose(api.post("api/crmgas/portal/user/change-company", getRequestBody(map)), HynResponse.class);
    }

    public Observable<GetPersonalCenterInfoResponse> getPersonalCenterInfo(String customerId) {
        return compose(api.getPersonalCenterInfo(customerId), GetPersonalCenterInfoResponse.class);
    }

    public Observable<AddProtocolRecordResponse> addProtocolRecord() {
        // An empty map still produces a request body, because Retrofit rejects a null @Body
        // argument.
        return compose(api.post(HyqApiAddress.HYQAPI_15, getRequestBody(new HashMap<>())), AddProtocolRecordResponse.class);
    }

    /** 待办列表，地址由 HynUtils.modifyAuthUrl 给出 */
    public Observable<TodoListResponse> getTodoList(String url) {
        // The given url is used as-is through @Url. An absolute URL replaces the base address, and
        // a relative one is resolved against it.
        return compose(api.get(url), TodoListResponse.class);
    }

    public Observable<HynUnReadNumResponse> getUnreadMsgNum(String bp, String id) {
        return compose(api.getUnreadMsgNum(bp, id), HynUnReadNumResponse.class);
    }

    public Observable<UpdateResponse> checkUpdate(String currentVersion) {
        // The platform is always sent as "android"; only the version varies.
        return compose(api.checkUpdate("android", currentVersion), UpdateResponse.class);
    }

    public Observable<HynResponse> changePhone(String newPhone, String username) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", newPhone);
        map.put("username", username);
        return compose(api.post("api/crmgas/portal/user/change-phone", getRequestBody(map)), HynResponse.class);
    }

    public Observable<HqwModelsResponse> getModelList(String username, String userType) {
        // This and getAllModelList hit the same endpoint and differ only in scope: "home" here,
        // "all" below.
        return compose(api.getModels(HyqApiAddress.HYQAPI_10, username, userType, "home"), HqwModelsResponse.class);
    }

    public Observable<HqwModelsResponse> getAllModelList(String username, String userType) {
        return compose(api.getModels(HyqApiAddress.HYQAPI_10, username, userType, "all"), HqwModelsResponse.class);
    }

    public Observable<HyqMeterListResponse> getMeterList() {
        return compose(api.get(HyqApiAddress.HYQAPI_8), HyqMeterListResponse.class);
    }

    public Observable<HyqSaveMeterResponse> saveMeterLocation(String location, String contractNo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("location", location);
        map.put("contractNo", contractNo);
        return compose(api.post(HyqApiAddress.HYQAPI_7, getRequestBody(map)), HyqSaveMeterResponse.class);
    }

    public Observable<HynMsgResponse> getMessageList(String bp, String id, int pageNo) {
        return compose(api.getMessageList(bp, id, pageNo), HynMsgResponse.class);
    }

    public Observable<HynBaseResponse> readMsg(String id) {
        // The message id is concatenated straight into the path of a POST with an empty body.
        return compose(api.post("tcapi/sale/message/read/" + id, getRequestBody(new HashMap<>())), HynBaseResponse.class);
    }

    public Observable<GPTMsgResponse> checkGPTMsg(String tabName) {
        // The first character of HYQAPI_12 is dropped before it is used as the relative URL; the
        // other HYQAPI constants are passed whole.
        return compose(api.checkGPTMsg(HyqApiAddress.HYQAPI_12.substring(1), tabName), GPTMsgResponse.class);
    }

    public Observable<ProjectListReponse> getProjectList(String bp) {
        return compose(api.getProjectList(bp), ProjectListReponse.class);
    }

    public Observable<HyqCustomSettingResponse> getHyqCustomSetting(String type, String pageSize) {
        // The page number is fixed at "1" in the path, so only the first page of pageSize items is
        // ever requested.
        return compose(api.getCustomSetting(type, "1", pageSize), HyqCustomSettingResponse.class);
    }

    public Observable<HmqCustomSettingResponse> getHmqCustomSetting() {
        return compose(api.get(HyqApiAddress.HYQAPI_5), HmqCustomSettingResponse.class);
    }

    public Observable<GetRRXLinkResponse> getRrxURLByOrgCode() {
        return compose(api.get(HyqApiAddress.HYQAPI_1), GetRRXLinkResponse.class);
    }

    public Observable<GetConfigPopupResponse> getConfigPopup() {
        return compose(api.get(HyqApiAddress.HYQAPI_3), GetConfigPopupResponse.class);
    }

    public Observable<TrueFalseResponse> configIgnore(String id) {
        // The "{id}" placeholder in HYQAPI_9 is filled in by plain string replacement. If the
        // constant has no such placeholder, the URL is sent unchanged.
        return compose(api.post(HyqApiAddress.HYQAPI_9.replace("{id}", id), getRequestBody(new HashMap<>())), TrueFalseResponse.class);
    }

    public Observable<ChoujiangResponse> getResidueDrawTimes() {
        return compose(api.get(HyqApiAddress.HYQAPI_2), ChoujiangResponse.class);
    }

    public Observable<PackageListResponse> getPackageList(String bp, String companyCode, String creditCode) {
        return compose(api.getPackageList(bp, companyCode, creditCode), PackageListResponse.class);
    }

    public Observable<ServerTime> getServerTime() {
        // The result is parsed into ServerTime through the same transformer as the other calls.
        return compose(api.get("api/crmgas/sys/time"), ServerTime.class);
    }

    public Observable<TrueFalseListResponse> getZhinengZhushouPermission() {
        return compose(api.get(HyqApiAddress.HYQAPI_11), TrueFalseListResponse.class);
    }

    public Observable<BoolListResponse> getProtocolPop() {
        return compose(api.get(HyqApiAddress.HYQAPI_16), BoolListResponse.class);
    }

    public Observable<H5PopResponse> geH5PopDialog() {
        return compose(api.get(HyqApiAddress.HYQAPI_19), H5PopResponse.class);
    }

    public Observable<GetGlobalConfigResponse> getGlobalConfig() {
        return compose(api.get("api/crmgas/sys/global-config"), GetGlobalConfigResponse.class);
    }

    public Observable<StringListResponse> getShortLinkUrl(String sms) {
        // The sms text goes out as a query parameter on the HYQAPI_17 address.
        return compose(api.getShortLinkUrl(HyqApiAddress.HYQAPI_17, sms), StringListResponse.class);
    }

    public Observable<GetMasterInfoByBpResponse> getMasterInfoByBp() {
        return compose(api.get(HyqApiAddress.HYQAPI_13), GetMasterInfoByBpResponse.class);
    }

    public Observable<HyqMasterCompanyListResponse> getTransferMasterCompanyList() {
        return compose(api.get(HyqApiAddress.HYQAPI_18), HyqMasterCompanyListResponse.class);
    }

    interface HynApi {
        @GET
        Observable<ResponseBody> get(@Url String url);

        @POST
        Observable<ResponseBody> post(@Url String url, @Body RequestBody body);

        @GET("api/crmgas/portal/user/fws-list")
        Observable<ResponseBody> getFuwushangList(@Query("username") String username);

        @GET("api/crmgas/portal/app/link")
        Observable<ResponseBody> getLink(@Query("type") int type, @Query("url") String url);

        /**
         * An annotation value must be a compile-time constant, so HYQAPI_14 has to stay a static
         * final String.
         */
        @GET(HyqApiAddress.HYQAPI_14)
        Observable<ResponseBody> getPersonalCenterInfo(@Query("customerId") String customerId);

        @GET("tcapi/sale/message/unread-num")
        Observable<ResponseBody> getUnreadMsgNum(@Query("bp") String bp, @Query("id") String id);

        @GET("api/crmgas/sys/app-version")
        Observable<ResponseBody> checkUpdate(@Query("platform") String platform, @Query("version") String version);

        @GET
        Observable<ResponseBody> getModels(@Url String url, @Query("username") String username, @Query("userType") String userType, @Query("scope") String scope);

        @GET("tcapi/sale/message/list")
        Observable<ResponseBody> getMessageList(@Query("bp") String bp, @Query("id") String id, @Query("pageNo") int pageNo);

        @GET
        Observable<ResponseBody> checkGPTMsg(@Url String url, @Query("tabName") String tabName);

        @GET("api/crmgas/project/list")
        Observable<ResponseBody> getProjectList(@Query("bp") String bp);

        /**
         * pageNo and pageSize fill the two {…} path segments, while type is appended as a query
         * parameter.
         */
        @GET("tcapi/cms/smart-cms-content/getAppSmartCmsContentList/{pageNo}/{pageSize}")
        Observable<ResponseBody> getCustomSetting(@Query("type") String type, @Path("pageNo") String pageNo, @Path("pageSize") String pageSize);

        @GET("tcapi/sale/package/list")
        Observable<ResponseBody> getPackageList(@Query("bp") String bp, @Query("companyCode") String companyCode, @Query("creditCode") String creditCode);

        @GET
        Observable<ResponseBody> getShortLinkUrl(@Url String url, @Query("sms") String sms);
    }
}
