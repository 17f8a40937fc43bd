/*
 * Runs device-related actions requested by the web page. The JSON params are parsed once into
 * DeviceParamsBean, and getAction() picks the branch. Most branches answer at once through
 * callBackHtml or callBackHtmlVaule with getCallBack(). Others only start a screen (QR scan, file
 * preview, NFC or notification settings), so the page gets no direct reply. NFC open and close
 * share static state in NFCSetting.NFCTYPE and JsConstants.callBackHtmlName, so close depends on
 * the type that the last open left behind. As a PermissionCallBack, the class also handles
 * permission results for request code 46.
 */
package com.torlalia.jsbridge.device;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.torlalia.jsbridge.BaseJsBridge;
import com.torlalia.jsbridge.BaseNativeJsFunc;
import com.torlalia.jsbridge.constant.JsConstants;
import com.torlalia.jsbridge.utils.EquipUtils;
import com.torlalia.jsbridge.utils.IComUtils;
import com.torlalia.jsbridge.utils.JsfuncUtlis;
import com.torlalia.jsbridge.utils.JsonUils;
import com.torlalia.jsbridge.utils.MyPermissionUtils;
import com.torlalia.jsbridge.utils.NfcUtils;
import com.torlalia.jsbridge.utils.ScreenUtils;
import com.torlalia.jsbridge.view.FileDowloadActivity;
import com.torlalia.jsbridge.view.ScanQRCodeActivity;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.utils.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 设备相关操作，比如网络、设备号、NFC、通知
 */
public class DeviceJsFunc extends BaseNativeJsFunc implements BaseJsBridge.PermissionCallBack {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // allgranted starts true and is ANDed with each result. For example, {GRANTED, DENIED}
        // gives false and shows the settings dialog, while an empty grantResults array stays true
        // and shows nothing.
        boolean allgranted = true;
        // Only request code 46 is handled here, and any other code is ignored.
        if (requestCode == 46) {
            for (int i = 0, length = grantResults.length; i < length; i++) {
                allgranted = allgranted && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            if (!allgranted) {
                // The dialog needs a live activity, so without one the denial passes silently.
                if (getJsBridge().getmActivity() != null) {
                    MyPermissionUtils.showSettingDialog(getJsBridge().getmActivity(),
                            "使用该功能需要获取存储权限",
                            -1, null);
                }
            }
        }
    }

