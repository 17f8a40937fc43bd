/*
 * String constants for analytics tracking: event names, the parameter keys sent with those events,
 * and fixed values for some parameters. ENENT_, EVENT_ and ENEVNT_ names hold events, PARAMS_ and
 * PRAMS_ names mostly hold keys, and VALUES_ names hold values. Every field is a compile-time
 * constant, so callers compile the string in, and a changed value only takes effect in classes
 * recompiled against it.
 */
package com.dallelin.trade.manger;

/**
 * 类描述：诸葛定义常量
 * 事件--参数--参数值
 */
public class ZhugeConstance {


    /**
     * Fields follow the event, parameter, value layout given in the class comment: the keys
     * declared right after an event go with it, and this event has none.
     */
    public final static String ENENT_SHOW_SHOUYE = "hyq-好用气-首页曝光";//事件

    /**
     * PARAMS_FROM takes VALUES_APP, declared further down, as one of its values.
     */
    public final static String ENENT_CLICK_QIEHUANGONGSI = "hyq-好用气-切换公司";//事件
    public final static String PARAMS_FROM = "来源";//参数:公司切换来源
    public final static String PARAMS_QIEHUANGONGSI = "公司名称";//参数

    public final static String ENENT_CLICK_TSFW = "hyq-好用气-特色服务-点击具体服务";//事件
    public final static String PARAMS_FUWU_NAME = "服务名称";//参数:服务名称
    public final static String PARAMS_FUWU_ID = "服务id";//参数:服务id

    public final static String ENENT_CLICK_RMCP = "hyq-好用气-查看热门产品-点击产品";//事件
    /**
     * PARAMS_PRODUCT_ID and PARAMS_HMQ_PRODUCT_ID hold different strings, so they are separate
     * keys and cannot stand in for each other.
     */
    public final static String PARAMS_PRODUCT_ID = "具体产品id";//参数:具体产品id
    public final static String PARAMS_PRODUCT_NAME = "具体产品名称";//参数:具体产品名称

    public final static String ENENT_SHOW_QIEHUANGONGSI = "hyq-好用气-切换公司曝光";//事件

    public final static String ENENT_SHOW_JINGANGWEI = "hyq-好用气-金刚位曝光";//事件
    public final static String PARAMS_JINGANGWEIZHI = "金刚位位置";//参数
    public final static String PARAMS_JINGANGQU = "金刚位名称";//参数

    public final static String ENENT_CLICK_JXCP_DETAIL = "hyq-好用气-精选产品-点击具体产品";//事件
    public final static String PARAMS_BIANHAO = "编号";//参数

    public final static String ENENT_CLICK_RMHD_BANNER = "hyq-好用气-热门活动-点击banner";//事件

    public final static String ENENT_CLICK_HYYQZS = "hyq-好用气-点击行业用气指数";//事件
    public final static String ENENT_SHOW_HANGYEYONGQIZHISHU = "hyq-好用气-行业用气指数曝光";//事件

    /**
     * PARAMS_MENU is the key for this event, and the four VALUES_MENU_ constants below are its
     * values.
     */
    public final static String ENENT_CLICK_MAIN_PAGE_BOTTOM_MENU = "hyq-点击底部导航";//事件
    public final static String PARAMS_MENU = "导航名称";//参数

    //------------
    public final static String ENENT_CLICK_MSG_LIST = "hyq-好用气-进入消息列表页";//事件

    public final static String ENENT_CLICK_YONGQIGAILAN_XIANSHI = "hyq-好用气-用气概览-点击显示";//事件
    public final static String PARAMS_DIANJIHOU_STATE = "点击后状态";//参数
    public final static String ENENT_CLICK_YONGQIGAILAN_WEIZHI = "hyq-好用气-用气概览-点击修改位置";//事件
    /**
     * Duration events go with PARAMS_DURATION, whose key text marks the value as seconds.
     */
    public final static String EVENT_GUANJIA_SHICHANG = "hyq-好用气-管家页面停留时长";//事件
    public final static String ENENT_SHOW_ZUIXINXIAOXI = "hyq-好用气-最新消息曝光";//事件
    public final static String PARAMS_DINGLAN = "顶栏名称";//参数
    public final static String EVENT_LIULANSHICHANG = "hyq-产品浏览时长";
    /**
     * This event name has no hyq- prefix, unlike the others. PARAMS_OPEN_APP holds the same string
     * as PARAMS_HMQ_PRODUCT_NAME, so the two are one key once sent.
     */
    public final static String ENEVNT_OPEN_APP="打开产品";
    public final static String PARAMS_OPEN_APP="产品名称";
    public final static String PARAMS_DURATION = "停留时长(s)";//参数


