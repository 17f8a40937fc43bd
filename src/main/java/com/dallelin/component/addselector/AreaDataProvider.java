/*
 * Singleton that turns the area-code tree loaded through AreaCodeModel into the selector's
 * Province, City and Area beans. The source tree is read once, in the constructor, with the
 * context given to the first getInstance call. Later contexts are ignored. getData converts the
 * tree on its first call and returns that same cached list afterwards. Each level copies only the
 * code into id and the name, with trans, transCities and transCounties each handling one level of
 * nesting.
 */
package com.dallelin.component.addselector;

import android.content.Context;

import com.dallelin.component.addselector.bean.Area;
import com.dallelin.component.addselector.bean.City;
import com.dallelin.component.addselector.bean.Province;
import com.dallelin.trade.entity.local.area.AreaListBean;
import com.dallelin.trade.entity.local.area.CityBean;
import com.dallelin.trade.entity.local.area.CountyBean;
import com.dallelin.trade.entity.local.area.NewAreaBean;
import com.dallelin.trade.entity.local.area.ProvinceBean;
import com.dallelin.trade.model.AreaCodeModel;

import java.util.ArrayList;
import java.util.List;

public class AreaDataProvider {
    private List<Province> data = null;
    /**
     * Raw tree kept for the lifetime of the process and walked only by the first getData call.
     */
    private final AreaListBean srcData;
    private static AreaDataProvider INSTANCE;

    private AreaDataProvider(Context context) {
        srcData = AreaCodeModel.getInstance().getAllAreaCode(context);
    }

    public synchronized static AreaDataProvider getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new AreaDataProvider(context);
        }
        return INSTANCE;
    }

    public List<Province> getData() {
        if (data == null) {
            data = trans();
        }
        return data;
    }

    private List<Province> trans() {
        List<Province> list = new ArrayList<>();
        // Provinces from every top-level group go into one flat list in source order; for example,
        // groups holding 10 and 21 provinces give one list of 31.
        for (NewAreaBean i : srcData.getAreas()) {
            for (ProvinceBean j : i.getProvinces()) {
                Province p = new Province();
                p.setId(j.getProvinceCode());
                p.setName(j.getProvinceName());
                p.setCities(transCities(j.getCities()));
                list.add(p);
            }
        }
        return list;
    }

    private List<City> transCities(List<CityBean> cities) {
        List<City> list = new ArrayList<>();
        for (CityBean i : cities) {
            City city = new City();
            city.setName(i.getCityName());
            city.setId(i.getCityCode());
            city.setAreas(transCounties(i.getCounties()));
            list.add(city);
        }
        return list;
    }

    private List<Area> transCounties(List<CountyBean> countyBeans) {
        List<Area> list = new ArrayList<>();
        for (CountyBean i : countyBeans) {
            Area area = new Area();
            area.setName(i.getCountyName());
            area.setId(i.getCountyCode());
            list.add(area);
        }
        return list;
    }
}
