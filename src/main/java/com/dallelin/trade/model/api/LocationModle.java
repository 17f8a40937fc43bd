package com.dallelin.trade.model.api;

import android.content.Context;

import com.dallelin.trade.entity.local.AreaBean;

import java.util.List;

/**
 * 定位与地区编码
 */
public interface LocationModle {

    interface LocalListener {
        void getLocalAddress(String province, String city, String code);

        void getLocalAddressFail(String msg, String code);

        void changeLocation(String city, String code);
    }

    /** 单次定位，结果交给 listener */
    void locationC(Context cx, LocalListener listener);

    String getCityNameByCode(String areaCode, Context cx);

    String getCodeByCityName(String areaName, String statu, String superName, Context context);

    List<AreaBean> getProvinceList(Context context);

    List<AreaBean> getCityList(Context context, String provinceCode);

    List<AreaBean> getDistrictList(Context context, String cityCode);

    String getLocation(Context cx);

    void saveLocation(Context cx, String name, String locationCode);
}
