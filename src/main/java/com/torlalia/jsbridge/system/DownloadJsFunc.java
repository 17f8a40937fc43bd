/*
 * Exposes file download to the web page. process validates the JSON arguments and registers itself
 * as the bridge's permission callback. It then posts a storage permission check to the bridge
 * handler and, once permission is granted, starts the download through the shared download
 * manager. Results go back to the page through callBackHtmlVaule on the stored callback, either as
 * a failure message or as a success object carrying the saved file path. A permission outcome can
 * arrive through the listener passed to checkStoragePermission or through
 * onRequestPermissionsResult, and both paths unregister this object afterwards.
 */
package com.torlalia.jsbridge.system;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.torlalia.jsbridge.BaseJsBridge;
import com.torlalia.jsbridge.BaseNativeJsFunc;
import com.torlalia.jsbridge.utils.FileDowloadManger;
import com.torlalia.jsbridge.utils.FileDownloadFun;
import com.torlalia.util.PermissionListener;
import com.torlalia.util.StorageUtils;

import org.json.JSONObject;

/**
 * h5调用执行下载操作
 * 该功能需要存储权限
 */
public class DownloadJsFunc extends BaseNativeJsFunc implements BaseJsBridge.PermissionCallBack {
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts true and ANDs in each grant result, so one denial fails the whole request; an
        // empty results array counts as granted and sends nothing to the page.
        boolean ispremission = true;
        for(int a : grantResults){
            ispremission = ispremission && (a == PackageManager.PERMISSION_GRANTED);
        }
        if(!ispremission){
            getJsBridge().callBackHtmlVaule(getCallBack(), getFailMsg("使用该功能需授权存储文件管理权限，请到“设置”>“应用”>“权限”配置。"));
        }
        // Unregistered on every result, granted or not, so later permission results of the
        // activity no longer reach this instance.
        getJsBridge().removePermissionCallBack(this);
    }

    /**
     * 解析参数，获得存储权限后下载文件
     */
    @Override
    public void process(String s) {
        try {
            JSONObject json = new JSONObject(s);
            final String fileUrl = json.optString("fileUrl");
            final String fileName = json.optString("fileName");
            // optString returns an empty string for a missing key, so an absent fileUrl and an
            // empty one both end here; an empty fileName is not checked and is passed on as is.
            if (TextUtils.isEmpty(fileUrl)) {
                getJsBridge().callBackHtmlVaule(getCallBack(), getFailMsg("参数错误：文件下载地址为空"));
                return;
            }
            // Registered before the permission check is posted, so a result from the system
            // permission dialog can reach onRequestPermissionsResult.
            getJsBridge().setPermissionCallBack(this);
            // The permission check runs in a runnable posted to the bridge handler rather than
            // directly on the calling thread.
            getJsBridge().getmHandler().post(new Runnable() {
                @Override
                public void run() {
                    StorageUtils.checkStoragePermission(getJsBridge().getmActivity(), new PermissionListener() {
                        @Override
                        public void OnPermissionCallBack(boolean ispremission, String msg) {
                            if (ispremission) {
                                download(fileUrl,fileName);
                            } else {
                                getJsBridge().callBackHtmlVaule(getCallBack(),
                                        getFailMsg("使用该功能需授权存储文件管理权限，请到“设置”>“应用”>“权限”配置。"));
                            }
                            getJsBridge().removePermissionCallBack(DownloadJsFunc.this);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON from the page lands here and is reported as a generic parameter
            // error.
            getJsBridge().callBackHtmlVaule(getCallBack(), getFailMsg("参数错误"));
        }
    }

    private void download(String url,String fileName){
        FileDowloadManger.getInstance().isCompleteDownloadFile(getJsBridge().getmActivity(), url,fileName,
                new FileDownloadFun.DownloadListener() {
                    @Override
                    public void downloadFail(String url, String msg) {
                        getJsBridge().callBackHtmlVaule(getCallBack(), getFailMsg(msg));
                    }

                    @Override
                    public void downloadSuccess(String path, String filePath) {
                        try {
                            // The success reply is the base success object with a data object
                            // holding filePath, e.g. {..., "data": {"filePath": "..."}}; the first
                            // path argument of the listener is not sent.
                            JSONObject jo = getSuccess();
                            JSONObject data = new JSONObject();
                            data.put("filePath", filePath);
                            jo.put("data", data);
                            getJsBridge().callBackHtmlVaule(getCallBack(), jo);
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void getFileSize(String id, String fileSize) {

                    }

                    @Override
                    public void progress(String id, int progress) {

                    }
                }, false);
    }
}
