/*
 * Downloads a URL with a GET through CommonOkHTTPClient and streams the response body into a local
 * file, reporting progress, success or failure to a listener. The caller's listener is wrapped in
 * DownloadListenerProxy, so callbacks raised on the OkHttp callback thread are passed to an
 * Android Handler. Subclasses supply the URL through getUrl. requestServer starts the call and
 * returns the OkHttp Call.
 */
package com.li.network.http.base;

import com.li.network.CommonOkHTTPClient;
import com.li.network.CommonRequest;
import com.li.network.http.ICallback;
import com.li.network.http.proxy.responce.DownloadListenerProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class CommonDownloadReq extends CommonRequest {


    /**下载进度回调类*/
    public interface DownladProcessListener {

        void progress(int progress);
        void success(String filename);
        void fail(String fail);
    }

    /**
     * Private, so each download goes through the public constructor, which fixes the request mark
     * and passes no ICallback, leaving the listener as the only way results come back.
     */
    private CommonDownloadReq(RequestMark mark, ICallback callback) {
        super(mark, callback);
    }

    private DownladProcessListener listener;
    private String filePath;

    public CommonDownloadReq(String filePath,DownladProcessListener listener) {
        this(new RequestMark("CommonDownloadReq", "CommonDownloadReq"), null);
        // Wrapped here so every later callback goes through the proxy's Handler.
        this.listener = new DownloadListenerProxy(listener);
        this.filePath = filePath;
    }

    @Override
    public Request getRequest() {
        return new Request.Builder().url(getUrl()).get().build();
    }

    /**
     * 下载文件
     */
    @Override
    public Call requestServer() {
        return CommonOkHTTPClient.request(this, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //反馈出错
                if (listener!=null){
                    listener.fail("网络异常，下载失败");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 将响应内容写入文件，并回调下载进度
                InputStream is = null;
                FileOutputStream fos = null;
                byte[] buf = new byte[2048];
                try {
                    // A non-2xx status is reported as a failure, and no file is created or
                    // written.
                    if (!response.isSuccessful()) {
                        response.close();
                        if (listener != null) {
                            listener.fail("网络异常，下载失败");
                        }
                        return;
                    }
                    ResponseBody body = response.body();
                    is = body.byteStream();
                    // OkHttp returns -1 when the length is unknown; the guard below then skips
                    // progress reports, but the copy still runs.
                    long total = body.contentLength();
                    // The target file is created if absent and then truncated by the output
                    // stream, so an existing file at filePath is overwritten.
                    File file = new File(isExistDir(filePath));
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (listener != null && total > 0) {
                            // Multiplying before dividing, in long, keeps precision: 1024 of 4096
                            // bytes gives 102400 / 4096 = 25.
                            listener.progress((int) (sum * 100 / total));
                        }
                    }
                    fos.flush();
                    if (listener != null) {
                        listener.success(file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.fail("网络异常，下载失败");
                    }
                } finally {
                    // Closing in finally releases the streams on success, on failure and on the
                    // early return alike; errors while closing are ignored.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        },mHttpClientPramas);
    }

    /**
     * Returns the absolute path of path, first creating an empty file there if nothing exists;
     * createNewFile throws IOException when the parent directory is missing, and the caller's
     * catch turns that into a failure.
     */
    public String isExistDir(String path) throws IOException {
        // 下载位置
        File saveFile = new File(path);
        if (!saveFile.exists()) {
            saveFile.createNewFile();
        }
        return saveFile.getAbsolutePath();
    }
}
