package com.torlalia.jsbridge.device;

import com.torlalia.jsbridge.BaseNativeJsFunc;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * Handles permission actions from the page. "permission.camera" asks for the camera through
 * XXPermissions and replies asynchronously. "permission.media" replies "1" at once without
 * checking anything.
 */
public class PermissionJsFunc extends BaseNativeJsFunc {
    @Override
    public void process(String jsParams) {

        switch (getAction()) {
            case "permission.camera":
                //申请相机权限
                XXPermissions.with(getJsBridge().getmActivity())
                        .permission(Permission.CAMERA)
                        .request(new MyPermissionCallback());
                break;
            case "permission.media":
                getJsBridge().callBackHtml(getCallBack(), "1");
                break;
        }
    }

    /**
     * The inner class reads the outer getCallBack() when the user answers, not when the request is
     * made.
     */
    class MyPermissionCallback implements OnPermissionCallback {
        @Override
        public void onGranted(List<String> permissions, boolean all) {
            // A partial grant is reported as "0", just like a denial.
            if (!all) {
                getJsBridge().callBackHtml(getCallBack(), "0");
            } else {
                //全部同意
                getJsBridge().callBackHtml(getCallBack(), "1");
            }
        }

        @Override
        public void onDenied(List<String> permissions, boolean never) {
            getJsBridge().callBackHtml(getCallBack(), "0");
        }
    }
}