    @Override
    public void process(String jsParams) {
        // jsbean may be null, so each branch that reads it checks first. Branches that ignore
        // params still run when parsing fails.
        DeviceParamsBean jsbean = JsonUils.parseStringToGson(jsParams, DeviceParamsBean.class);

        switch (getAction()) {
            case "device.call":
                // Without params no call is placed and no callback is sent.
                if (jsbean != null) {
                    JsfuncUtlis.goCallPhone(getJsBridge().getContext(), jsbean.getTel());
                }
                break;
            case "devices.getEquipId":
                // The action name here uses the "devices." prefix, so the page must send exactly
                // that string.
                getJsBridge().callBackHtml(getCallBack(), EquipUtils.getAndroidId(getJsBridge().getContext()));
                break;
            case "device.getLocalIpAddress":
                getJsBridge().callBackHtml(getCallBack(), IComUtils.getLocalIPAddress(getJsBridge().getContext()));
                break;
            case "device.getNetworkType":
                getJsBridge().callBackHtml(getCallBack(), IComUtils.getCurrentNetworkType(getJsBridge().getContext()));
                break;
            case "device.pingIpAddress":
                String ip = jsbean != null ? jsbean.getIpAddress() : null;
                // A missing or empty address sends no callback at all. Otherwise the ping result
                // is turned into a String with + "".
                if (!TextUtils.isEmpty(ip)) {
                    getJsBridge().callBackHtml(getCallBack(), IComUtils.pingIpAddress(ip) + "");
                }
                break;
            case "device.getNetworkConnect":
                // "0" means connected and "-1" means no connection.
                String code = "0";
                if (!IComUtils.isNetworkConnect(getJsBridge().getContext())) {
                    code = "-1";
                }
                getJsBridge().callBackHtml(getCallBack(), code);
                break;
            case "device.scanQRCode":
                // The callback id is stored under the action name before the scanner starts, so
                // the later scan result can be sent to this call's callback.
                getJsBridge().saveJsCallBack("device.scanQRCode", getCallBack());//记录调用时的id，接口回调的时候需要
                Intent intent = new Intent();
                intent.setClass(getJsBridge().getmActivity(), ScanQRCodeActivity.class);
                getJsBridge().getmActivity().startActivity(intent);
                break;
            case "device.openNFC":
                // When the page gives an nfcType, only the type and callback name are stored, and
                // the posted event leaves the reading to a listener. The page's own callBack field
                // wins over the bridge callback. Otherwise the default type is set and NfcUtils
                // starts foreground dispatch on the current activity itself.
                if (jsbean != null && jsbean.getNfcType() != null) {
                    NFCSetting.NFCTYPE = jsbean.getNfcType();
                    JsConstants.callBackHtmlName = jsbean.getCallBack() != null ? jsbean.getCallBack() : getCallBack();
                } else {
                    NFCSetting.NFCTYPE = NFCSetting.DEFALUTTYPE;
                    JsConstants.callBackHtmlName = getCallBack();
                    NfcUtils.init(getJsBridge().getmActivity());
                    NfcUtils.enableForegroundDispatch(getJsBridge().getmActivity());
                }
                //发送打开事件
                EventBus.getDefault().post(new MessageEvent("device.openNFC"));
                break;
            case "device.closeNFC":
                // This relies on NFCTYPE from the last openNFC. The default type is closed
                // directly through NfcUtils, and any other type is told to close through an event.
                if (StringUtil.isQualsStr(NFCSetting.NFCTYPE, NFCSetting.DEFALUTTYPE)) {
                    NfcUtils.closeNfc(getJsBridge().getmActivity());
                } else {
                    //发送关闭事件
                    EventBus.getDefault().post(new MessageEvent("device.closeNFC"));
                }
                break;
            case "device.previewFile":
                // This is the only branch that reports missing params as a failure, using
                // getFailMsg with callBackHtmlVaule.
                if (jsbean == null) {
                    getJsBridge().callBackHtmlVaule(getCallBack(), getFailMsg("参数错误"));
                    return;
                }
                String filePath = jsbean.getFileUrl();
                String fileName = jsbean.getFileName();
                // The launch runs on the UI thread. Success is reported right after startActivity,
                // not when the file has been downloaded or shown.
                getJsBridge().getmActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClass(getJsBridge().getmActivity(), FileDowloadActivity.class);
                        intent.putExtras(FileDowloadActivity.getBundle(filePath, fileName));
                        getJsBridge().getmActivity().startActivity(intent);
                        getJsBridge().callBackHtmlVaule(getCallBack(), getSuccess());
                    }
                });
                break;
            case "device.deviceType":
                boolean isTablet = ScreenUtils.isPad(getJsBridge().getContext());
                // The page receives "pad" when ScreenUtils.isPad is true, and "phone" otherwise.
                getJsBridge().callBackHtml(getCallBack(), isTablet ? "pad" : "phone");
                break;
            case "device.openNFCSetting":
                Intent nfcintent = new Intent(Settings.ACTION_NFC_SETTINGS);
                getJsBridge().getmActivity().startActivity(nfcintent);
                break;
            case "device.openNotifycation":

                Intent notificationIntent = new Intent();
                // From 8.0 the package goes in EXTRA_APP_PACKAGE. Versions 5.0 to 7.x get the
                // "app_package" and "app_uid" extras. Older versions fall back to the app details
                // page.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) { //8.0及以上
                    notificationIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    notificationIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getJsBridge().getmActivity().getPackageName());
                } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) { //5.0及以上
                    notificationIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    notificationIntent.putExtra("app_package", getJsBridge().getmActivity().getPackageName());
                    notificationIntent.putExtra("app_uid", getJsBridge().getmActivity().getApplicationInfo().uid);

                } else { // 5.0以下打开应用详情
                    notificationIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    notificationIntent.setData(Uri.fromParts("package", getJsBridge().getmActivity().getPackageName(), null));
                }
                getJsBridge().getmActivity().startActivity(notificationIntent);


                break;
            case "device.getNotifycationState":
                NotificationManagerCompat notification = NotificationManagerCompat.from(getJsBridge().getmActivity());
                boolean isOpened = notification.areNotificationsEnabled();
                // "1" means notifications are enabled and "0" means disabled.
                getJsBridge().callBackHtml(getCallBack(), isOpened ? "1" : "0");
                break;
            case "device.recordPermission":
                try {
                    // Both permission callbacks fill this one response object later, after the
                    // user answers: code 1 on grant and code 2 on denial.
                    JSONObject response = creatJSON();
                    XXPermissions.with(getJsBridge().getmActivity())
                            // 申请录音权限
                            .permission(Permission.RECORD_AUDIO)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    try {
                                        response.put("code", 1);
                                        getJsBridge().callBackHtmlVaule(getCallBack(), response);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    try {
                                        response.put("code", 2);
                                        getJsBridge().callBackHtmlVaule(getCallBack(), response);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
