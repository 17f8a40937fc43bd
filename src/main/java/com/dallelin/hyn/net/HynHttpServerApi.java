package com.dallelin.hyn.net;

import com.dallelin.hyn.bean.AddProtocolRecordResponse;
import com.dallelin.hyn.bean.GetPersonalCenterInfoResponse;
import com.dallelin.hyn.bean.HynUnReadNumResponse;
import com.dallelin.hyn.bean.TodoListResponse;
import com.dallelin.hyn.bean.UpdateResponse;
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
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 好用气接口：返回 {success, errorCode, errorMsg, data}，由 HynTransFormer1 解析成各自的 Response
 */
public class HynHttpServerApi extends MyHttpServerApi {

    private final HynApi api = HynRetrofitBuilder.getRetrofitBuilder()
            .getIntelligent(NetApiConfig.HYNADDRS).build().create(HynApi.class);

    private static <T> Observable<T> compose(Observable<ResponseBody> observable, Class<T> cls) {
        return observable.compose(new HynTransFormer1<>(cls));
    }

    Observable<GetServerModel.UserInfoResponse> getUserInfo() {
        return compose(api.get(HyqApiAddress.HYQAPI_0), GetServerModel.UserInfoResponse.class);
    }

    Observable<GetServerModel.FuwushangResponse> getFuwushangList(String username) {
        return compose(api.getFuwushangList(username), GetServerModel.FuwushangResponse.class);
    }

    Observable<GetServerModel.LinkResponse> getLink(int type, String url) {
        return compose(api.getLink(type, url), GetServerModel.LinkResponse.class);
    }

    public Observable<HynResponse> changeCompany(String username, String bp) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("bp", bp);
        return compose(api.post("api/crmgas/portal/user/change-company", getRequestBody(map)), HynResponse.class);
    }

    public Observable<GetPersonalCenterInfoResponse> getPersonalCenterInfo(String customerId) {
        return compose(api.getPersonalCenterInfo(customerId), GetPersonalCenterInfoResponse.class);
    }

    public Observable<AddProtocolRecordResponse> addProtocolRecord() {
        return compose(api.post(HyqApiAddress.HYQAPI_15, getRequestBody(new HashMap<>())), AddProtocolRecordResponse.class);
    }

    /** 待办列表，地址由 HynUtils.modifyAuthUrl 给出 */
    public Observable<TodoListResponse> getTodoList(String url) {
        return compose(api.get(url), TodoListResponse.class);
    }

    public Observable<HynUnReadNumResponse> getUnreadMsgNum(String bp, String id) {
        return compose(api.getUnreadMsgNum(bp, id), HynUnReadNumResponse.class);
    }

    public Observable<UpdateResponse> checkUpdate(String currentVersion) {
        return compose(api.checkUpdate("android", currentVersion), UpdateResponse.class);
    }

    public Observable<HynResponse> changePhone(String newPhone, String username) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", newPhone);
        map.put("username", username);
        return compose(api.post("api/crmgas/portal/user/change-phone", getRequestBody(map)), HynResponse.class);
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

        @GET(HyqApiAddress.HYQAPI_14)
        Observable<ResponseBody> getPersonalCenterInfo(@Query("customerId") String customerId);

        @GET("tcapi/sale/message/unread-num")
        Observable<ResponseBody> getUnreadMsgNum(@Query("bp") String bp, @Query("id") String id);

        @GET("api/crmgas/sys/app-version")
        Observable<ResponseBody> checkUpdate(@Query("platform") String platform, @Query("version") String version);
    }
}
