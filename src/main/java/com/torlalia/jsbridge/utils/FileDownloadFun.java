/*
 * Downloads one URL as soon as it is constructed. The URL is split into a scheme-host-port base
 * and a path, Retrofit streams a GET for that path, and the body is written to disk through
 * FileUtil.saveFile under a relative name from FileDowloadManger.creatFilePath. Interceptors put
 * the original query back on the request and report byte progress and content length. Those values
 * are kept in fields that getPercentage and getFileSize expose to later callers. Every event goes
 * to the DownloadListener given at construction: progress and size from the HTTP call, success
 * from the io thread after saving, and failure on the main thread.
 */
package com.torlalia.jsbridge.utils;

import android.content.Context;
import android.net.Uri;

import com.torlalia.base.interfaces.ProgressContentListener;
import com.torlalia.base.interfaces.ProgressListener;
import com.torlalia.net.Interceptor.InterceptorUtil;
import com.torlalia.net.RetrofitBuilder;
import com.dallelin.utils.LogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

public class FileDownloadFun {
    private Context context;
    private String fileName;
    private String rootPath;
    private boolean isInAPPCache;
    private DownloadListener listener;
    /**
     * Formatted size from FileUtil.getDataSize; null until a positive content length is seen.
     */
    private String fileSize;
    /**
     * Last whole percentage reported; 0 before any bytes arrive.
     */
    private int percentage;
    private String downloadUrl;


    /**
     * @param context
     * @param downloadUrl  待下载文件 url
     * @param listener     下载监听
     * @param isInAPPCache 是否存储在当前应用路径下
     * @param root         存储路径
     */
    public FileDownloadFun(Context context, String downloadUrl, String fileName,  DownloadListener listener, boolean isInAPPCache, String root) {
        this.downloadUrl = downloadUrl;
        this.listener = listener;
        this.context = context;
        this.fileName=fileName;
        this.isInAPPCache = isInAPPCache;
        this.rootPath = root;
        // The request starts here, so no separate start call is needed.
        analysisFileUrl(downloadUrl);
    }


    public int getPercentage() {
        return this.percentage;
    }


    public String getFileSize() {
        return this.fileSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }


    private void analysisFileUrl(String fileUrl) {
        Uri fileUri = Uri.parse(fileUrl);
        String dowloadUrl = fileUri.getScheme() + "://" + fileUri.getHost();
        if (fileUri.getPort() > 0) {
            dowloadUrl = dowloadUrl + ":" + fileUri.getPort();
        }
        //创建文件存储路径
        fileName = FileDowloadManger.getInstance().creatFilePath(fileUrl,fileName);
        downloadFile(dowloadUrl, fileUri.getPath(), fileName, fileUri);
    }


