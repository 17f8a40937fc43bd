package com.dallelin.trade.model;

import android.content.Context;

import com.dallelin.trade.entity.local.area.AreaListBean;
import com.dallelin.trade.net.api.CommonServerApi;
import com.dallelin.trade.net.subscriber.TradeSubscriber;
import com.dallelin.utils.SPFactory;
import com.dallelin.utils.StringUtil;
import com.google.gson.Gson;
import com.renladex.response.FailResponse;

/**
 * 全国地区编码：从配置中心取得后存在本地，之后从本地读取
 */
public class AreaCodeModel {
    private static final String SP_AREA = "sp_area_all";
    private static final String SP_AREA_TIME = "sp_area_update_time";
    private static final AreaCodeModel INSTANCE = new AreaCodeModel();
    private AreaListBean areaListBean;

    public static AreaCodeModel getInstance() {
        return INSTANCE;
    }

    /** 取最新地区数据并保存 */
    public void getAreaCodeFromServer(final Context context) {
        final SPFactory factory = new SPFactory(context);
        new CommonServerApi().getAreaCode(factory.getStringVale(SP_AREA_TIME, "")).subscribe(new TradeSubscriber<AreaListBean>() {
            @Override
            public void call(AreaListBean bean) {
                if (bean.getAreas() != null && !bean.getAreas().isEmpty()) {
                    areaListBean = bean;
                    factory.setValue(SP_AREA, new Gson().toJson(bean));
                    factory.setValue(SP_AREA_TIME, String.valueOf(System.currentTimeMillis()));
                }
            }

            @Override
            public void fail(FailResponse failResponse) {
            }
        });
    }

    /** 本地的地区数据，没有时为空列表 */
    public AreaListBean getAllAreaCode(Context context) {
        if (areaListBean == null) {
            String json = new SPFactory(context).getStringVale(SP_AREA, "");
            areaListBean = StringUtil.isNotEmpty(json) ? new Gson().fromJson(json, AreaListBean.class) : null;
        }
        if (areaListBean == null) {
            return new Gson().fromJson("{\"areas\":[]}", AreaListBean.class);
        }
        return areaListBean;
    }
}
