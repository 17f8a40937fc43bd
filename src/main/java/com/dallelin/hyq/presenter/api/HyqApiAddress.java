/*
 * Relative endpoint paths for the app's HTTP calls, kept as string constants that callers join to
 * a base address. Paths containing brace placeholders such as {pageNo}, {pageSize} or {id} must
 * have them replaced with real values before the request is sent. The mock-list helper takes no
 * part in building these paths.
 */
package com.dallelin.hyq.presenter.api;

import java.util.ArrayList;
import java.util.List;

public class HyqApiAddress {

    public  static final String HYQAPI_0="api/crmgas/portal/user/userInfo";//获取用户资料信息
    public static final String HYQAPI_1 = "tcapi/sale/t-activity-instance-config/getRrxURLByOrgCode";//通过销售组织编码获取首页banner
    public static final String HYQAPI_2 = "tcapi/sale/api/sysWebserviceMgr/offlineWireTransferDetails/getResidueDrawTimes";//根据客户编号获取剩余抽奖次数
    public static final String HYQAPI_3 = "tcapi/sale/message/config/popWin"; //首页获取多个弹窗的状态
    public static final String HYQAPI_4 = "tcapi/b2b/information/table"; //获取首页新闻快讯
    public static final String HYQAPI_5 = "tcapi/cms/smart-cms-content/getAppHaoMaiQiTypeList";//好卖器标签
    /**
     * Both {pageNo} and {pageSize} are path segments here, not query parameters, so the caller
     * substitutes them into the string, for example page 1 of 10 items gives
     * ".../getAppSmartCmsContentList/1/10".
     */
    public static final String HYQAPI_6 =  "tcapi/cms/smart-cms-content/getAppSmartCmsContentList/{pageNo}/{pageSize}";//更多好卖器所有列表
    public static final String HYQAPI_7 =  "api/crmgas/meter/location";//气表定位
    public static final String HYQAPI_8 =  "api/crmgas/meter/query";//气表数据
    /**
     * The {id} segment names the popup configuration being ignored; the path alone does not
     * distinguish the two ignore modes described in the trailing comment.
     */
    public static final String HYQAPI_9 =  "tcapi/sale/message/config/ignore/{id}";//1.忽略，不再提示2.忽略当前次提示
    public static final String HYQAPI_10 = "tcapi/cms/smartAppConfig/getJson"; // 获取首页宫格图标
    public static final String HYQAPI_11 = "tcapi/sale/api/sysWebserviceMgr/smartSettingsWhiteList/getExistByBp"; // 根据客户编号查询是否在白名单中
    public static final String HYQAPI_12 = "/gpt-service/notification/newList"; //根据客户号或登录名获取对客消息提醒列表
    public static final String HYQAPI_13 = "sale/icLoginRelation/getMasterInfoByBp"; //获取主账号信息
    public static final String HYQAPI_14 = "tcapi/trade/c-customer/getPersonalCenterInfo";//个人中心接口
    public static final String HYQAPI_15 = "tcapi/cms/protocolVersion/addProtocolRecord";//添加协议阅读接口
    public static final String HYQAPI_16 = "tcapi/cms/protocolVersion/getProtocolPop";//获取协议弹框接口
    public static final String HYQAPI_17 = "tcapi/sale/smartMessageShortLink/getShortLinkUrl";//获取短链接跳转地址
    public static final String HYQAPI_18 = "api/crmgas/portal/user/get-transfer-master-company-list";
    public static final String HYQAPI_19 = "api/crmgas/sys/popup";



    /**
     * Builds a new, empty list on every call and adds nothing to it, so callers get no mocked
     * paths and can change the returned list without affecting later calls.
     */
    public static List<String> getMockApi() {
        List<String> mockApiList = new ArrayList<>();
        return mockApiList;
    }

}