    public final static String ENENT_CLICK_ZIZHIRENZHENG_SUBMIT = "hyq-账号与安全-交易资质认证-编辑-点击提交修改";//事件
    public final static String PARAMS_XIUGAINEIRONG = "修改内容";//参数


    //------好用气版新诸葛
    public final static String ENENT_CLICK_MAIN_PAGE_MAIN_MENU = "hyq-好用气-点击金刚位";//事件


    public final static String ENENT_CLICK_MAIN_PAGE_TOP_MENU = "hyq-好用气-点击顶栏";//事件

    /**
     * These banner keys follow no banner event of their own and appear next to
     * ENENT_CLICK_HMQ_BANNER further down.
     */
    public final static String PARAMS_BANNER_NAME = "banner名称";//参数
    public final static String PARAMS_BANNER_ID = "bannerid";//参数
    public final static String PARAMS_BANNER_LOCATION = "坑位";//参数

    public final static String ENENT_CLICK_MINE_WANSHANGXINXI = "hyq-我的-客户档案-点击完善信息";//事件
    public final static String ENENT_CLICK_MINE_QIEHUANGONGSI = "hyq-我的-个人信息-点击公司名称-切换当前公司";//事件

    public final static String ENENT_CLICK_HMQ_BANNER = "hyq-好买气-点击顶部banner";//事件
    /**
     * The four PARAMS_HMQ_PRODUCT_ keys follow the banner event but share plain words with other
     * keys, so each full string must match exactly where it is used.
     */
    public final static String PARAMS_HMQ_PRODUCT_ID = "产品id";//参数
    public final static String PARAMS_HMQ_PRODUCT_NAME = "产品名称";//参数
    public final static String PARAMS_HMQ_PRODUCT_PAGE = "所在页面";//参数
    public final static String PARAMS_HMQ_PRODUCT_TYPE = "类别";//参数


    public final static String ENENT_CLICK_HMQ_ZIXUN = "hyq-好买气-点击资讯";//事件
    //资讯id,资讯内容,资讯类型
    public final static String PARAMS_ZIXUN_ID = "资讯id";//参数
    public final static String PARAMS_ZIXUN_CONTENT = "资讯内容";//参数
    public final static String PARAMS_ZIXUN_TYPE = "资讯类型";//参数

    public final static String ENENT_CLICK_HMQ_TAOCAN_BUY = "hyq-好买气-好气集市-点击立即购买";//事件
    public final static String PARAMS_PACKAGE_ID = "活动id";//参数
    public final static String PARAMS_PACKAGE_NAME = "活动名称";//参数
    public final static String PARAMS_PACKAGE_TYPE = "商品类别";//参数

    public final static String ENENT_CLICK_HMQ_CHANPIN = "hyq-好买气-点击产品";//事件


    public final static String ENENT_CLICK_MINE_LIST = "hyq-我的-点击列表按钮";//事件
    public final static String PARAMS_BUTTON_NAME = "按钮名称";//参数


    public final static String ENENT_CLICK_MINE_CHANGE = "hyq-我的-个人信息-点击修改";//事件

    /**
     * These are values, not keys, and are shared by the bottom navigation and main-menu buttons.
     */
    public final static String VALUES_MENU_TRADE = "好用气";//参数  点关按钮 金刚位按钮
    public final static String VALUES_MENU_PRICE = "好买气";//参数  点关按钮 金刚位按钮
    public final static String VALUES_MENU_NEWS = "好资讯";//参数  点关按钮 金刚位按钮
    public final static String VALUES_MENU_MINE = "我的";//参数  点关按钮 金刚位按钮

    public final static String VALUES_APP = "好用气_app";//参数 来源


    public static final String ENENT_NOTIFY_START ="hyq-好用气-通知栏启动app";

    //------好用气版新诸葛

    public static final String VALUES_LOGIN_TYPE_SMS ="短信登录";
    /**
     * These values are text labels for PRAMS_LOGIN_TYPE and are separate from the "1"/"2" codes
     * that LoginValidModel stores.
     */
    public static final String VALUES_LOGIN_TYPE_PWD ="密码登录";
    public static final String PRAMS_LOGIN_TYPE ="登录方式";

    /**
     * PARAMS_XIAOXILEIXING is the key, and the PARAMS_MSG_ constants after it are values for it
     * despite their prefix.
     */
    public static final String PARAMS_XIAOXILEIXING ="消息类型";
    public static final String PARAMS_MSG_HYQ_NOTIFY ="好用气-消息通知";
    public static final String PARAMS_MSG_HYQ_NEWS ="好用气-最新消息";
    //------------

    public static final String PARAMS_MSG_MINE ="我的-消息通知"; //消息类型
    public static final String PARAMS_MSG_HMQ_NOTIFY ="好买气-消息通知";

    public static final String ENENT_SCROLL_YONGQIGAILAN_LIST ="hyq-好用气-进入用气概览列表页";
}
