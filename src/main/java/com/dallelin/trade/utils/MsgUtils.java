/*
 * Routes message opens. A push tap or an SMS link goes to the main page when the user is logged
 * in. Otherwise it goes to the loading page, with the payload in extras, so it can continue after
 * login. Inside the main page, startAppMsgAction opens a web address directly, or parses the push
 * JSON and opens its uri.
 */
package com.dallelin.trade.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dallelin.base.BaseApplication;
import com.dallelin.hyn.HynUtils;
import com.dallelin.trade.activity.LoadingActivity;
import com.dallelin.trade.activity.TradeMainActivity;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.receiver.HyqJPushBean;
import com.dallelin.utils.StringUtil;
import com.google.gson.Gson;

/**
 * 打开消息：推送、站内消息和短信链接都经过主页面再进入详情；未登录时先从启动页登录，登录后继续
 */
public class MsgUtils {

    /** 主页面内打开消息：extras 为推送附加的 JSON，或直接是网页地址 */
    public static void startAppMsgAction(Activity activity, String extras) {
        // A web-address string skips JSON parsing and opens at once.
        if (StringUtil.isWebStr(extras)) {
            HynUtils.enterH5Page(activity, extras);
            return;
        }
        try {
            // Malformed JSON throws and is swallowed, so nothing opens. A null bean is skipped as
            // well.
            HyqJPushBean bean = new Gson().fromJson(extras, HyqJPushBean.class);
            if (bean != null) toDetail(activity, bean);
        } catch (Exception ignored) {
        }
    }

    /** 点击推送：已登录进入主页面打开消息，否则先到启动页 */
    public static void startPushMsgAction(Context context, String extras) {
        Intent intent;
        // numberAcCount must also be above 0; a logged-in user with a count of 0 still goes
        // through the loading page.
        if (UserManger.getInstance().isLogin() && BaseApplication.numberAcCount > 0) {
            TradeMainActivity.startActivty(context, null, extras);
            return;
        }
        intent = new Intent(context, LoadingActivity.class);
        intent.putExtra("extras", extras);
        // NEW_TASK with CLEAR_TASK replaces the whole task stack with the loading page. NEW_TASK
        // also allows a start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** 短信链接：id 为链接最后一段，由主页面换成短链地址打开 */
    public static void startSmsInfoAction(Activity activity, String id, String gotoUrl) {
        if (UserManger.getInstance().isLogin()) {
            TradeMainActivity.startActivty(activity, id, gotoUrl);
            return;
        }
        Intent intent = new Intent(activity, LoadingActivity.class);
        // The id is stored under "sms_extras" and gotoUrl under "extras", so the loading page
        // receives both.
        intent.putExtra("sms_extras", id);
        intent.putExtra("extras", gotoUrl);
        activity.startActivity(intent);
    }

    /** 消息详情页 */
    public static void toDetail(Activity activity, HyqJPushBean bean) {
        // An empty uri opens nothing.
        if (StringUtil.isNotEmpty(bean.getUri())) {
            HynUtils.enterH5Page(activity, bean.getUri());
        }
    }
}