    //开始下载文件
    private void downloadFile(String fileHost, String filePath, final String fileName, final Uri dowloadUri) {
        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getRetrofitBuilder();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //添加拦截器，对请求头参数统一处理
        builder.addInterceptor(InterceptorUtil.RequestInterceptor());
        builder.addInterceptor(InterceptorUtil.ProgressInterceptor(new ProgressListener() {
            @Override
            public void onProgress(long currentBytes, long contentLength, boolean isEnd) {
                LogUtil.i("progress=" + percentage);
                // With an unknown or zero length, the previous percentage is reported again
                // instead of dividing by it. Example: 512 of 2048 bytes gives 25.
                if (contentLength > 0) {
                    percentage = (int) ((currentBytes / (float) contentLength) * 100);
                }
                if (listener != null) {
                    listener.progress(downloadUrl, percentage);
                }
            }
        }, new ProgressContentListener() {
            @Override
            public void contentInfo(long contentLength, MediaType mediaType) {
                // A non-positive length means the size is unknown, so fileSize stays null and no
                // size event is sent.
                if (contentLength > 0) {
                    fileSize = FileUtil.getDataSize(contentLength);
                    if (listener != null) {
                        listener.getFileSize(downloadUrl, fileSize);
                    }
                }

            }
        }));
        //设置超时
        builder.connectTimeout(10, TimeUnit.SECONDS);
        //错误重连
        builder.retryOnConnectionFailure(true);
        // Added last, this interceptor sits innermost among the three, so the two earlier
        // interceptors see the request before the query is attached.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                //把原始下载地址的查询参数补到请求地址上
                Request request = original;
                HttpUrl.Builder urlBuilder = request.url().newBuilder();
                if (dowloadUri.getQuery() != null) {
                    // Each raw pair from the encoded query is re-added without re-encoding, and a
                    // pair without '=' becomes a bare name. For example, "t=1&x" yields t=1 and x.
                    for (String pair : dowloadUri.getEncodedQuery().split("&")) {
                        int eq = pair.indexOf('=');
                        urlBuilder.addEncodedQueryParameter(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? null : pair.substring(eq + 1));
                    }
                }
                HttpUrl url = urlBuilder.build();//修改URL
                Request newRequest = request.newBuilder().url(url).build();
                return chain.proceed(newRequest);

            }
        });
        // The path goes to an encoded @Path, so Retrofit inserts it without escaping it again.
        retrofitBuilder.get(builder, fileHost).build()
                .create(ApiServer.class)
                .download(filePath)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                //保存文件到本地
                .doOnNext(new Consumer<ResponseBody>() {
                    // Saving runs on the io thread once the body arrives. An exception thrown
                    // while saving becomes onError and thus downloadFail.
                    @Override
                    public void accept(ResponseBody responseBody) {
                        String filePath;
                        // The app-internal save uses FileUtil's own directory; the other uses the
                        // rootPath supplied by the caller.
                        if (isInAPPCache) {
                            filePath = FileUtil.saveFile(context, responseBody, fileName);
                        } else {
                            filePath = FileUtil.saveFile(context, responseBody, fileName, rootPath);
                        }
                        if (listener != null) {
                            listener.downloadSuccess(downloadUrl, filePath);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }


                    // Nothing is done here because the file was already saved in doOnNext.
                    @Override
                    public void onNext(ResponseBody s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        String msg = getErrorMsg(e);
                        if (listener != null) {
                            listener.downloadFail(downloadUrl, msg);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Maps the failure type to a user message: unknown host (no network), timeout, refused
     * connection, and a generic message for everything else, including HTTP error responses.
     */
    private String getErrorMsg(Throwable e) {
        if (e instanceof UnknownHostException) {
            return "请打开网络";
        } else if (e instanceof SocketTimeoutException) {
            return "请求超时";
        } else if (e instanceof ConnectException) {
            return "网络连接失败";
        }
        return "发生异常";

    }

    /**
     * Callbacks for one download, keyed by URL. FileDowloadManger implements it to fan events out
     * to per-URL listeners.
     */
    public interface DownloadListener {
        /**
         * 下载进度
         *
         * @param dowloadUrl 下载的文件url
         * @param percentage 百分比
         */
        void progress(String dowloadUrl, int percentage);

        /**
         * 下载的文件大小
         *
         * @param dowloadUrl 下载的文件url
         * @param dataSize   文件大小
         */
        void getFileSize(String dowloadUrl, String dataSize);

        /**
         * 下载失败
         *
         * @param dowloadUrl 下载的文件url
         * @param errorDes   错误描述
         */
        void downloadFail(String dowloadUrl, String errorDes);

        /**
         * 下载成功
         *
         * @param dowloadUrl 下载的文件url
         * @param filePath   下载的文件路径
         */
        void downloadSuccess(String dowloadUrl, String filePath);

    }


    public interface ApiServer {
        @Streaming
        @GET("{fileName}")
        Observable<ResponseBody> download(@Path(value = "fileName", encoded = true) String fileUrl);
    }

}
