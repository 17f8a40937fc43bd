/*
 * Shared constants: activity request and result codes, string tags, preference keys with their
 * defaults, and fixed identifiers. Several SP_ keys and their defaults are read and written
 * through SPFactory by AppConfig, AppSpUtils and AppUrlManger, so changing a key value leaves data
 * stored under the old key unreachable.
 */
package com.dallelin.trade.manger;

public class TradeConstance {

    /**
     * All int codes in this class are distinct (0, 1, 2, 10, 11, 20, 21, 23, 30, 31, 41, 42), so a
     * code compared against them matches at most one.
     */
    public static final int REQUEST_LOGIN_CODE = 1;
    public static final int REQUEST_LOGIN_SUCCESS_CODE = 0;
    public static final int REQUEST_LOGIN_FAIL_CODE = 2;

    public static final String LOGIN_IN = "login_in";
    public static final String LOGIN_OUT = "login_out";

    /**
     * Passed to SPFactory as a second argument by the consent accessors in AppSpUtils, unlike the
     * other keys here.
     */
    public static final String SHAPEPRE_GUIDE = "guide";

    public static final String KEY_GUIDE = "isGuide";

    public static final String KEY_IS_AGREE_POLICY = "isAgreePolicy";

    public static final String ZIYING = "40";

    public static final String SELLER = "20";

    public static final String BUYER = "10";

    public static final String SP_LOCATION_KEY = "trade_location_key";

    public static final String SP_LOCATION_CODE_KEY = "trade_location_code_key";

    /**
     * The city name default returned when nothing is stored; the city code default below is empty.
     */
    public static final String SP_LOCATION_DEFAULT = "北京";

    public static final String SP_LOCATION_CODE_DEFAULT = "";

    public static final String SP_IS_LOCATION = "trade_is_location_key";

    public static final int REQUSET_SAVE_MENU_CODE = 10;

    public static final int RESULT_SUCEESEE_SAVE_MENU_CODE = 11;

    /**
     * These two are prefixes; AppConfig appends the customer id to form the actual key.
     */
    public static final String SP_MAIN_MENU_MY_KEY = "trade_main_menu_my_key";

    public static final String SP_MAIN_MENU_REMOOND_KEY = "trade_main_menu_remond_key";

    /**
     * Comma-separated defaults that AppConfig splits on "," into four and five menu labels, so a
     * label containing a comma would be split in two.
     */
    public static final String SP_MAIN_MENU_MY_DEFAULT = "舟山大厅,商城,发布招采,采购订单";

    public static final String SP_MAIN_MENU_REMOOND_DEFAULT = "我的招采,收货单,我的报价,销售订单,出货单";

    public static final String MODIFY_USERNAME = "MODIFY_USERNAME";

    public static final String TRADE_CUSTOMERS_INFO = "trade_customer_info";

    public static final String APP_NAME = "android_hyq";

    public static final String APP_NAME_CACHE = "trade";

    public static final String APPID_TRADE = "YOUR_APP_ID";

    public static final String APP_ACCESS_TOKEN = "YOUR_APP_ACCESS_TOKEN";

    public static final String ZIYIN_BUYER = "4001";

    public static final String ZIYING_SELLER = "4002";

    public static final String TRADE_CUSTOMERS_APPLYROLE = "trade_applyRole";

    public static final String TRADE_CUSTOMERS_APPLYSTATUS = "trade_applystatus";

    public static final String TRADE_CUSTOMERS_NAME="trade_customer_name";

    public static final String TRADE_CUSTOMERS_LAST_ROLE="trade_last_role";

    public static final String BACK_MAIN_NEWS_TAB="back_main_news_tab";
    public static final int REQUEST_MSG_CODE_FROM_MAIN_PAGE = 41;
    public static final int RESULT_MSG_CODE_FOME_MSG_PAGE = 42;

    public static final String SP_IS_FROME_ICOME = "_isFromeIcome";

    public static final String SP_TRADE_LOGIN_TIME = "sp_trade_login_time";
    public static final String SP_TRADE_LOGIN_TYPE = "sp_trade_login_type";

    public static final String  SP_USERNAME_KEY = "userName";
    public static final String  SP_USERREALNAME_KEY = "userRealName";

    public static final String SP_PASSWORD_KEY = "password";

    public static final String SP_DEVICE_NAME = "sp_device_name";
    public static final String SP_DEVICE_ID = "sp_device_id";

    /**
     * Key whose stored value is compared against the two page type constants that follow.
     */
    public static final String SP_MAIN_PAGE_TYPE = "sp_main_page_type";
    public static final String MAIN_PAGE_TYPE_NATIVE = "main_page_type_NATIVE";
    public static final String MAIN_PAGE_TYPE_PHOTO = "main_page_type_photo_change";

    public static final String SP_GASSATION_DOMAINAME="sp_gasstation_domainame";

    public static final String SP_ENNUNIFIED_TOKEN="ennUnifiedCsrfToken";
    public static final String SP_ENNUNIFIED_AUTHORIZATION="ennUnifiedAuthorization";
    public static final String SP_ENNUNIFIED_grantCode="grantCode";
    public static final String SP_ENNUNIFIED_tenantId="tenantId";

    /**统一中心，判断强密码失败的错误码*/
    public static final String PWD_WEAK="401009";

    public static final String H5_SUCCESS_REFUSH_XIEYI="h5_xieyi_refush";

    /**
     * Key paired with the SP_TRACE_STANDARDER_NO_REDUSH_CODE and SP_TRACE_STANDARDER_REDUSH_CODE
     * values "00" and "01".
     */
    public static final String SP_TRACE_STANDARDER = "sp_trace_stander";

    public static final String SP_TRACE_STANDARDER_NO_REDUSH_CODE = "00";

    public static final String SP_TRACE_STANDARDER_REDUSH_CODE = "01";

    public static final String SP_MAIN_PAGE_INDEX = "sp_main_page_index_shichangzhipan";

    /**
     * Written by AppUrlManger when the remote config returns a value; no default is defined for it
     * here.
     */
    public static final String SP_MAIN_TAB_INFORMATION_URL = "sp_main_tab_information_URL";

    public static final String SP_TRACE_STANDARDER_VERSION_CODE = "sp_trace_stander_version_code";

    /**
     * Request and response pairs: register 20 with responses 21 and 23, and qualification 30 with
     * response 31.
     */
    public static final int request_register_code = 20;
    public static final int response_register_go_homepage_code = 21;
    public static final int response_register_go_homepage_code1 = 23;
    public static final int request_qualication_code = 30;
    public static final int response_qualication_code = 31;

}
