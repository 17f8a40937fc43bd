/*
 * Saves images given as URLs or base64 data URIs into the public Pictures directory. The params
 * are parsed on the calling thread. A worker thread then fetches or decodes each image, writes it
 * as JPEG and tells the media scanner about the file. One reply goes back on the UI thread.
 */
package com.torlalia.jsbridge.system;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Base64;

import com.dallelin.trade.net.NetApiConfig;
import com.torlalia.jsbridge.BaseNativeJsFunc;
import com.torlalia.jsbridge.utils.FileUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * system.saveImages {images:[网址或 data:image/...;base64,...]}：保存到相册（Pictures），回复 {code:0, paths:[...]}
 */
public class SaveImageJsFunc extends BaseNativeJsFunc {

    @Override
    public void process(String params) {
        final JSONArray images;
        try {
            images = new JSONObject(params).getJSONArray("images");
        } catch (Exception e) {
            getJsBridge().callBackHtmlVaule(getCallBack(), getFailMsg("参数错误"));
            return;
        }
        // Resolved before the thread starts; FileUtil.saveBitmap creates the directory when it is
        // absent.
        final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        new Thread(() -> {
            JSONArray paths = new JSONArray();
            for (int i = 0; i < images.length(); i++) {
                // Images are handled one after another. A failed download or decode gives null,
                // and that image is skipped.
                Bitmap bitmap = decode(images.optString(i));
                // The file name joins the current millis with the index, e.g. <millis>_0.jpg and
                // <millis>_1.jpg, so names within one call differ even if the clock value repeats.
                String path = bitmap == null ? null : FileUtil.saveBitmap(bitmap, new File(dir, System.currentTimeMillis() + "_" + i + ".jpg").getAbsolutePath());
                if (path != null) {
                    paths.put(path);
                    MediaScannerConnection.scanFile(getJsBridge().getContext(), new String[]{path}, null, null);
                }
            }
            // Success only when every image was saved. With 3 images and 2 saved, the reply is a
            // failure that still lists the 2 paths. An empty array counts as success with no
            // paths.
            final JSONObject result = paths.length() == images.length() ? getSuccess() : getFailMsg("图片保存失败");
            addParams(result, "paths", paths);
            // The bridge callback must run on the UI thread, and this code is on the worker.
            getJsBridge().getmActivity().runOnUiThread(() -> getJsBridge().callBackHtmlVaule(getCallBack(), result));
        }).start();
    }

    private static Bitmap decode(String image) {
        try {
            // For a data URI, everything after the first comma is decoded as base64; the media
            // type is not checked beyond the prefix.
            if (image.startsWith("data:image")) {
                byte[] bytes = Base64.decode(image.substring(image.indexOf(',') + 1), Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            NetApiConfig.redirect(builder);
            // Anything else is treated as a URL and fetched synchronously, which works here only
            // because decode runs on the worker thread; try-with-resources closes the response.
            try (Response response = builder.build().newCall(new Request.Builder().url(image).build()).execute()) {
                return response.body() == null ? null : BitmapFactory.decodeStream(response.body().byteStream());
            }
        } catch (Exception e) {
            // Any failure, such as a bad URL, bad base64 or a network error, becomes null.
            return null;
        }
    }
}
