package com.dallelin.trade.manger;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.jpush.android.api.JPushInterface;

import com.dallelin.hyn.HynUtils;
import com.dallelin.hyn.bean.HynUnReadNumResponse;
import com.dallelin.hyn.bean.TodoListResponse;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.hyn.net.HynHttpServerApi;
import com.dallelin.jpush.JPushLogin;
import com.dallelin.trade.activity.LoginActivity;
import com.dallelin.trade.entity.user.CustomerEntity;
import com.dallelin.trade.entity.user.PersonalInfoBean;
import com.dallelin.trade.model.LoginValidModel;
import com.dallelin.trade.model.impl.LogInModel;
import com.dallelin.trade.net.MyRequestDispatch;
import com.dallelin.trade.net.NetApiConfig;
import com.dallelin.trade.net.bean.user.AuthenticationBean;
import com.dallelin.trade.net.bean.user.CustomerBean;
import com.dallelin.trade.net.bean.user.FactoryInvoiceBean;
import com.dallelin.trade.net.bean.user.RoleInfosBean;
import com.dallelin.trade.net.bean.user.UserSessionBean;
import com.dallelin.trade.net.subscriber.TradeSubscriber;
import com.dallelin.trade.network.response.MsgDeleteResponse;
import com.dallelin.trade.network.response.UnReadeCountResponse;
import com.dallelin.trade.utils.AppUtils;
import com.dallelin.trade.view.TradeMyAlterDialog;
import com.dallelin.utils.DateUtil;
import com.dallelin.utils.LogUtil;
import com.dallelin.utils.MD5Utils;
import com.dallelin.utils.SPFactory;
import com.dallelin.utils.StringUtil;
import com.google.gson.Gson;
import com.hjq.toast.Toaster;
import com.li.network.http.ICallback;
import com.li.network.http.base.BaseRes;
import com.li.network.http.base.FailMessageRes;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renladex.response.FailResponse;
import com.torlalia.jsbridge.x5client.X5WebViewUtils;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class UserManger implements LogInModel.ILogInModelLisenter, ICallback {

    private LogInModel loginModel;
    private String loginType = "1";

    public Class getLoginClass() {
        return LoginActivity.class;
    }

    private UserManger() {
    }

    public static synchronized UserManger getInstance() {
        if (null == manger) {
            manger = new UserManger();
        }
        return manger;
    }

    public void init(Context context) {
        this.cx = context.getApplicationContext();
        factory = new SPFactory(context.getApplicationContext());
        loginUserBean = getLoginUserBeanFromSp();
        loginChangeList = new ArrayList<>();
        refushMsgCountListenerList = new ArrayList();
    }

    private static SPFactory factory;
    private static Context cx;
    private String CheckCodeKey;
    private static List<IRefushLoginChange> loginChangeList;
    private static UserManger manger;
    private CustomerEntity entity;
    private UserSessionBean loginUserBean;
    private ILoginCallBack callBack;
    private AuthenticationBean ennAuthenticationBean;


    public Context getContext() {
        return cx;
    }

    public void setContext(Context context) {
        this.cx = context.getApplicationContext();
    }


    public void addLoginChangeListener(IRefushLoginChange listener) {
        if (null != loginChangeList) {
            loginChangeList.add(listener);
        }

    }

    public void removeLoginChangeListener(IRefushLoginChange listener) {
        if (null != loginChangeList && loginChangeList.contains(listener)) {
            loginChangeList.remove(listener);
        }

    }

    public void clearLoginChangeListener() {
        if (null != loginChangeList) {
            loginChangeList.clear();
        }

    }


    public void clearLoginCallBack() {
        callBack = null;
    }

    /**
     * 用户登录
     *
     * @param userName
     * @param passWord
     * @param valid
     * @param istrue
     * @param callback
     */
    public void loginByUse(String userName, String passWord, String valid, boolean istrue, ILoginCallBack callback) {
        callBack = callback;
        loginType = "1";
        if (null == loginModel) {
            loginModel = new LogInModel();
        }
        this.userName = userName;
        this.password = passWord;
        loginModel.login(userName, passWord, valid, CheckCodeKey, istrue, this);
    }

    //验证码登录
    public void loginByTel(String phone, String code, boolean isAutoLogin, ILoginCallBack callback) {
        callBack = callback;
        loginType = "2";
        if (null == loginModel) {
            loginModel = new LogInModel();
        }
        this.phone = phone;
        this.code = code;
        loginModel.loginByTel(phone, code, CheckCodeKey, isAutoLogin, this);
    }

    private String userName;
    private String password;
    private String phone;
    private String code;

    public void removeCallBack() {
        callBack = null;
    }


    public String getLoginType() {
        return loginType;
    }

    /**
     * 获取用户名
     *
     * @return
     */
    public String getUserName(Context cx) {
        if (null == factory) {
            factory = new SPFactory(cx.getApplicationContext());
        }
        return factory.getStringVale("userName", "");
    }

    /**
     * 获取密码
     *
     * @param cx
     * @return
     */
    public String getPassword(Context cx) {
        if (null == factory) {
            factory = new SPFactory(cx.getApplicationContext());
        }
        return factory.getStringVale("password", "");
    }

    /**
     * 自动登录
     *
     * @param callBack
     */
    public void autoLogin(ILoginCallBack callBack) {
        LogUtil.i("zdydebug", "autoLogin   " + Thread.currentThread().getId());
        loginByUse(getUserName(cx), getPassword(cx), "", false, callBack);
    }

    private IGetValidataCodeLinstener validataCodeLinstener;

    public String getValidCode(IGetValidataCodeLinstener linstener) {
        validataCodeLinstener = linstener;
        if (null == loginModel) {
            loginModel = new LogInModel();
        }
        CheckCodeKey = MD5Utils.getBase64(DateUtil.getLongTimeForCurrent() + "");
        loginModel.getValidateCode(CheckCodeKey, this);
        return CheckCodeKey;
    }

    private IPersonalCenterCallBack personalCenterCallBack;

    /**
     * 出售易信息接口
     *
     * @param callBack
     */
    public void getTradeCenterInfo(IPersonalCenterCallBack callBack) {
        personalCenterCallBack = callBack;
        if (null == loginModel) {
            loginModel = new LogInModel();
        }
        loginModel.getPersonalCenterInfo(getCustomerId(false), this);
    }


    /**
     * 获取当前客户id
     *
     * @return
     */
    public String getCustomerId(boolean isSon, Context cx) {
        this.cx = cx;
        if (null == loginUserBean) {
            loginUserBean = getLoginUserBeanFromSp();
        }
        return getCustomerId(isSon);
    }

    public String getCustomerId(boolean isSon) {
        String name = loginUserBean == null || loginUserBean.getCustomer() == null ? null : isSon ? StringUtil.isEmpty(loginUserBean.getCustomer().getCustomerParentId()) ?
                loginUserBean.getCustomer().getCustomerId() : loginUserBean.getCustomer().getCustomerParentId() :
                loginUserBean.getCustomer().getCustomerId();
        LogUtil.i("zdydebug", "customerId = " + name + "  loginUserBean = " + loginUserBean + "   context = " + cx);
        return name;
    }

    public String getEnnId() {
        return loginUserBean != null && loginUserBean.getCustomer() != null ? loginUserBean.getCustomer().getEnnUserId() : "";
    }

    public String getParentId() {
        return loginUserBean != null && loginUserBean.getCustomer() != null && !StringUtil.isEmpty(loginUserBean.getCustomer().getCustomerParentId()) ? loginUserBean.getCustomer().getCustomerParentId() : "";
    }

    public String getCustomerName() {
        return StringUtil.isEmpty(loginUserBean.getCustomer().getCustomerName()) ? factory.getStringVale("userRealName", "") : loginUserBean.getCustomer().getCustomerName();
    }

    public UserSessionBean getUserMessage() {
        if (null == loginUserBean) {
            loginUserBean = getLoginUserBeanFromSp();
        }
        return loginUserBean;
    }

    public boolean isLogin(Context cx) {
        String id = getCustomerId(false, cx.getApplicationContext());
        return StringUtil.isNotEmpty(id);
    }

    public boolean isLogin() {
        String id = getCustomerId(false);
        return !StringUtil.isEmpty(id);
    }

    private static String isBuyer;
    private static String isSeller;

    public void setIsBuyer(String yesOrNo) {
        isBuyer = yesOrNo;
    }

    public void setIsSeller(String yesOrNo) {//1 yes 0 no
        isSeller = yesOrNo;
    }

    public boolean isBuyer() {
        if (StringUtil.isEmpty(isBuyer)) {
            if (null == loginUserBean) {
                return false;
            }
            List<RoleInfosBean> roleInfos = loginUserBean.getRoleInfos();
            if (null == roleInfos) {
                return false;
            }

            for (RoleInfosBean bean : roleInfos) {
                if (bean == null) {
                    return false;
                }
                if (bean.getRoleId() == null) {
                    return false;
                }
                if (bean.getRoleId().equals("10"))
                    return true;

                if (bean.getRoleId().length() == 4 && bean.getRoleId().startsWith("10"))
                    return true;

                if (bean.getRoleId().equals("40"))
                    return true;

                if (bean.getRoleId().equals("4001"))
                    return true;
            }
            return false;
        } else {
            return isBuyer.equals("1");
        }
    }

    public boolean isSeller() {

        if (StringUtil.isEmpty(isSeller)) {
            if (null == loginUserBean)
                return false;
            List<RoleInfosBean> roleInfos = loginUserBean.getRoleInfos();
            if (null == roleInfos)
                return false;
            for (RoleInfosBean bean : roleInfos) {
                if (bean == null) {
                    return false;
                }
                if (bean.getRoleId() == null) {
                    return false;
                }
                if (bean.getRoleId().equals("20"))
                    return true;
                if (bean.getRoleId().length() == 4 && bean.getRoleId().startsWith("20"))
                    return true;

                if (bean.getRoleId().equals("40"))
                    return true;

                if (bean.getRoleId().equals("4002"))
                    return true;
            }
            return false;
        } else {
            return isSeller.equals("1");
        }
    }


    /**
     * 获取最后登录角色
     *
     * @param cx
     * @return
     */
    public String lastAuthor(Context cx) {
        if (null == factory) {
            factory = new SPFactory(cx.getApplicationContext());
        }
        return factory.getStringVale("trade_last_role" + getCustomerId(false), "");
    }

    /**
     * 获取Json串
     *
     * @param cx
     * @return
     */
    public String getUserInfoStr(Context cx) {
        if (null == factory) {
            factory = new SPFactory(cx);
        }
        return factory.getStringVale("trade_customer_info", "");
    }

    private String token;

    public String getToken() {

        if (null == token) {
            loginUserBean = getLoginUserBeanFromSp();
            if (null != loginUserBean) {
                token = loginUserBean.getSessionId();
            }
        }
        return null == token ? "" : token;
    }

    @Override
    public void saveUserInfo() {

        try {
            loginUserBean = loginModel.getUserBeanForNew();
            token = loginUserBean.getSessionId();
            saveLogininfo();
            this.setCookies4WebView(loginUserBean.getSessionId());
        } catch (Exception e) {
            if (AppUtils.isFat()) {
                Toaster.show("saveUserInfo fail" + e.getMessage());
            }
        }
    }

    public void refushUserInfo(UserSessionBean bean, String token) {

        loginUserBean = bean;
        this.token = token;
        saveLogininfo();
        this.setCookies4WebView(bean.getSessionId());

    }

    public String getCurrentRole() {
        String role = lastAuthor(cx);
        if (isLogin()) {
            return StringUtil.isEmpty(role) ? isBuyer() ? "buyer" : isSeller() ? "seller" : "buyer" : role.equals("10") ? "buyer" : "seller";
        }
        return "";
    }


    public AuthenticationBean getAuthenticationBean() {
        if (null != ennAuthenticationBean) {
            return ennAuthenticationBean;
        }
        AuthenticationBean authenticationBean = new AuthenticationBean();
        if (null == factory && null != cx) {
            factory = new SPFactory(cx);
        }
        if (null != factory) {
            authenticationBean.setEnnUnifiedAuthorization(factory.getStringVale("ennUnifiedAuthorization", ""));
            authenticationBean.setEnnUnifiedCsrfToken(factory.getStringVale("ennUnifiedCsrfToken", ""));
            authenticationBean.setGrantCode(factory.getStringVale("grantCode", ""));
            authenticationBean.setTenantId(factory.getStringVale("tenantId", ""));
        }
        return authenticationBean;
    }

    public void setTenantId(String id) {
        if (null != ennAuthenticationBean) {
            ennAuthenticationBean.setTenantId(id);
        }
        if (null == factory && null != cx) {
            factory = new SPFactory(cx);
        }
        factory.setValue("tenantId", id);
    }

    public void clearTenantId(Context cx) {
        if (null == factory && null != cx) {
            factory = new SPFactory(cx);
        }
        if (null != factory) {
            factory.setValue("tenantId", "");

        }
    }

    public boolean isFromeIcome(Context cx) {
        if (null == factory && null != cx) {
            factory = new SPFactory(cx);
        }
        if (null != factory) {
            return factory.getBooleanVale(getCustomerId(false) + "_isFromeIcome", false);
        }
        return false;
    }

    /**
     * 清除所有用户信息
     */
    public void clearALLInfo(Context cx) {
        factoryInvoiceBeans = null;
        exitAias(cx, null);
        if (null == factory) {
            factory = new SPFactory(cx.getApplicationContext());
        }
        factory.setValue(getCustomerId(false) + "_isFromeIcome", false);
        factory.setValue("trade_applyRole", "");
        factory.setValue("trade_customer_info", "");
        factory.setValue("trade_customer_name", "");
        factory.setValue("password", "");
        factory.setValue("userRealName", "");
        factory.setValue("trade_last_role" + getCustomerId(false), "");
        ennAuthenticationBean = null;
        factory.setValue("ennUnifiedAuthorization", "");
        factory.setValue("ennUnifiedCsrfToken", "");
        factory.setValue("grantCode", "");
        factory.setValue("tenantId", "");
        loginUserBean = null;
        token = null;
        callBackLoginChange(false, "");
        notifyTheUnreadChange("0");
        isBuyer = null;
        isSeller = null;
        this.cancelCookies();
        LoginValidModel.cancelLoginTime(cx);
        exitAias(cx, null);
        GetServerModel.getServerModelBuidler().cancelInfo();
    }

    public void exitApp(Context cx) {
        if (StringUtil.isQualsStr("2", loginType)) {//验证码登录退出清除用户信息
            clearALLInfo(cx);
        }
        clearLoginChangeListener();
        clearAllIRefushMsgCount();
    }

    public void clearCache() {
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
    }

    /*获取当前用户信息*/
    private UserSessionBean getLoginUserBeanFromSp() {
        if (null == factory) {
            factory = new SPFactory(cx);
        }
        UserSessionBean bean = null;
        try {
            String customBean = factory.getStringVale("trade_customer_info", "");
            if (StringUtil.isNotEmpty(customBean)) {
                bean = new Gson().fromJson(customBean, UserSessionBean.class);
                token = bean.getSessionId();//session
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }


    // ===================================== Callback =====================================
    public interface ILoginCallBack {
        void loginFail(String errorCode, String errorMsg);

        void loginSuccess();

    }

    @Override
    public void getCode(Bitmap bitmap) {
        if (null != validataCodeLinstener) {
            validataCodeLinstener.getCode(bitmap);
        }
    }

    public PersonalInfoBean getPersonalInfoBean() {
        return loginModel != null ? loginModel.getTradeInfoBean() : new PersonalInfoBean();
    }

    public interface IGetValidataCodeLinstener {
        void getCode(Bitmap bitmap);
    }


    @Override
    public void getTradeInfo(boolean isreturn) {
        if (isreturn) {
            CustomerBean bean = loginModel.getTradeInfoBean().getCustomer();
            loginUserBean.setCustomer(bean);
            saveLogininfo();
            factory.setValue("trade_customer_name", loginModel.getTradeInfoBean().getCustomerName());
            if (null == factory) {
                factory = new SPFactory(cx.getApplicationContext());
            }
        }
        if (null != personalCenterCallBack) {
            personalCenterCallBack.getPersonalCenterInfo(isreturn, loginModel.getTradeInfoBean());
        }
        getUnReadMsgCount(null);
    }


    @Override
    public void fail(FailMessageRes msg) {

    }

    @Override
    public void loginFail(String type, String msg) {
        if (null != callBack) {
            callBack.loginFail(type, msg);
        }
    }

    @Override
    public void loginSuccess() {
        LogUtil.i("zdydebug", "login true   " + Thread.currentThread().getId());
        callBackLoginChange(true, userName);
        factory.setValue("trade_customer_name", loginModel.getTradeInfoBean().getCustomerName());
        LoginValidModel.saveLoginType(cx, loginType);
        if (null != callBack) {
            LogUtil.i("zdydebug", "callBack不为空，继续执行   " + Thread.currentThread().getId());
            callBack.loginSuccess();
        } else {
            LogUtil.i("zdydebug", "callBack为空，停止  " + Thread.currentThread().getId());
        }
    }

    @Override
    public void success(BaseRes entity) {

        if (entity.getRequestMark().getRequestName().equals("GetUnReadByUserIdCountRequest")) {
            UnReadeCountResponse resBean = (UnReadeCountResponse) entity;
            if (null != resBean.getResults() && resBean.getResults().size() > 0 && null != refushMsgCountListenerList) {
                notifyTheUnreadChange(resBean.getResults().get(0).getRes());
            }
        }
        //删除成功
        if (entity instanceof MsgDeleteResponse) {
            getUnReadMsgCount(null);
        }

    }


    public interface IPersonalCenterCallBack {
        void getPersonalCenterInfo(boolean isReturn, PersonalInfoBean bean);
    }


    private List<IRefushMsgCount> refushMsgCountListenerList;//列表里面存储消息刷新监听

    public interface IRefushMsgCount {
        void onMsgCountChange(String msgCount);
    }

    /*设置当前的消息回调listener*/
    public void setIRefushMsgCount(IRefushMsgCount refush) {
        if (null == refushMsgCountListenerList) {
            refushMsgCountListenerList = new ArrayList();
        }
        if (null != refush && !refushMsgCountListenerList.contains(refush)) {
            refushMsgCountListenerList.add(refush);
        }
    }

    /*移除当前消息回调listener*/
    public void removeIRefushMsgCount(IRefushMsgCount refush) {
        if (null == refushMsgCountListenerList) {
            refushMsgCountListenerList = new ArrayList();
            return;
        }
        if (null != refush && refushMsgCountListenerList.contains(refush)) {
            refushMsgCountListenerList.remove(refush);
        }
    }

    public void clearAllIRefushMsgCount() {
        if (null == refushMsgCountListenerList) {
            return;
        }
        refushMsgCountListenerList.clear();
        refushMsgCountListenerList = null;
    }


    /*获取消息总数和设置回调*/
    public void getUnReadMsgCount(IRefushMsgCount refush) {
        setIRefushMsgCount(refush);
        if (isLogin()) {
            getTradeUserUnReadMsgCount();
        }
    }


    /**
     * 同步登录信息
     *
     * @param bean
     */
    public void syncLoginInfo(UserSessionBean bean) {
        loginType = "2";
        LoginValidModel.saveLoginType(cx, "2");
        token = bean.getSessionId();
        loginUserBean = bean;
        saveLogininfo();
        this.setCookies4WebView(token);
        getUnReadMsgCount(null);
    }

    /*显示的消息数为待办数与未读消息数之和*/
    private void getTradeUserUnReadMsgCount() {
        getTodoMsgCount();//如果待办消息
    }

    private void getTodoMsgCount() {
        HynHttpServerApi api = new HynHttpServerApi();
        MyRequestDispatch.excute(api.getTodoList(HynUtils.modifyAuthUrl()), new TradeSubscriber<TodoListResponse>() {
            @Override
            public void call(TodoListResponse beans) {

                int todo = 0;
                if (null != beans && null != beans.getData() && beans.getData().size() > 0 && beans.getData().get(0) != null) {
                    todo = beans.getData().get(0).getTotal();
                }
                getUnReadMsg(todo);
            }

            @Override
            public void fail(FailResponse fail) {
                getUnReadMsg(0);
            }
        });
    }

    //h5消息未读数
    public void getUnReadMsg(int todo) {
        HynHttpServerApi api = new HynHttpServerApi();
        MyRequestDispatch.excute(api.getUnreadMsgNum(GetServerModel.getServerModelBuidler().getUserInfoBean().getBp(), GetServerModel.getServerModelBuidler().getUserInfoBean().getId())
                , new TradeSubscriber<HynUnReadNumResponse>() {
                    @Override
                    public void call(HynUnReadNumResponse beans) {
                        int unReadAll = todo;
                        if (null != beans && null != beans.getData() && beans.getData().size() > 0) {
                            unReadAll = unReadAll + beans.getData().get(0);
                        }
                        notifyTheUnreadChange(unReadAll + "");
                    }

                    @Override
                    public void fail(FailResponse fail) {
                        notifyTheUnreadChange(todo + "");
                    }
                });
    }


    /*登录状态改变的通知*/
    private void callBackLoginChange(boolean isIn, String name) {
        if (null != loginChangeList && loginChangeList.size() > 0) {
            for (IRefushLoginChange listener : loginChangeList) {
                if (isIn) {
                    listener.loginIn(name);
                } else {
                    listener.loginOut(name);
                }

            }
        }
    }

    /*消息状态改变的通知*/
    public void notifyTheUnreadChange(String count) {
        int msgCount = 0;
        if (StringUtil.isNumber(count)) {
            msgCount = StringUtil.toInt(count);
            if (msgCount == 0) {
                ShortcutBadger.removeCount(cx);
            } else {
                ShortcutBadger.applyCount(cx, msgCount);
            }
        }
        if (null != refushMsgCountListenerList && refushMsgCountListenerList.size() != 0) {
            LogUtil.i("消息回调数=" + refushMsgCountListenerList.size());
            for (IRefushMsgCount listener : refushMsgCountListenerList) {
                if (msgCount > 99) {
                    listener.onMsgCountChange("99+");
                } else if (msgCount == 0) {
                    listener.onMsgCountChange("");
                } else {
                    listener.onMsgCountChange(count);
                }
            }
        }

    }

    /*登陆弹框*/
    private void showDialog(Activity cx) {
        int width = cx.getWindowManager().getDefaultDisplay().getWidth();
        TradeMyAlterDialog.Builder builder = new TradeMyAlterDialog.Builder(cx);
        builder.setWidth(width);
        builder.setTitle("您的操作权限受限");
        builder.setMessage("请检查您的资质是否缺失或过期，可致电400-000-0000咨询解决方法。");
        builder.setButtonOne("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        builder.builder().show();

    }

    public void saveUserinfo(Context cx, String name, String password) {
        if (null == factory) {
            factory = new SPFactory(cx.getApplicationContext());
        }
        factory.setValue("userName", name);
        factory.setValue("password", password);
    }

    public SPFactory getSPFactory() {
        if (null == factory) {
            factory = new SPFactory(cx.getApplicationContext());
        }
        return factory;
    }


    private void saveLogininfo() {
        try {
            if (null == factory) {
                factory = new SPFactory(cx.getApplicationContext());
            }
            if (loginModel != null) {
                factory.setValue(getCustomerId(false) + "_isFromeIcome", loginModel.isFromeIcome());
            }
            factory.setValue("trade_customer_info", new Gson().toJson(loginUserBean));
            factory.setValue("userRealName", loginUserBean.getCustomer().getCustomerName());
            if (loginModel != null && loginModel.getAuthenticationBean() != null) {
                ennAuthenticationBean = loginModel.getAuthenticationBean();
                factory.setValue("ennUnifiedAuthorization", loginModel.getAuthenticationBean().getEnnUnifiedAuthorization());
                factory.setValue("ennUnifiedCsrfToken", loginModel.getAuthenticationBean().getEnnUnifiedCsrfToken());
                LogUtil.i("zdydebug", "存入EnnUnifiedCsrfToken     " + Thread.currentThread().getId());
                factory.setValue("grantCode", loginModel.getAuthenticationBean().getGrantCode());
                if (StringUtil.isEmpty(factory.getStringVale("tenantId", ""))) {
                    factory.setValue("tenantId", loginModel.getAuthenticationBean().getTenantId());
                } else {
                    ennAuthenticationBean.setTenantId(factory.getStringVale("tenantId", ""));
                }
            }
        } catch (Exception e) {
            if (AppUtils.isFat()) {
                Toaster.show("saveLogininfo fail" + e.getMessage());
            }
        }

    }


    public interface IRefushLoginChange {
        void loginIn(String name);

        void loginOut(String name);
    }

    public interface IRefushAfterLogin {
        void onloginSuccess();
    }


    /**
     * webview中设置cookies
     */
    public void setCookies4WebView(String sessionId) {

        try {
            CookieSyncManager.createInstance(cx);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);//设置允许接受cookie
            String url = NetApiConfig.VESIONADDRSS;

            String isOpen = String.format("sieger_torlalia_ses_id=%s", sessionId);
            String cookieStrings = isOpen + String.format(";sieger_center_ses_id=%s", sessionId) + String.format(";JSESSIONID=%s", sessionId) +
                    String.format(";customerName=%s", UserManger.getInstance().getCustomerName())
                    + String.format(";ennUnifiedAuthorization=%s", UserManger.getInstance().getAuthenticationBean().getEnnUnifiedAuthorization()) +
                    String.format(";ennUnifiedCsrfToken=%s", UserManger.getInstance().getAuthenticationBean().getEnnUnifiedCsrfToken())
                    + String.format(";domain=%s", url) + String.format(";path=%s", "/");

            String[] cookies = cookieStrings.split(";");

            for (String cookie : cookies) {
                cookieManager.setCookie(url, cookie);
                cookieManager.setCookie("https://app-host.example/", cookie);
            }

            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.getInstance().sync();
            } else {
                cookieManager.flush();
            }
            // X5内核同样设置该cookies
            X5WebViewUtils.setCookise(cx, NetApiConfig.VESIONADDRSS, sessionId, UserManger.getInstance().getAuthenticationBean().getEnnUnifiedAuthorization(), UserManger.getInstance().getAuthenticationBean().getEnnUnifiedCsrfToken(), getCustomerId(false), getParentId(), getCustomerName());
            X5WebViewUtils.setCookise(cx, "https://app-host.example/", sessionId, UserManger.getInstance().getAuthenticationBean().getEnnUnifiedAuthorization(), UserManger.getInstance().getAuthenticationBean().getEnnUnifiedCsrfToken(), getCustomerId(false), getParentId(), getCustomerName());
        } catch (Exception e) {
            Log.e("webview", "syncCookie failed=" + e.toString());
        }
    }

    public boolean isLoginValid() {
        return LoginValidModel.isLoginValid(cx);
    }

    /*清除cookie*/
    public void cancelCookies() {
        CookieSyncManager.createInstance(cx);
        // 设置允许接受cookie
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= 21) {
            //针对系统版本分别处理
            instance.removeAllCookies(null);
            instance.removeSessionCookies(null);
            instance.flush();
        } else {
            instance.removeAllCookie();
            instance.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
            CookieSyncManager.getInstance().startSync();
        }
        X5WebViewUtils.removeAllCookise();//清除X5内核的cookie
    }

    public void setAlias(Context cx, String aliasCusId) {
        if (JPushInterface.isPushStopped(cx)) {
            JPushInterface.resumePush(cx);
        }
        JPushLogin.getInstance().init(cx);
        JPushLogin.getInstance().login(aliasCusId, true, new JPushLogin.JiGuangLogoutListener() {
            @Override
            public void onfinish(boolean isLogout) {
                Log.i("jpush", "登录：" + isLogout + "----name:" + aliasCusId + "----RegistrationID:" + JPushInterface.getRegistrationID(cx));
            }
        });
    }

    public void exitAias(Context cx, JPushLogin.JiGuangLogoutListener listener) {
        JPushLogin.getInstance().init(cx);
        JPushLogin.getInstance().deleteAlias(listener);
        JPushInterface.clearAllNotifications(cx);
    }

    private List<FactoryInvoiceBean> factoryInvoiceBeans;

    public void setFactoryInvoiceBeans(List<FactoryInvoiceBean> factoryInvoiceBeans) {
        this.factoryInvoiceBeans = factoryInvoiceBeans;
    }

    public List<FactoryInvoiceBean> getFactoryInvoiceBeans() {
        return factoryInvoiceBeans;
    }

    public boolean isBigCunstomer() {
        return false;
    }

    /**
     * 买方公司名称
     */
    public String getBuyerFirmName() {
        return getSPFactory().getStringVale("trade_customer_name", "");
    }

    /**
     * 当前客户的公司类型
     */
    public String getCompanyType() {
        UserSessionBean bean = getUserMessage();
        return bean == null || bean.getCustomer() == null || bean.getCustomer().getCustomerExt() == null ? ""
                : bean.getCustomer().getCustomerExt().getCompanyType();
    }

    /**
     * 记录资质申请的角色与状态（00 申请中）
     */
    public void setCompanyAppyRole(String role, String status) {
        getSPFactory().setValue("trade_applyRole", role);
        getSPFactory().setValue("trade_applyStatus", status);
    }
}
