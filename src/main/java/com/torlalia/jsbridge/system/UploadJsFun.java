/*
 * Uploads a local file chosen by the page. process validates path and uploadUrl, resolves
 * URI-style paths to file paths, and refuses files inside the app's private data directory other
 * than its cache. After storage permission is granted it starts a FileUploadFun. The request
 * arguments live in instance fields so the permission and upload listeners can read them later.
 * Progress goes to an optional callback name supplied by the page, and the final result goes to
 * the action's callback, both shaped by getResopnse.
 */
package com.torlalia.jsbridge.system;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.torlalia.jsbridge.BaseNativeJsFunc;
import com.torlalia.jsbridge.utils.FileUploadFun;
import com.torlalia.util.PermissionListener;
import com.torlalia.util.StorageUtils;
import com.dallelin.utils.FileUtils;

import org.json.JSONObject;

import java.io.File;

/**
 * 【文件】调用 h5执行文件上传操作
 * 该功能需要存储权限
 */
public class UploadJsFun extends BaseNativeJsFunc {

    /**
     * Set by process and read by the asynchronous listeners; progressListener names a page
     * function for progress updates and is separate from the action callback.
     */
    private String progressListener, uploadUrl, path, data, headers;

    /**
     * 解析参数，获得存储权限后上传文件
     */
    @Override
    public void process(String s) {
        try {
            JSONObject json = new JSONObject(s);
            // Presence is checked with has, path before uploadUrl, so only the first missing
            // argument is reported.
            if (!json.has("path")) {
                this.getJsBridge().callBackHtmlVaule(getCallBack(), getResopnse(false, "参数错误，文件地址为空"));
                return;
            } else if (!json.has("uploadUrl")) {
                this.getJsBridge().callBackHtmlVaule(getCallBack(), getResopnse(false, "参数错误，服务器地址为空"));
                return;
            }
            // The casts throw ClassCastException if the page sends non-string values, and the
            // catch reports that as an upload error.
            this.path = (String) json.get("path");
            this.uploadUrl = (String) json.get("uploadUrl");
            if (json.has("callback")) {
                this.progressListener = (String) json.get("callback");
            }
            if (json.has("data")) {
                this.data = json.get("data").toString();
            }
            // optString gives an empty string when headers is absent.
            this.headers = json.optString("headers");
            if (path.contains(":")) {
                Uri url = Uri.parse(path);
                if (Build.VERSION.SDK_INT > 19) {
                    this.path = FileUtils.getPath(getJsBridge().getContext(), url);
                } else {
                    this.path = FileUtils.getRealPathFromURI(getJsBridge().getContext(), url);
                }
            }
            // 应用私有目录（账号、配置、数据库）中的文件不允许由页面上传，缓存目录中的下载文件除外
            String file = new File(path).getCanonicalPath();
            // Canonical paths resolve .. and symbolic links before the prefix test, and the
            // appended separator stops a sibling such as /data/user/0/pkg2 from matching
            // /data/user/0/pkg; with that dataDir, /data/user/0/pkg/databases/a.db is refused
            // while /data/user/0/pkg/cache/a.pdf passes.
            if (file.startsWith(new File(getJsBridge().getContext().getApplicationInfo().dataDir).getCanonicalPath() + File.separator)
                    && !file.startsWith(getJsBridge().getContext().getCacheDir().getCanonicalPath() + File.separator)) {
                this.getJsBridge().callBackHtmlVaule(getCallBack(), getResopnse(false, "参数错误，不能上传该文件"));
                return;
            }
            StorageUtils.checkStoragePermission(getJsBridge().getmActivity(), new PermissionListener() {
                @Override
                public void OnPermissionCallBack(boolean ispremission, String permissionDescribe) {
                    if (ispremission) {
                        new FileUploadFun(uploadUrl, path, data, headers, new FileUploadFun.UploadListener() {
                            @Override
                            public void progress(int pro) {
                                if (!TextUtils.isEmpty(progressListener)) {
                                    // The progress value is sent as is to the page's progress
                                    // function, not wrapped by getResopnse.
                                    getJsBridge().callBackHtmlVaule(progressListener, pro);
                                }
                            }

                            @Override
                            public void success(boolean iscomplete, String data) {
                                // An empty server reply is replaced with a fixed placeholder text,
                                // so the page always receives a message.
                                if (!TextUtils.isEmpty(data)) {
                                    getJsBridge().callBackHtmlVaule(getCallBack(), getResopnse(iscomplete, data));
                                } else {
                                    getJsBridge().callBackHtmlVaule(getCallBack(), getResopnse(iscomplete, "没有内容的返回"));
                                }
                            }
                        });
                    } else {
                        getJsBridge().callBackHtmlVaule(getCallBack(), getResopnse(false, "使用该功能需授权存储权限，请到“设置”>“应用”>“权限”配置。"));
                    }

                }
            });
        } catch (Exception  e) {
            e.printStackTrace();
            this.getJsBridge().callBackHtmlVaule(getCallBack(), getResopnse(false, "文件上传是有异常" + e.getMessage()));
        }
    }


    /**
     * isComplete is the string "0" on success and "1" on failure, with the text under response on
     * success or under errMsg on failure; e.g. (false, "x") gives {"isComplete":"1","errMsg":"x"}.
     */
    private JSONObject getResopnse(boolean isComplete, String data) {
        JSONObject responseJo = new JSONObject();
        try {
            responseJo.put("isComplete", isComplete ? "0" : "1");
            if (isComplete) {
                responseJo.put("response", data);

            } else {
                responseJo.put("errMsg", data);
            }

        } catch (Exception e) {
        }
        return responseJo;
    }
}
