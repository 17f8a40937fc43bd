/*
 * Account, qualification and push-setting calls for the current user. Account changes go through
 * UserHttpServerApi, and license, auth-info and push-setting calls through AuthHttpServerApi. Most
 * methods put fields into a HashMap turned into a body by the inherited getRequestBody. Several
 * read the customer id at call time from UserManger.getInstance().getCustomerId(false). register
 * and updataPwd get their service from MyRequestDispatch. The other calls use
 * HttpServerAPi.getApiServer with the default OkHttp config and SERVERADDRS. Every result passes
 * through MyFilterFactory.compose, which strips the BaseResponse wrapper.
 */
package com.dallelin.trade.net.api;

import com.dallelin.trade.entity.PushSettingEntity;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.net.MyFilterFactory;
import com.dallelin.trade.net.MyHttpServerApi;
import com.dallelin.trade.net.MyRequestDispatch;
import com.dallelin.trade.net.NetApiConfig;
import com.dallelin.trade.net.OKHttpConfigUtils;
import com.dallelin.trade.net.bean.common.LicenseCommitBean;
import com.dallelin.trade.net.bean.common.TaskIdBean;
import com.dallelin.trade.net.bean.message.NotedSetBean;
import com.dallelin.trade.net.bean.user.AuthInfoBean;
import com.dallelin.trade.net.bean.user.AuthenticationBean;
import com.dallelin.trade.net.bean.user.CustomerIconPathBean;
import com.dallelin.trade.net.bean.user.SuppLicenseCheckAssignBean;
import com.dallelin.trade.net.bean.user.UserSessionBeanResultBean;
import com.dallelin.utils.MD5Utils;
import com.google.gson.Gson;
import com.renladex.HttpServerAPi;
import com.renladex.response.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class UserServerApi extends MyHttpServerApi {

    /**
     * The password is sent as customerPassword after MD5Utils.getBase64. verifyId goes under
     * imgVerifyCode and smsCode under smsVerifyCode. None of these have the non-empty checks used
     * by the verify-code requests, so every key is always put into the map.
     */
    public Observable<UserSessionBeanResultBean> register(String customerMobile, String password,String verifyId,String smsCode) {

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("appId", "YOUR_APP_ID");
        hashMap.put("customerMobile", customerMobile);
        hashMap.put("customerPassword", MD5Utils.getBase64(password));
        hashMap.put("imgVerifyCode", verifyId);
        hashMap.put("smsVerifyCode", smsCode);
        return MyFilterFactory.compose(MyRequestDispatch.getHttpApiServer(UserHttpServerApi.class).register(getRequestBody(hashMap)));

    }

    /**
     * Identifies the account by mobile and SMS code rather than customer id, and posts to
     * open/api/login/updatePwd. Both old and new passwords pass through getBase64, and the new one
     * is sent as surePassword.
     */
    public Observable<Object> updataPwd(String customerMobile, String oldPwd, String newPwd,String verifyCode) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("customerMobile", customerMobile);
        hashMap.put("password", MD5Utils.getBase64(oldPwd));
        hashMap.put("surePassword", MD5Utils.getBase64(newPwd));
        hashMap.put("smsCode", verifyCode);
        return MyFilterFactory.compose(MyRequestDispatch.getHttpApiServer(UserHttpServerApi.class).updataPwd(getRequestBody(hashMap)));
    }

    /**
     * Argument order is new password first, then old. Both are encoded with getBase64 and sent
     * with the current customer id to open/api/customer/updatePW.
     */
    public Observable<Object> modifyPw(String pwd, String oldPassword) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("customerId", UserManger.getInstance().getCustomerId(false));
        hashMap.put("password", MD5Utils.getBase64(pwd));
        hashMap.put("oldPassword", MD5Utils.getBase64(oldPassword));
        return MyFilterFactory.compose(HttpServerAPi.getApiServer(OKHttpConfigUtils.getOKHttpConfig(), NetApiConfig.SERVERADDRS, UserHttpServerApi.class).updatePW(getRequestBody(hashMap)));
    }

    public Observable<Object> modifyMobile(String password, String mobile, String verifyCode) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The two tokens copied into the body come from the AuthenticationBean held by UserManger.
        // Their values are whatever that bean holds at the moment of the call.
        AuthenticationBean data = UserManger.getInstance().getAuthenticationBean();
        hashMap.put("customerId", UserManger.getInstance().getCustomerId(false));
        hashMap.put("mobile", mobile);
        hashMap.put("verifyCode", verifyCode);
        hashMap.put("ennUnifiedAuthorization", data.getEnnUnifiedAuthorization());
        hashMap.put("ennUnifiedCsrfToken", data.getEnnUnifiedCsrfToken());
        return MyFilterFactory.compose(HttpServerAPi.getApiServer(OKHttpConfigUtils.getOKHttpConfig(), NetApiConfig.SERVERADDRS, UserHttpServerApi.class).updateMoblie(getRequestBody(hashMap)));
    }

    /**
     * The argument is sent as customerIconPath, with the current customer id. The reply is
     * unwrapped to CustomerIconPathBean.
     */
    public Observable<CustomerIconPathBean> modifyHeadImg(String pwd) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("customerId", UserManger.getInstance().getCustomerId(false));
        hashMap.put("customerIconPath", pwd);
        return MyFilterFactory.compose(HttpServerAPi.getApiServer(OKHttpConfigUtils.getOKHttpConfig(), NetApiConfig.SERVERADDRS, UserHttpServerApi.class).updateHeadImg(getRequestBody(hashMap)));
    }

    /**
     * Unlike the other customer updates, this body carries only verifyCode and personalName, with
     * no customerId.
     */
    public Observable<Object> modifyAccountInfo( String personalName,String verifyCode) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("verifyCode", verifyCode);
        hashMap.put("personalName", personalName);
        return MyFilterFactory.compose(HttpServerAPi.getApiServer(OKHttpConfigUtils.getOKHttpConfig(), NetApiConfig.SERVERADDRS, UserHttpServerApi.class).modifyAccountInfo(getRequestBody(hashMap)));
    }

    public interface UserHttpServerApi {

        /**
         * 注册
         *
         * @param requestBody
         * @return
         */
        @POST("open/api/login/register")
        Observable<BaseResponse<UserSessionBeanResultBean>> register(@Body RequestBody requestBody);

        /**
         * 重置密码
         *
         * @param requestBody
         * @return
         */
        @POST("open/api/login/updatePwd")
        Observable<BaseResponse<Object>> updataPwd(@Body RequestBody requestBody);

        /**
         * 修改 密码（更换密码）
         *
         * @param requestBody
         * @return
         */
        @POST("open/api/customer/updatePW")
        Observable<BaseResponse<Object>> updatePW(@Body RequestBody requestBody);

        /**
         * 修改 手机号  （更换手机号）
         *
         * @param requestBody
         * @return
         */
        @POST("open/api/customer/updateMobile")
        Observable<BaseResponse<Object>> updateMoblie(@Body RequestBody requestBody);

        /**
         * 修改头像
         *
         * @param requestBody
         * @return
         */
        @POST("open/api/customer/iconPathImg")
        Observable<BaseResponse<CustomerIconPathBean>> updateHeadImg(@Body RequestBody requestBody);
        /**
         * 修改账户信息
         *
         * @param requestBody
         * @return
         */
        @POST("open/api/customer/modifyAccountInfo")
        Observable<BaseResponse<Object>> modifyAccountInfo(@Body RequestBody requestBody);
    }

    /** 当前客户的资质信息 */
    public Observable<AuthInfoBean> getAuthInfo() {
        // GET request: the current customer id is read from UserManger and sent as the customerId
        // query parameter.
        return MyFilterFactory.compose(HttpServerAPi.getApiServer(OKHttpConfigUtils.getOKHttpConfig(), NetApiConfig.SERVERADDRS, AuthHttpServerApi.class)
                .getAuthInfo(UserManger.getInstance().getCustomerId(false)));
    }

    /** 提交一张证照：类型、证照 id（新证照为空）、正反面文件 id 与加水印文件 id */
    public Observable<LicenseCommitBean> lisenceCommit(String licenseType, String licenseId, String frontAddress, String backAddress,
                                                       String frontAddressWatermark, String backAddressWatermark) {
        // All six license fields are put into the map without checks, so a new license's empty
        // licenseId is sent as well. The current customer id is added too.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("customerId", UserManger.getInstance().getCustomerId(false));
        hashMap.put("licenseType", licenseType);
        hashMap.put("licenseId", licenseId);
        hashMap.put("licenseFrontAddress", frontAddress);
        hashMap.put("licenseBackAddress", backAddress);
        hashMap.put("licenseFrontAddressWatermark", frontAddressWatermark);
        hashMap.put("licenseBackAddressWatermark", backAddressWatermark);
        return MyFilterFactory.compose(HttpServerAPi.getApiServer(OKHttpConfigUtils.getOKHttpConfig(), NetApiConfig.SERVERADDRS, AuthHttpServerApi.class).lisenceCommit(getRequestBody(hashMap)));
    }

    /** 提交资质审核 */
    public Observable<TaskIdBean> qualificationAssign(SuppLicenseCheckAssignBean bean) {
        // The bean is turned into JSON by Gson and sent as application/json with a UTF-8 charset.
        // The bean's field names become the JSON keys, bypassing getRequestBody.
        RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        return MyFilterFactory.compose(HttpServerAPi.getApiServer(OKHttpConfigUtils.getOKHttpConfig(), NetApiConfig.SERVERADDRS, AuthHttpServerApi.class).qualificationAssign(body));
    }

    /** 当前账号各类消息的推送与短信设置 */
    public Observable<List<PushSettingEntity>> getPushSetting() {
        // Same customerId query pattern as getAuthInfo. The reply is a BaseResponse list that
        // compose unwraps to List<PushSettingEntity>.
        return MyFilterFactory.compose(HttpServerAPi.getApiServer(OKHttpConfigUtils.getOKHttpConfig(), NetApiConfig.SERVERADDRS, AuthHttpServerApi.class)
                .getPushSetting(UserManger.getInstance().getCustomerId(false)));
    }

    /** 修改一项推送设置 */
    public Observable<Object> changePushSetting(NotedSetBean bean) {
        // Serialized with Gson the same way as qualificationAssign, so NotedSetBean's fields
        // define the body the update endpoint receives.
        RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        return MyFilterFactory.compose(HttpServerAPi.getApiServer(OKHttpConfigUtils.getOKHttpConfig(), NetApiConfig.SERVERADDRS, AuthHttpServerApi.class).changePushSetting(body));
    }

    public interface AuthHttpServerApi {
        @GET("open/api/message/pushSetting/list")
        Observable<BaseResponse<List<PushSettingEntity>>> getPushSetting(@Query("customerId") String customerId);

        @POST("open/api/message/pushSetting/update")
        Observable<BaseResponse<Object>> changePushSetting(@Body RequestBody requestBody);

        @GET("open/api/customer/authInfo")
        Observable<BaseResponse<AuthInfoBean>> getAuthInfo(@Query("customerId") String customerId);

        @POST("open/api/license/commit")
        Observable<BaseResponse<LicenseCommitBean>> lisenceCommit(@Body RequestBody requestBody);

        @POST("open/api/license/checkAssign")
        Observable<BaseResponse<TaskIdBean>> qualificationAssign(@Body RequestBody requestBody);
    }
}
