package com.dallelin.trade.model;

import android.content.Context;

import com.dallelin.trade.manger.ZhugeConstance;
import com.dallelin.utils.LogUtil;

import java.util.Map;

/**
 * Stand-in for the app's Zhuge analytics model: the analytics service can't be had, so each
 * event is only written to the log, with its ZhugeConstance name and parameters.
 */
public class ZhugeModel {
    private static final String TAG = "zhuge";

    private static void track(String event, Object... params) {
        StringBuilder text = new StringBuilder(event);
        for (Object param : params) text.append(" | ").append(param);
        LogUtil.i(TAG, text.toString());
    }

    public static void initZhuge(Context context) {
        track("init", context.getPackageName());
    }

    public static void setSuperProperty() {
        track("superProperty");
    }

    public static void identifyUser(Context context, String user, boolean isPasswordLogin) {
        track("identify", user, isPasswordLogin);
    }

    public static void durationTime(Context context, String event, long start, long end) {
        track(event, ZhugeConstance.PARAMS_DURATION, (end - start) / 1000);
    }

    public static void clickBottmMenu(Context context, String menu) {
        track(ZhugeConstance.ENENT_CLICK_MAIN_PAGE_BOTTOM_MENU, menu);
    }

    public static void clickNotify(Context context, String title) {
        track("点击通知", title);
    }

    public static void clickMsg(Context context, String from) {
        track(ZhugeConstance.ENENT_CLICK_MSG_LIST, from);
    }

    public static void clickMineList(Context context, String button) {
        track(ZhugeConstance.ENENT_CLICK_MINE_LIST, button);
    }

    public static void clickMineChangeInfo(Context context, String content) {
        track(ZhugeConstance.ENENT_CLICK_MINE_CHANGE, content);
    }

    public static void clickMineQiehuangongsi(Context context, String company) {
        track(ZhugeConstance.ENENT_CLICK_MINE_QIEHUANGONGSI, company);
    }

    public static void clickMineWanshandangan(Context context) {
        track(ZhugeConstance.ENENT_CLICK_MINE_WANSHANGXINXI);
    }

    public static void clickZZRZSubmit(Context context, String from) {
        track(ZhugeConstance.ENENT_CLICK_ZIZHIRENZHENG_SUBMIT, from);
    }

    public static void clickQiehuangongsi(Context context, String company) {
        track(ZhugeConstance.ENENT_CLICK_QIEHUANGONGSI, company);
    }

    public static void clickTSFW(Context context, String id) {
        track(ZhugeConstance.ENENT_CLICK_TSFW, id);
    }

    public static void clickJXCPDetail(Context context, String name, String id) {
        track(ZhugeConstance.ENENT_CLICK_JXCP_DETAIL, name, id);
    }

    public static void clickRMHDBanner(Context context) {
        track(ZhugeConstance.ENENT_CLICK_RMHD_BANNER);
    }

    public static void clickHYYQZS(Context context) {
        track(ZhugeConstance.ENENT_CLICK_HYYQZS);
    }

    public static void clickJinGangQu(Context context, String name) {
        track(ZhugeConstance.ENENT_CLICK_MAIN_PAGE_MAIN_MENU, name);
    }

    public static void clickDingbuJingang(Context context, String name) {
        track(ZhugeConstance.ENENT_CLICK_MAIN_PAGE_TOP_MENU, name);
    }

    public static void clickYQGLList(Context context) {
        track("hyq-好用气-用气概览-点击列表");
    }

    public static void clickYQGLEye(Context context, String state, String meterNo) {
        track(ZhugeConstance.ENENT_CLICK_YONGQIGAILAN_XIANSHI, state, meterNo);
    }

    public static void clickYQGLLocation(Context context, String meterNo) {
        track(ZhugeConstance.ENENT_CLICK_YONGQIGAILAN_WEIZHI, meterNo);
    }

    public static void clickHmqBanner(Context context, String name, String id, String position) {
        track(ZhugeConstance.ENENT_CLICK_HMQ_BANNER, name, id, position);
    }

    public static void clickHmqProduct(Context context, String id, String name, String type) {
        track(ZhugeConstance.ENENT_CLICK_HMQ_CHANPIN, id, name, type);
    }

    public static void clickHmqZixun(Context context, String id, String content, String type) {
        track(ZhugeConstance.ENENT_CLICK_HMQ_ZIXUN, id, content, type);
    }

    public static void clickPackageBuy(Context context, String id, String name, String type) {
        track(ZhugeConstance.ENENT_CLICK_HMQ_TAOCAN_BUY, id, name, type);
    }

    public static void showShouye(Context context) {
        track(ZhugeConstance.ENENT_SHOW_SHOUYE);
    }

    public static void showQiehuangongsi(Context context) {
        track(ZhugeConstance.ENENT_SHOW_QIEHUANGONGSI);
    }

    public static void showJingangwei(Context context, Map<String, String> params) {
        track(ZhugeConstance.ENENT_SHOW_JINGANGWEI, params);
    }

    public static void showHangyezhishu(Context context) {
        track(ZhugeConstance.ENENT_SHOW_HANGYEYONGQIZHISHU);
    }

    public static void showZuixinxiaoxi(Context context) {
        track(ZhugeConstance.ENENT_SHOW_ZUIXINXIAOXI);
    }
}
