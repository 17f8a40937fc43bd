/*
 * Action and notification name strings shared between the H5 pages and the native bridge. The
 * nested interfaces group dotted action names that TradeJsFunc.process switches on. The top-level
 * strings are values carried inside those actions' parameters, such as the "name" of a
 * trade.notify call or the "url" of a trade.openNativePage call.
 */
package com.dallelin.tradeJsBridge;

public class TradeJsConstants {

    public static final String NOTIFY_CHANGE_CONFIRM = "orderConfirm";    // 订单确认通知
    public static final String NOTIFY_CHANGE_REFUSE = "orderRefuse";     //待确认订单中，点击拒绝通知
    public static final String NOTIFY_CHANGE_SUCCESS = "orderChangeSuccess";     //只更改订单时，点击保存通知
    public static final String NOTIFY_CHANGE_AuthTenantId = "changeAuthTenantId";     //切换authTenantId
    /**
     * This is one of the four notify names that TradeJsFunc re-posts unchanged as an EventBus
     * MessageEvent.
     */
    public static final String NOTIFY_ACTION_SUCCESS = "orderActionSuccess";


    public static final String TRADE_ORDER_DETAIL = "trade_orderdetail";
    /**
     * TradeJsFunc compares this with the url field of trade.openNativePage and then posts
     * main_page_type_NATIVE.
     */
    public static final String SWITCH_TEADE_MAIN_PAGE ="trade_news_page";
    public static final String NOTIFY_ESIGN_SUCCESS = "eSignSuccess";

    /**
     * Matching this url posts an event with the same text and then starts TradeMainActivity.
     */
    public static final String BACK_TRADE_MAIN_PAGE = "back_main_news_tab";

    /**
     * The values of these interfaces are case labels in TradeJsFunc.process, so changing one
     * breaks the matching H5 call.
     */
    public interface AUTH {
        //切换用户
        String SWITCHTENANT = "auth.switchTenant";
    }

    public interface CLAW {
        //Claw是否初始化
        String INITED = "claw.updateStatus";
    }

    public interface PAY {
        String PAYWEIXIN = "pay.weixin";
    }

    public interface TRADE {
        String GETSESSIONINFO = "trade.getSessionInfo";
        String GETSESSIONID = "trade.getSessionId";
        String LOGIN = "trade.login";
        String SCAN_QR = "trade.scanQR";
        String GETUSERINFO = "trade.getUserInfo";
        String TEST = "trade.test";
        String UpdateAPP = "trade.updateAPP";
        String NOTIFY = "trade.notify";
        //app打开native页面
        String openNativePage = "trade.openNativePage";
        //app打开第三方H5
        String openH5Page = "trade.openH5Page";
    }
}
