/*
 * Requests image and SMS verification codes. The image endpoint returns a raw ResponseBody, which
 * MyFilterFactory.composeForBitmap turns into a Bitmap. The SMS endpoints return
 * BaseResponse<SmsIdBean>, which compose unwraps to SmsIdBean. getVerifyCode builds its service
 * from an explicit config and SERVERADDRS. The SMS methods get theirs from
 * MyRequestDispatch.getHttpApiServer and post JSON bodies made by the inherited getRequestBody.
 */
package com.dallelin.trade.net.api;

import android.graphics.Bitmap;

import com.renladex.HttpServerAPi;
import com.renladex.response.BaseResponse;
import com.dallelin.trade.net.MyFilterFactory;
import com.dallelin.trade.net.MyHttpServerApi;
import com.dallelin.trade.net.MyRequestDispatch;
import com.dallelin.trade.net.NetApiConfig;
import com.dallelin.trade.net.OKHttpConfigUtils;
import com.dallelin.trade.net.bean.user.SmsIdBean;
import com.dallelin.utils.StringUtil;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class GetVerifyCodeAPi extends MyHttpServerApi {

    /**
     * verifyId becomes a URL path segment. The reply is a raw body rather than a BaseResponse,
     * hence composeForBitmap instead of compose.
     */
    public Observable<Bitmap> getVerifyCode(String verifyId) {
        return MyFilterFactory.composeForBitmap(HttpServerAPi.getApiServer(OKHttpConfigUtils.getOKHttpConfig(), NetApiConfig.SERVERADDRS, VerifyCodeServerApi.class).getVerifyCode(verifyId));

    }

    public Observable<SmsIdBean> getSmsVerifyCode4Login(String mobile) {
        // The body carries the single key receiveNo holding the mobile number.
        JSONObject jsonObject = getJSONObject("receiveNo", mobile);
        return MyFilterFactory.compose(MyRequestDispatch.getHttpApiServer(VerifyCodeServerApi.class).getSmsCode4Login(getRequestBody(jsonObject)));

    }

    public Observable<SmsIdBean> getSmsVerifyCode(String receiveNo, String msgType,String verifyId,String verifyCode) {
        // Builds the body from a HashMap. verifyCodeLength is fixed at 6 for every request from
        // this method.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("receiveNo", receiveNo);
        hashMap.put("msgType", msgType);
        hashMap.put("verifyCodeLength",6);
        // verifyId and verifyCode are added only when StringUtil.isNotEmpty accepts them.
        // Otherwise their keys are left out of the body entirely.
        if (StringUtil.isNotEmpty(verifyId)){
            hashMap.put("verifyId", verifyId);
        }
        if (StringUtil.isNotEmpty(verifyCode)){
            hashMap.put("verifyCode", verifyCode);
        }
        return MyFilterFactory.compose(MyRequestDispatch.getHttpApiServer(VerifyCodeServerApi.class).getSmsCode(getRequestBody(hashMap)));
    }

    public Observable<SmsIdBean> getSmsChangeNameVerifyCode() {
        // Posts an empty JSON object, so the request carries no fields of its own.
        return MyFilterFactory.compose(MyRequestDispatch.getHttpApiServer(VerifyCodeServerApi.class).getSmsChangeNameVerifyCode(getRequestBody(new JSONObject())));
    }

    public interface VerifyCodeServerApi {


        /**
         * 获取图片验证码
         * @param verifyId 验证码标识
         * @return
         */
        @GET("open/api/verifyCode/generateImgVerifyCode/{verifyId}")
        Observable<ResponseBody> getVerifyCode(@Path("verifyId") String verifyId);



        @POST("open/api/verifyCode/generateSmsVerifyCode")
        Observable<BaseResponse<SmsIdBean>> getSmsCode(@Body RequestBody requestBody);

        @POST("open/api/login/generateSmsVerifyCode")
        Observable<BaseResponse<SmsIdBean>> getSmsCode4Login(@Body RequestBody requestBody);

        @POST("open/api/verifyCode/createSmsVerifyCode")
        Observable<BaseResponse<SmsIdBean>> getSmsChangeNameVerifyCode(@Body RequestBody requestBody);
    }

}
