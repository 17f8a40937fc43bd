/*
 * Sends login and user-info requests and keeps their results in fields that callers read through
 * getters after the listener fires. Account login and phone login both store the session,
 * authentication, customer id and fromIcome flag, then call saveUserInfo before loginSuccess.
 * getValidateCode stores the uuid as verifyId, and a later login pairs it with a code key for the
 * captcha path. Each entry point keeps its listener in logInModelLisenter, so a direct
 * getInfoForTrade call reports to the last listener set.
 */
package com.dallelin.trade.model.impl;

import android.graphics.Bitmap;

import com.hjq.toast.Toaster;
import com.renladex.response.FailResponse;
import com.dallelin.hyn.bean.GetPersonalCenterInfoResponse;
import com.dallelin.hyn.net.HynHttpServerApi;
import com.dallelin.trade.entity.user.PersonalInfoBean;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.model.ZhugeModel;
import com.dallelin.trade.net.MyRequestDispatch;
import com.dallelin.trade.net.api.GetVerifyCodeAPi;
import com.dallelin.trade.net.api.LoginServerApi;
import com.dallelin.trade.net.bean.user.AuthenticationBean;
import com.dallelin.trade.net.bean.user.UserSessionBean;
import com.dallelin.trade.net.bean.user.UserSessionBeanResultBean;
import com.dallelin.trade.net.subscriber.TradeSubscriber;
import com.dallelin.utils.LogUtil;
import com.dallelin.utils.StringUtil;

public class LogInModel {
    private String customerId;
    /**
     * Starts as an empty bean and is replaced by the first personal-center result. Failures leave
     * the previous value.
     */
    private PersonalInfoBean tradeInfoBean = new PersonalInfoBean();
    /**
     * Empty bean until a login succeeds, then replaced by the server session, which may be null.
     */
    private UserSessionBean userBeanForNew = new UserSessionBean();
    private AuthenticationBean authenticationBean;
    private ILogInModelLisenter logInModelLisenter;
    private boolean fromeIcome;
    /**
     * Set only by getValidateCode and kept for later login calls. login sends it only together
     * with a non-empty code key.
     */
    private String verifyId;
    private static String STATE_LOGIN = "login_for_user";

    public PersonalInfoBean getTradeInfoBean() {
        return tradeInfoBean;
    }

    public UserSessionBean getUserBeanForNew() {
        return userBeanForNew;
    }

    public AuthenticationBean getAuthenticationBean() {
        return authenticationBean;
    }

    public boolean isFromeIcome() {
        return fromeIcome;
    }

    public void getPersonalCenterInfo(String customerId, ILogInModelLisenter lisenter) {
        logInModelLisenter = lisenter;
        getInfoForTrade(customerId);
    }

