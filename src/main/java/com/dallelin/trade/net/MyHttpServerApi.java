/*
 * Builds OkHttp request bodies for API calls: a map or JSON object becomes a UTF-8 JSON body, and
 * a file path becomes a multipart form with one file part. Callers hand the result straight to a
 * service method.
 */
package com.dallelin.trade.net;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 接口类的基类：拼装 JSON 请求体和文件上传体
 */
public class MyHttpServerApi {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public RequestBody getRequestBody(Map<String, Object> params) {
        // The map is wrapped in a JSONObject first, so both overloads serialize the same way.
        return getRequestBody(new JSONObject(params));
    }

    public RequestBody getRequestBody(JSONObject jsonObject) {
        return RequestBody.create(JSON, jsonObject.toString());
    }

    public JSONObject getJSONObject(String key, Object value) {
        JSONObject jsonObject = new JSONObject();
        // If put throws, the error is ignored and an empty object is returned; a null value leaves
        // the key out.
        try {
            jsonObject.put(key, value);
        } catch (Exception ignored) {
        }
        return jsonObject;
    }

    /** 单个文件的 multipart 请求体，字段名 file */
    public RequestBody getMultipartBody(String path) {
        // The path is not checked here. The file name becomes the part's filename, and the
        // contents are read only when the body is written.
        File file = new File(path);
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
    }
}
