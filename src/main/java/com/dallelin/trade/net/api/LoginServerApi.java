/*
 * Builds login requests from credentials stored when the object is created. The public methods
 * choose loginType "1" (password, optionally with a verifyId/verifyCode pair) or "2" (SMS). All of
 * them forward to the private login method, which fills a HashMap by type and posts it through
 * MyRequestDispatch. compose unwraps the result to UserSessionBeanResultBean.
 */
package com.dallelin.trade.net.api;

import com.renladex.response.BaseResponse;
import com.dallelin.trade.net.MyFilterFactory;
import com.dallelin.trade.net.MyHttpServerApi;
import com.dallelin.trade.net.MyRequestDispatch;
import com.dallelin.trade.net.bean.user.UserSessionBeanResultBean;
import com.dallelin.utils.MD5Utils;
import com.dallelin.utils.StringUtil;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class LoginServerApi extends MyHttpServerApi {

    /**
     * Sent as loginId for type "1" and as customerMobile for type "2".
     */
    private String userName;
    /**
     * Holds the password for type "1". For type "2" it is sent as smsVerifyCode, so it must then
     * hold the SMS code.
     */
    private String password;

    public LoginServerApi(String name, String password) {
        this.userName = name;
        this.password = password;
    }


    public Observable<UserSessionBeanResultBean> login() {
        // Passes null for the verify pair. The isNotEmpty checks in the private login method then
        // keep both keys out of the body.
        return login(userName, password, null, null, "1");
    }


    public Observable<UserSessionBeanResultBean> login(String verifyId, String verifyCode) {
        return login(userName, password, verifyId, verifyCode, "1");
    }

    public Observable<UserSessionBeanResultBean> loginByTel() {
        // Type "2" login: the constructor's name must be the mobile number and its password the
        // SMS code.
        return login(userName, password, null, null, "2");
    }


    private Observable<UserSessionBeanResultBean> login(String name, String password, String verifyId, String verifyCode, String loginType) {

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("appId", "YOUR_APP_ID");
        hashMap.put("loginType", loginType);//1、密码登录；2、短信登录
        // Only the exact string "1" takes the password branch. Any other loginType, including "2",
        // falls to the SMS branch.
        if (StringUtil.isQualsStr(loginType, "1")) {
            hashMap.put("loginId", name);
            // The password passes through MD5Utils.getBase64 before sending. The SMS branch sends
            // its value unchanged.
            hashMap.put("password", MD5Utils.getBase64(password));
            if (StringUtil.isNotEmpty(verifyId)) {
                hashMap.put("verifyId", verifyId);
            }
            if (StringUtil.isNotEmpty(verifyCode)) {
                hashMap.put("verifyCode", verifyCode);
            }
        } else {
            hashMap.put("customerMobile", name);
            hashMap.put("smsVerifyCode", password);
        }
        // The service comes from MyRequestDispatch, and compose turns
        // BaseResponse<UserSessionBeanResultBean> into the bean itself.
        return MyFilterFactory.compose(MyRequestDispatch.getHttpApiServer(LoginApi.class).login(getRequestBody(hashMap)));

    }

    public interface LoginApi {

        @POST("open/api/login/login")
        Observable<BaseResponse<UserSessionBeanResultBean>> login(@Body RequestBody requestBody);
    }

}
