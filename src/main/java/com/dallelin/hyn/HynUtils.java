package com.dallelin.hyn;

import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.net.NetApiConfig;
import com.dallelin.trade.utils.UriUtils;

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
        String phone = UserManger.getInstance().getUserMessage() == null
                || UserManger.getInstance().getUserMessage().getCustomer() == null ? ""
                : UserManger.getInstance().getUserMessage().getCustomer().getCustomerMobile();
        return modfiyUrl(url) + "&phone=" + phone;
    }

    /** 待办列表接口的完整地址（带客户编号与登录参数） */
    public static String modifyAuthUrl() {
        return modfiyUrl(NetApiConfig.HYNADDRS + "api/crmgas/todo/list?bp="
                + GetServerModel.getServerModelBuidler().getUserInfoBean().getBp());
    }
}
