/*
 * Handles a JS request to grant a list of Android permissions. It parses the permission names from
 * the JSON params, asks XXPermissions for them, and replies through the bridge callback. When a
 * permission is permanently refused, it also opens the system settings page.
 */
package com.torlalia.jsbridge.device;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.torlalia.jsbridge.BaseNativeJsFunc;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * device.openPermission {permissions:[android 权限名...]}：申请这些权限，全部授予回复成功，否则回复 403 并打开系统设置页
 */
public class OpenPermissionJsFunc extends BaseNativeJsFunc {

    @Override
    public void process(String params) {
        String[] names;
        try {
            // A missing key, a non-array value or malformed JSON all end in the 参数错误 reply, and no
            // permission request is made.
            JSONArray array = new JSONObject(params).getJSONArray("permissions");
            names = new String[array.length()];
            for (int i = 0; i < array.length(); i++) names[i] = array.getString(i);
        } catch (Exception e) {
            getJsBridge().callBackHtmlVaule(getCallBack(), getFailMsg("参数错误"));
            return;
        }
        // Copied into a final local so the anonymous callback can capture it for the settings
        // page.
        final String[] permissions = names;
        XXPermissions.with(getJsBridge().getmActivity()).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // Only a full grant sends success from here; a partial grant sends nothing from
                // onGranted.
                if (all) getJsBridge().callBackHtmlVaule(getCallBack(), getSuccess());
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                getJsBridge().callBackHtmlVaule(getCallBack(), getFailPermission());
                // never is true when a permission is permanently denied. Only then is the settings
                // page opened, and it opens after the failure reply has been sent.
                if (never) XXPermissions.startPermissionActivity(getJsBridge().getmActivity(), permissions);
            }
        });
    }
}
