/*
 * Checks an update service for an app's latest version. A lazily created singleton keeps the base
 * URL from init and one OkHttp client. It sends GET <base>/app/version?appId=..&version=.., parses
 * the JSON into AppVersionInfo and posts the outcome to the main thread. Without init, every check
 * reports "fail". The two-argument overload checks this app and shows a download dialog or a
 * toast.
 */
package com.torlalia.jsbridge.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dallelin.trade.net.NetApiConfig;
import com.dallelin.utils.PhoneInfoTools;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 测试环境（fat/uat 包）的版本检查：向 init 给出的更新服务查询 appId 的最新版本
 */
public class UpdateManager {
    private static UpdateManager instance;
    /**
     * Set only by init and read on every check.
     */
    private String baseUrl;
    private OkHttpClient client;
    /**
     * Bound to the main looper; it hands OkHttp results back to the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    /** 最新版本：版本号、安装包地址、说明 */
    public static class AppVersionInfo {
        private String versionCode;
        private String androidFileUrl;
        private String remarks;

        public String getVersionCode() {
            return versionCode;
        }

        public String getAndroidFileUrl() {
            return androidFileUrl;
        }

        public String getRemarks() {
            return remarks;
        }
    }

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public void init(String url) {
        baseUrl = url;
    }

    /** 检查本应用：有新版本时提示下载，showLatest 为 true 时已是最新也提示 */
    public void checkUpdate(final Context context, final boolean showLatest) {
        // This app's version name, which is both sent to the server and used for the local
        // comparison.
        final String current = PhoneInfoTools.getVersionName(context);
        checkUpdate(context, showLatest, context.getPackageName(), current, data -> {
            // versionComparison returns something other than 1 only when the server version is
            // newer. For example, server 1.7.0 against current 1.6.5 gives -1 and the dialog
            // shows; equal versions give 1 and no dialog.
            if (data instanceof AppVersionInfo && AppUtils.versionComparison(((AppVersionInfo) data).getVersionCode(), current) != 1) {
                AppVersionInfo info = (AppVersionInfo) data;
                new AlertDialog.Builder(context)
                        .setTitle("发现新版本 " + info.getVersionCode())
                        .setMessage(info.getRemarks())
                        .setNegativeButton("以后再说", null)
                        .setPositiveButton("下载", (d, w) -> context.startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(info.getAndroidFileUrl()))))
                        .show();
            } else if (showLatest) {
                // Reached when no newer version was found or the check failed; data is an
                // AppVersionInfo only in the first case.
                Toast.makeText(context, data instanceof AppVersionInfo ? "已是最新版本" : "检查更新失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 查询 appId 的最新版本，结果（AppVersionInfo 或 "fail"）在主线程回调 */
    public void checkUpdate(Context context, boolean showLatest, String appId, String versionName, final UICallBack callBack) {
        // An unset or unparsable base URL reports "fail" straight away on the calling thread,
        // unlike network results, which go through main.
        HttpUrl url = baseUrl == null ? null : HttpUrl.parse(baseUrl);
        if (url == null) {
            callBack.callback("fail");
            return;
        }
        url = url.newBuilder().addPathSegments("app/version").addQueryParameter("appId", appId)
                .addQueryParameter("version", versionName).build();
        getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callBack.callback("fail"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Object result = "fail";
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // Malformed JSON leaves result as "fail". A body of null or empty text
                        // makes Gson return null, which is handled below.
                        result = new Gson().fromJson(response.body().string(), AppVersionInfo.class);
                    } catch (Exception ignored) {
                    }
                }
                response.close();
                // A null result is turned into "fail", so callers never receive null.
                final Object data = result == null ? "fail" : result;
                main.post(() -> callBack.callback(data));
            }
        });
    }

    /**
     * Built on first use with NetApiConfig.redirect applied, then reused by every later check.
     */
    private synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            NetApiConfig.redirect(builder);
            client = builder.build();
        }
        return client;
    }
}