    public void login(String userId, String pwd, String codekey, String uuid, boolean isLoginPage, final ILogInModelLisenter lisenter) {
        logInModelLisenter = lisenter;
        LoginServerApi api = new LoginServerApi(userId, pwd);
        TradeSubscriber<UserSessionBeanResultBean> subscriber = new TradeSubscriber<UserSessionBeanResultBean>() {
            @Override
            public void call(UserSessionBeanResultBean value) {
                // Any exception here, such as a null session, customer or authentication, is
                // caught and shown as a toast. The listener then hears neither success nor
                // failure, and fields assigned before the throw keep their new values.
                try{
                    LogUtil.i("zdydebug", "login success");
                    LogUtil.i("http", value.toString());
                    userBeanForNew = value.getUserSession();
                    authenticationBean = value.getAuthentication();
                    LogUtil.i("zdydebug", "grantcode登录返回：    "
                            + StringUtil.isNotEmpty(authenticationBean.getGrantCode()));
                    customerId = userBeanForNew.getCustomer().getCustomerId();
                    fromeIcome = value.isFromIcome();
                    if (lisenter != null) {
                        // saveUserInfo is called before loginSuccess, with all fields above
                        // already set.
                        lisenter.saveUserInfo();
                        lisenter.loginSuccess();
                    }
                    if (UserManger.getInstance().getContext()!=null&&value.getUserSession()!=null&&value.getUserSession().getCustomer()!=null){
                        // Identifies the user by the login id with the flag true; loginByTel
                        // passes the phone number with false.
                        ZhugeModel.identifyUser(UserManger.getInstance().getContext(),userId,true);

                    }
                }catch (Exception e) {
                    Toaster.show("登录失败");
                }

            }

            @Override
            public void fail(FailResponse failResponse) {
                LogUtil.i("zdydebug", "login fail");
                if (lisenter != null ) {
                    lisenter.loginFail(failResponse.getFailCode(), failResponse.getFailMsg());
                }
            }
        };

        subscriber.setLoginPage(isLoginPage);
        // The captcha request needs both a verifyId from getValidateCode and a code key. If either
        // is empty, the plain login request is sent.
        if (StringUtil.isNotEmpty(verifyId) && StringUtil.isNotEmpty(codekey)) {
            api.login(verifyId, codekey)
                    .subscribe(subscriber);
        } else {
            api.login().subscribe(subscriber);
        }
    }
    public void loginByTel(String phone,String passWord,String codeKey,boolean isLoginPage,final ILogInModelLisenter listener){
        logInModelLisenter  = listener;
        LoginServerApi api = new LoginServerApi(phone,passWord);
        TradeSubscriber<UserSessionBeanResultBean> subscriber = new TradeSubscriber<UserSessionBeanResultBean>() {
            @Override
            public void call(UserSessionBeanResultBean value) {
                try{
                    // Same handling as login, except customerId is read before fromeIcome and
                    // authentication, so a missing customer leaves those two unchanged.
                    userBeanForNew = value.getUserSession();
                    customerId = userBeanForNew.getCustomer().getCustomerId();
                    fromeIcome = value.isFromIcome();
                    authenticationBean = value.getAuthentication();
                    if (listener != null ){
                        listener.saveUserInfo();
                        listener.loginSuccess();
                    }
                    if (UserManger.getInstance().getContext()!=null&&value.getUserSession()!=null&&value.getUserSession().getCustomer()!=null){
                        ZhugeModel.identifyUser(UserManger.getInstance().getContext(),phone,false);
                    }
                }catch (Exception e) {
                    Toaster.show("登录失败");
                }

            }

            @Override
            public void fail(FailResponse failResponse) {

                if (listener != null ){
                    listener.loginFail(failResponse.getFailCode(),failResponse.getFailMsg());
                }
            }
        };

        subscriber.setLoginPage(isLoginPage);
        api.loginByTel().subscribe(subscriber);
    }

    public void getInfoForTrade(String customerId) {
        // Sends the customerId argument; the customerId field is not changed.
        MyRequestDispatch.excute(new HynHttpServerApi().getPersonalCenterInfo(customerId), new TradeSubscriber<GetPersonalCenterInfoResponse>() {
                    @Override
                    public void call(com.dallelin.hyn.bean.GetPersonalCenterInfoResponse value) {
                        if (value != null && value.getResult() != null && value.getResult().size() > 0) {
                            // Only the first element of the result list is kept.
                            tradeInfoBean = value.getResult().get(0);
                            if (logInModelLisenter != null) {
                                logInModelLisenter.getTradeInfo(true);
                            }

                        } else {
                            if (logInModelLisenter != null) {
                                logInModelLisenter.getTradeInfo(false);
                            }
                        }
                    }

                    @Override
                    public void fail(FailResponse failResponse) {
                        if (logInModelLisenter != null) {
                            logInModelLisenter.getTradeInfo(false);
                        }

                    }
                }

        );
    }

    public void getValidateCode(final String uuid, final ILogInModelLisenter lisenter) {
        logInModelLisenter = lisenter;
        // Stored before the request, so a later login can pair it with the typed code key.
        verifyId = uuid;
        new GetVerifyCodeAPi().getVerifyCode(uuid)
                .subscribe(new TradeSubscriber<Bitmap>() {
                    @Override
                    public void call(Bitmap value) {
                        if (lisenter != null) {
                            lisenter.getCode(value);
                        }
                    }

                    @Override
                    public void fail(FailResponse failResponse) {
                        if (lisenter != null) {
                            // Failure is reported through the same getCode callback, as a null
                            // bitmap.
                            lisenter.getCode(null);
                        }
                    }
                });
    }

    public interface ILogInModelLisenter {
        void loginFail(String errorCode, String failMsg);

        void loginSuccess();

        void saveUserInfo();

        void getTradeInfo(boolean success);

        void getCode(Bitmap bitmap);


    }
}
