/*
 * Static helpers that turn page addresses into logged-in ones through UriUtils.getWorkBenchOpenUrl
 * and open them in TradeX5WebViewActivity. getClawUrl and modifyAuthUrl build on modfiyUrl: the
 * first appends the user's phone, the second the current account's bp from GetServerModel.
 * enterH5Page is the single launch path, and turnToProductDetai guards it against empty addresses.
 */
package com.dallelin.hyn;

import android.content.Context;
import android.content.Intent;

import com.dallelin.hyn.bean.ProductBean;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.net.NetApiConfig;
import com.dallelin.trade.utils.UriUtils;
import com.dallelin.tradeJsBridge.TradeX5WebViewActivity;

/**
 * 好用气网页地址：加上登录参数
 */
public class HynUtils {

    /** 好用气 H5 页：加上工作台登录参数 */
    public static String modfiyUrl(String url) {
        return UriUtils.getWorkBenchOpenUrl(url);
    }

    /** 宫格模块的页面，与 modfiyUrl 相同 */
    public static String modifiyModelsUrl(String url) {
        return modfiyUrl(url);
    }

    /** 智能助理页：再带上登录手机号 */
    public static String getClawUrl(String url) {
        // If the user message or its customer is missing, the phone is empty and the URL ends with
        // "&phone=".
        String phone = UserManger.getInstance().getUserMessage() == null
                || UserManger.getInstance().getUserMessage().getCustomer() == null ? ""
                : UserManger.getInstance().getUserMessage().getCustomer().getCustomerMobile();
        return modfiyUrl(url) + "&phone=" + phone;
    }

    /** 待办列表接口的完整地址（带客户编号与登录参数） */
    public static String modifyAuthUrl() {
        // When no account is cached, getUserInfoBean returns an empty bean. bp is then null, and
        // string concatenation writes it as "bp=null".
        return modfiyUrl(NetApiConfig.HYNADDRS + "api/crmgas/todo/list?bp="
                + GetServerModel.getServerModelBuidler().getUserInfoBean().getBp());
    }

    /** 打开好用气网页（带登录参数，页面自带标题） */
    public static void enterH5Page(Context context, String url) {
        Intent intent = new Intent(context, TradeX5WebViewActivity.class);
        // The address is passed already converted by modfiyUrl. The other arguments follow
        // getMyBundle's parameter order.
        intent.putExtras(TradeX5WebViewActivity.getMyBundle("", modfiyUrl(url), true, 0, "", false, false, true));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 产品详情页 */
    public static void turnToProductDetai(Context context, ProductBean bean) {
        // A null bean, null url or empty url opens nothing.
        if (bean != null && bean.getUrl() != null && bean.getUrl().length() > 0) {
            enterH5Page(context, bean.getUrl());
        }
    }
}
