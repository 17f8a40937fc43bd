/*
 * Gets the device's city through a one-shot AMap location request, and maps between area names and
 * codes using a province–city–county tree loaded from AreaCodeModel. locationC checks the
 * coarse-location permission and builds a fresh client. On a successful fix it resolves the city's
 * code with getCodeByLoactionName before calling the listener, and it saves the first fix to
 * AppConfig. The area tree is cached in areaListBean by whichever lookup runs first, and every
 * later lookup and list builder shares it. agreePrivacy has to run before locationC, because
 * locationC creates the client.
 */
package com.dallelin.trade.model.impl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dallelin.trade.entity.local.AreaBean;
import com.dallelin.trade.entity.local.ProvinceLocalBean;
import com.dallelin.trade.entity.local.area.AreaListBean;
import com.dallelin.trade.entity.local.area.CityBean;
import com.dallelin.trade.entity.local.area.CountyBean;
import com.dallelin.trade.entity.local.area.NewAreaBean;
import com.dallelin.trade.entity.local.area.ProvinceBean;
import com.dallelin.trade.manger.AppConfig;
import com.dallelin.trade.model.AreaCodeModel;
import com.dallelin.trade.model.api.LocationModle;
import com.dallelin.utils.LogUtil;
import com.dallelin.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class LocationModelImp implements LocationModle {
    private Context cx;
    /**
     * Replaced on every locationC call. The listener created there stops and destroys the client
     * it captured, not whatever this field holds later.
     */
    public AMapLocationClient mlocationClient;
    /**
     * Rebuilt on every locationC call with high-accuracy mode and a single fix.
     */
    public AMapLocationClientOption mLocationOption = null;
    //true表示每次定位成功都会调取回调   false表示每次isLocation值是之前的
    private boolean isMustCallBack = false;
    /**
     * isMustCallBack true makes every successful fix call getLocalAddress. With false, a fix made
     * while a location is already saved can only report a city change.
     */
    public LocationModelImp(boolean isMustCallBack) {
        this.isMustCallBack = isMustCallBack;
    }

    /** 用户同意隐私政策后告知定位库：它要求在创建定位客户端之前完成 */
    public static void agreePrivacy(Context cx) {
        AMapLocationClient.updatePrivacyShow(cx, true, true);
        AMapLocationClient.updatePrivacyAgree(cx, true);
    }

    @Override
    public void locationC(final Context cx, final LocalListener listener) {
        //动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 permissions are granted at install, so the check runs only on newer
            // versions. On denial the listener gets code "0001" and no client is created.
            if (ContextCompat.checkSelfPermission(cx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //无权限
                if(listener!=null){
                    listener.getLocalAddressFail("没有授予定位权限", "0001");
                }
                return;
            }
        }

        // A new client is built on every call and replaces the field. Any exception during setup
        // is reported to the listener through getLocalAddressFail.
        try {
            //初始化定位
            final AMapLocationClient client = new AMapLocationClient(cx);
            mlocationClient = client;
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(final AMapLocation amapLocation) {
                    // A null result is ignored entirely, and the stop and destroy below are
                    // skipped with it.
                    if (amapLocation != null) {
                        if (amapLocation.getErrorCode() == 0) {
                            // 定位成功回调信息，设置相关消息
                            if (AppConfig.isLocation(cx)&&!isMustCallBack) {
                                //已经记录坐标  再次定位后判断是否等于之前定位缓存中的城市名称
                                if (!AppConfig.getLocationCity(cx).equals(amapLocation.getCity())) {
                                    //定位后的城市和缓存的城市不一致
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            // The code lookup, which may first load the area tree,
                                            // runs on this new thread, so changeLocation arrives
                                            // off the location callback's thread.
                                            if (listener != null) {
                                                String codeByLoactionName = getCodeByLoactionName(cx, amapLocation.getCity(), amapLocation.getProvince());
                                                listener.changeLocation(amapLocation.getCity(), codeByLoactionName);
                                            }
                                        }
                                    }.start();
                                }
                            }else {
                                // Only the first fix is persisted. With isMustCallBack true and a
                                // location already saved, the listener is still called but
                                // AppConfig keeps the old city.
                                if (!AppConfig.isLocation(cx)) {
                                    AppConfig.saveLoactionCity(cx, amapLocation.getCity(), getCodeByLoactionName(cx, amapLocation.getCity(), amapLocation.getProvince()));
                                    AppConfig.saveLocation(cx);
                                }
                                if (listener != null) {
                                    // The code is resolved again here, so a first fix runs
                                    // getCodeByLoactionName twice. The listener gets the city
                                    // code, or the province code if the city is not found.
                                    listener.getLocalAddress(amapLocation.getProvince(), amapLocation.getCity(), getCodeByLoactionName(cx, amapLocation.getCity(), amapLocation.getProvince()));
                                }
                            }

                        } else {
                            //定位失败
                            LogUtil.e("AmapError", "location Error, ErrCode:"
                                    + amapLocation.getErrorCode() + ", errInfo:"
                                    + amapLocation.getErrorInfo());
                            if (listener != null) {
                                // The AMap error code is passed on as the failure code string.
                                listener.getLocalAddressFail("未能获取到您的位置，请手动选择城市", amapLocation.getErrorCode() + "");
                            }
                        }
                        // Stopping and destroying here makes each client single-use, and the next
                        // locationC builds a new one.
                        client.stopLocation();
                        client.onDestroy();

                    }
                }
            });
            // High-accuracy mode plus setOnceLocation(true) means each started client delivers at
            // most one fix to the listener.
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否只定位一次,默认为false
            mLocationOption.setOnceLocation(true);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        } catch (Exception e) {
            LogUtil.e("AmapError", "location init Error: " + e.getMessage());
            if (listener != null) {
                // Setup failures use the library's init-failure code and the same message as a
                // failed fix.
                listener.getLocalAddressFail("未能获取到您的位置，请手动选择城市", AMapLocation.ERROR_CODE_FAILURE_INIT + "");
            }
        }
    }

    /**
     * @param areaCode 区域编码
     * @param statu    0 查省 1 查市 其他查县
     * @return 对应名称，未找到返回空串
     */
    public String getCityNameByCode(Context context,String areaCode, String statu) {
        // Loads the shared tree on first use. statu selects the level searched: "0" compares
        // province codes, "1" city codes, and any other value county codes. The first exact match
        // in tree order wins. For example, statu "1" with a city code returns that city's name,
        // because only city codes are compared even though provinces are walked first.
        if (areaListBean == null) {
            areaListBean = AreaCodeModel.getInstance().getAllAreaCode(context);
        }
        Iterator<NewAreaBean> areaIterator = areaListBean.getAreas().iterator();
        while (areaIterator.hasNext()) {
            NewAreaBean next = areaIterator.next();
            List<ProvinceBean> provinces = next.getProvinces();
            for (ProvinceBean province : provinces) {
                if (StringUtil.isQualsStr(statu, "0")) {
                    if (StringUtil.isQualsStr(province.getProvinceCode(), areaCode)) {
                        return province.getProvinceName();
                    }
                } else {
                    List<CityBean> cities = province.getCities();
                    for (CityBean city : cities) {
                        if (StringUtil.isQualsStr(statu, "1")) {
                            if (StringUtil.isQualsStr(city.getCityCode(), areaCode)) {
                                return city.getCityName();
                            }
                        } else {
                            List<CountyBean> counties = city.getCounties();
                            for (CountyBean county : counties) {
                                if (StringUtil.isQualsStr(county.getCountyCode(), areaCode)) {
                                    return county.getCountyName();

                                }
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    @Override
    public String getCityNameByCode(String areaCode,Context cx){
        // Searches all three levels at once. Each province code is compared, then that province's
        // cities, then each city's counties, before the next province. An empty code, or a tree
        // that failed to load, returns "" without searching.
        if (areaListBean == null) {
            areaListBean = AreaCodeModel.getInstance().getAllAreaCode(cx);
        }
        if (!StringUtil.isEmpty(areaCode)&& areaListBean !=null) {
            Iterator<NewAreaBean> iterator = areaListBean.getAreas().iterator();
            while (iterator.hasNext()) {

                NewAreaBean newAreaBean = iterator.next();
                List<ProvinceBean> newAreaBeanProvinces = newAreaBean.getProvinces();
                for(ProvinceBean provinceBean :newAreaBeanProvinces){
                    if (StringUtil.isQualsStr(areaCode, provinceBean.getProvinceCode())) {
                        return provinceBean.getProvinceName();
                    }else {
                        List<CityBean> cities = provinceBean.getCities();
                        for(CityBean cityBean : cities){
                            if (StringUtil.isQualsStr(cityBean.getCityCode(), areaCode)) {
                                return cityBean.getCityName();
                            } else {
                                List<CountyBean> counties = cityBean.getCounties();
                                for( CountyBean countyBean : counties){
                                    if (StringUtil.isQualsStr(countyBean.getCountyCode(), areaCode)) {
                                        return countyBean.getCountyName();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Area tree shared by every lookup here. It is filled on first use from AreaCodeModel and
     * never reloaded, so all lookups on this instance see the same data.
     */
    private AreaListBean areaListBean;

    @Override
    public String getCodeByCityName(String areaName, String statu,String superName, Context context) {

        // Reverse of the three-level getCityNameByCode: statu picks the level, names are compared
        // exactly, and the first match's code is returned, or "" if none. Duplicate names at one
        // level resolve to the first in tree order.
        if (areaListBean == null) {
            areaListBean = AreaCodeModel.getInstance().getAllAreaCode(context);
        }
        Iterator<NewAreaBean>  iterator = areaListBean.getAreas().iterator();
        while (iterator.hasNext()) {
            List<ProvinceBean> provinces = iterator.next().getProvinces();
            for (ProvinceBean province : provinces) {
                if (StringUtil.isQualsStr(statu, "0")) {
                    if (StringUtil.isQualsStr(province.getProvinceName(),
                            areaName)) {
                        return province.getProvinceCode();
                    }
                } else {
                    List<CityBean> cities = province.getCities();
                    for (CityBean city : cities) {
                        if (StringUtil.isQualsStr(statu, "1")) {
                            if (StringUtil.isQualsStr(city.getCityName(), areaName)) {
                                return city.getCityCode();
                            }
                        } else {
                            List<CountyBean> counties = city.getCounties();
                            for (CountyBean county : counties) {
                                if (StringUtil.isQualsStr(county.getCountyName(),
                                        areaName)) {
                                    return county.getCountyCode();

                                }
                            }
                        }
                    }
                }
            }
        }
        return "";
    }


    /**
     * Returns the name of the first bean whose code is a prefix of areaCode; for example, a bean
     * coded "11" matches "110105". A shorter code earlier in the list therefore wins over a
     * longer, more exact one.
     */
    private String getName(List<AreaBean> areaBeanList, String areaCode) {
        for (AreaBean areaBean : areaBeanList) {
            if (areaCode.startsWith(areaBean.getArea_code())) {
                return areaBean.getArea_name();
            }
        }
        return "";
    }

    /**
     * Takes beans whose name is a prefix of areaName, and treats an empty pCode as "". A bean with
     * a parent code must have exactly pCode. A bean without one must have a code starting with
     * pCode; if it does not, the search stops with "" instead of trying later beans. Example:
     * pCode "" accepts the first parent-less prefix match.
     */
    private String getCode(List<AreaBean> areaBeanList, String areaName, String pCode) {

        for (AreaBean areaBean : areaBeanList) {
            if (areaName.startsWith(areaBean.getArea_name())) {
                if (StringUtil.isEmpty(pCode)) {
                    pCode = "";
                }
                if (StringUtil.isNotEmpty(areaBean.getP_code())) {
                    if (areaBean.getP_code().equals(pCode)) {
                        return areaBean.getArea_code();
                    }

                } else {
                    if (areaBean.getArea_code().startsWith(pCode)) {
                        return areaBean.getArea_code();
                    }
                    break;
                }

            }

        }
        return "";
    }
    /**
     * Finds the province by exact name and records its code, then scans its cities for an exact
     * name. The city code wins if found, else the province code, else "". If several provinces or
     * cities share the name, the last one scanned wins, since the loops keep going after a match.
     */
    private  String getCodeByLoactionName(Context context,String city,String province){
        if (areaListBean == null) {
            areaListBean = AreaCodeModel.getInstance().getAllAreaCode(context);
        }
        // Returns "" if the tree cannot be loaded, so locationC then hands an empty code to the
        // listener.
        if (areaListBean == null){
            return "";
        }
        String cityCode = "";
        String provinceCode = "";
        Iterator<NewAreaBean>  iterator = areaListBean.getAreas().iterator();
        while (iterator.hasNext()) {
            List<ProvinceBean> provinces = iterator.next().getProvinces();
            for (ProvinceBean bean : provinces) {
                if (StringUtil.isQualsStr(bean.getProvinceName(),province)){
                    provinceCode = bean.getProvinceCode();
                    List<CityBean> cities = bean.getCities();
                    for(CityBean cityBean : cities){
                        if (StringUtil.isQualsStr(cityBean.getCityName(),city)){
                            cityCode = cityBean.getCityCode();
                        }
                    }
                }
            }

        }
        if (StringUtil.isNotEmpty(cityCode)){
            return cityCode;
        }else {
            return provinceCode;
        }

    }

    @Override
    public List<AreaBean> getProvinceList(Context context) {
        // Flattens every province from every area into beans carrying only code and name. Returns
        // null when the tree cannot be loaded and an empty list when it has no provinces.
        if (areaListBean == null) {
            areaListBean = AreaCodeModel.getInstance().getAllAreaCode(context);
        }
        if (areaListBean == null) {
            return null;
        }
        List<AreaBean> areaBeanList = new ArrayList<>();
        Iterator<NewAreaBean> areaBeanIterator = areaListBean.getAreas().iterator();
        while (areaBeanIterator.hasNext()) {
            List<ProvinceBean> provinces = areaBeanIterator.next().getProvinces();
            for (ProvinceBean province : provinces) {
                AreaBean areaBean = new AreaBean();
                areaBean.setArea_code(province.getProvinceCode());
                areaBean.setArea_name(province.getProvinceName());
                areaBeanList.add(areaBean);
            }
        }

        return areaBeanList;
    }

    @Override
    public List<AreaBean> getCityList(Context context, String provinceCode) {
        if (areaListBean == null) {
            areaListBean = AreaCodeModel.getInstance().getAllAreaCode(context);
        }
        if (areaListBean == null) {
            return null;
        }
        List<AreaBean> areaBeanList = new ArrayList<>();
        Iterator<NewAreaBean> areaBeanIterator = areaListBean.getAreas().iterator();
        while (areaBeanIterator.hasNext()) {
            List<ProvinceBean> provinces = areaBeanIterator.next().getProvinces();
            for (ProvinceBean province : provinces) {
                // A province is taken when its code equals provinceCode or starts with it. So "11"
                // selects every province code starting with "11", and an empty provinceCode
                // selects all provinces. Each city's p_code is set to the argument, not to the
                // province's own code.
                if (StringUtil.isQualsStr(province.getProvinceCode(),provinceCode) || province.getProvinceCode().startsWith(provinceCode)) {
                    List<CityBean> cities = province.getCities();
                    for (CityBean city : cities) {
                        AreaBean areaBean = new AreaBean();
                        areaBean.setArea_code(city.getCityCode());
                        areaBean.setArea_name(city.getCityName());
                        areaBean.setP_code(provinceCode);
                        areaBeanList.add(areaBean);
                    }
                }
            }
        }
        return areaBeanList;
    }

    @Override
    public List<AreaBean> getDistrictList(Context context, String cityCode) {
        if (areaListBean == null) {
            areaListBean = AreaCodeModel.getInstance().getAllAreaCode(context);
        }
        if (areaListBean == null) {
            return null;
        }
        List<AreaBean> areaBeanList = new ArrayList<>();
        Iterator<NewAreaBean> areaBeanIterator = areaListBean.getAreas().iterator();
        while (areaBeanIterator.hasNext()) {
            List<ProvinceBean> provinces = areaBeanIterator.next().getProvinces();
            for (ProvinceBean province : provinces) {
                List<CityBean> cities = province.getCities();
                for (CityBean city : cities) {
                    // Same equality-or-prefix rule as getCityList, applied to city codes. The
                    // county beans get no p_code.
                    if (StringUtil.isQualsStr(city.getCityCode(),cityCode) || city.getCityCode().startsWith(cityCode)) {
                        List<CountyBean> countys = city.getCounties();
                        for (CountyBean countyBean : countys) {
                            AreaBean areaBean = new AreaBean();
                            areaBean.setArea_code(countyBean.getCountyCode());
                            areaBean.setArea_name(countyBean.getCountyName());
                            areaBeanList.add(areaBean);
                        }
                    }
                }
            }
        }
        return areaBeanList;
    }

    @Override
    public String getLocation(Context cx) {
        // Returns the city saved by saveLocation or by the first successful locationC fix.
        return AppConfig.getLocationCity(cx);
    }

    @Override
    public void saveLocation(Context cx, String name, String locationCode) {
        // Both calls are needed: the city is stored and the location is marked as recorded. That
        // mark sends later locationC fixes down the change-detection branch when isMustCallBack is
        // false.
        AppConfig.saveLoactionCity(cx, name, locationCode);
        AppConfig.saveLocation(cx);
    }

    public ProvinceLocalBean getProvinceLocalBeanByName(String address, List<ProvinceLocalBean> provinceLocalBeanList) {
        if (provinceLocalBeanList != null && provinceLocalBeanList.size() > 0) {
            for (ProvinceLocalBean provinceBean : provinceLocalBeanList) {
                // Each province name is compiled as a regular expression and searched anywhere in
                // address, so the first name found as a substring wins. Characters with regex
                // meaning in a name act as pattern syntax. A null or empty list, or no match,
                // gives null.
                if (Pattern.compile(provinceBean.getProvincename()).matcher(address).find()) {
                    return provinceBean;
                }

            }
        }
        return null;
    }

}
