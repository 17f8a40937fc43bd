/*
 * Handles a single location request from the web page. It checks that location services are on,
 * asks for fine and coarse location permission, runs one lookup, and sends either province, city
 * and area code or an error to the page's callback.
 */
package com.torlalia.jsbridge.device;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

import com.dallelin.trade.model.api.LocationModle;
import com.dallelin.trade.model.impl.LocationModelImp;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.torlalia.jsbridge.BaseNativeJsFunc;

import org.json.JSONObject;

import java.util.List;

/**
 * device.getLocation：单次定位，回复 {code:0, province, city, areaCode}；定位服务关闭回复 402，未授权回复 403
 */
public class LocationJsFunc extends BaseNativeJsFunc {

    @Override
    public void process(String params) {
        LocationManager manager = (LocationManager) getJsBridge().getContext().getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts the same as disabled services; the page gets that
        // failure before any permission prompt.
        if (manager == null || !manager.isLocationEnabled()) {
            getJsBridge().callBackHtmlVaule(getCallBack(), getFailLocationService());
            return;
        }
        XXPermissions.with(getJsBridge().getmActivity())
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // locate runs only when both requested permissions are granted.
                        if (all) locate();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Any denial, including a permanent one, sends the same permission
                        // failure.
                        getJsBridge().callBackHtmlVaule(getCallBack(), getFailPermission("定位"));
                    }
                });
    }

    private void locate() {
        new LocationModelImp(true).locationC(getJsBridge().getmActivity(), new LocationModle.LocalListener() {
            @Override
            public void getLocalAddress(String province, String city, String code) {
                // Starts from the shared success object and adds the three address fields.
                JSONObject result = getSuccess();
                addParams(result, "province", province);
                addParams(result, "city", city);
                addParams(result, "areaCode", code);
                getJsBridge().callBackHtmlVaule(getCallBack(), result);
            }

            @Override
            public void getLocalAddressFail(String msg, String code) {
                // The code comes first and the message second, the reverse of this callback's
                // argument order.
                getJsBridge().callBackHtmlVaule(getCallBack(), getFailMsg(code, msg));
            }

            @Override
            public void changeLocation(String city, String code) {
                // A changed location goes through the same success reply, with a null province.
                getLocalAddress(null, city, code);
            }
        });
    }
}
