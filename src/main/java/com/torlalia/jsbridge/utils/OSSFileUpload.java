/*
 * Uploads a local file with an HTTP PUT to a given URL, optionally with extra headers, and replies
 * through the bridge callback on the UI thread. The content type comes from the file extension
 * through MyMimeMap. The request runs asynchronously on OkHttp's threads, and a success reply
 * returns the upload URL with its query removed.
 */
package com.torlalia.jsbridge.utils;

import com.dallelin.trade.net.NetApiConfig;
import com.torlalia.jsbridge.BaseNativeJsFunc;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * system.ossupload {path, uploadUrl, headers}：把本地文件以 PUT 上传到对象存储地址（通常为带签名的 uploadUrl），
 * 成功回复 {code:0, url: 对象地址（不含查询参数）}
 */
public class OSSFileUpload extends BaseNativeJsFunc {

    @Override
    public void process(String params) {
        JSONObject json;
        try {
            json = new JSONObject(params);
        } catch (Exception e) {
            getJsBridge().callBackHtmlVaule(getCallBack(), getFailMsg("参数错误"));
            return;
        }
        // optString gives "" for a missing path or uploadUrl, and both of those fail the check
        // below.
        File file = new File(json.optString("path"));
        final HttpUrl url = HttpUrl.parse(json.optString("uploadUrl"));
        if (!file.exists() || url == null) {
            getJsBridge().callBackHtmlVaule(getCallBack(), getFailMsg("参数错误，文件或上传地址无效"));
            return;
        }
        String name = file.getName();
        // The extension is lower-cased and looked up with its dot, e.g. photo.JPG gives ".jpg".
        // Unknown or missing extensions fall back to application/octet-stream.
        String type = name.contains(".") ? MyMimeMap.getMimeMap().get(name.substring(name.lastIndexOf('.')).toLowerCase()) : null;
        Request.Builder request = new Request.Builder().url(url)
                .put(RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
        JSONObject headers = json.optJSONObject("headers");
        if (headers != null) {
            for (Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // header replaces any earlier value with the same name; a value that is not a
                // string is sent as its string form.
                request.header(key, headers.optString(key));
            }
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A new client is built for each upload, with NetApiConfig.redirect applied to its
        // builder.
        NetApiConfig.redirect(builder);
        builder.build().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reply(getFailMsg("上传失败"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject result = response.isSuccessful() ? getSuccess() : getFailMsg("上传失败:" + response.code());
                if (response.isSuccessful()) addParams(result, "url", url.newBuilder().query(null).build().toString());
                // Closed here because the body is never read.
                response.close();
                reply(result);
            }
        });
    }

    private void reply(final JSONObject result) {
        // OkHttp callbacks run on its own threads, so the reply is moved to the UI thread.
        getJsBridge().getmActivity().runOnUiThread(() -> getJsBridge().callBackHtmlVaule(getCallBack(), result));
    }
}
