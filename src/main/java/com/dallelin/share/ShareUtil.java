/*
 * Shares a local file to a WeChat chat session and returns null once the request is sent, or a
 * message saying why it was not. The path, the file's existence and a 10 MB cap are checked first.
 * When checkVersionValid and checkAndroidNotBelowN both pass, the path is swapped for a
 * FileProvider content URI from getFileUri. The version check and the send both read the API
 * object from WxApi.
 */
package com.dallelin.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;

public class ShareUtil {
    /**
     * 微信分享文件
     */
    public static String shareFileToWeiXin(Context context, String title, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "路径地址为空";
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return "文件不存在";
        }
        // 10 * 1024 * 1024 is 10,485,760 bytes, so a file of exactly that size passes and one byte
        // more is rejected.
        if (file.length() > 10 * 1024 * 1024) {
            return "文件大于10M";
        }
        // On Android below 7.0, or when the API object is missing or reports an older WeChat, the
        // plain file path is sent unchanged.
        if (checkVersionValid(context) && checkAndroidNotBelowN()) {
            filePath = getFileUri(context, file);
        }
        WXFileObject fileObject = new WXFileObject();
        fileObject.setFilePath(filePath);
        fileObject.setContentLengthLimit(10 * 1024 * 1024);

        String name = Uri.decode(title);
        WXMediaMessage msg = new WXMediaMessage(fileObject);
        msg.title = name;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        if (WxApi.getInstance().getApi() != null) {
            WxApi.getInstance().getApi().sendReq(req);
            return null;
        }
        return "代码错误：未初始化微信分享实例";
    }

    public static String getFileUri(Context context, File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        // The authority is the package name plus ".fileProvider", so "a.b" gives
        // "a.b.fileProvider". It must match the provider authority declared for the app.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        // 授权给微信访问路径
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }

    public static boolean checkVersionValid(Context context) {
        if (WxApi.getInstance().getApi() == null) {
            return false;
        }
        int wxSdkVersion = WxApi.getInstance().getApi().getWXAppSupportAPI();
        // 微信支持 FileProvider 分享的最低 API 版本
        if (wxSdkVersion >= 654314752) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 安卓系统 7.0判断
     * @return true 是7.0以上系统  false 是7.0以下系统
     */
    public static boolean checkAndroidNotBelowN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

}
