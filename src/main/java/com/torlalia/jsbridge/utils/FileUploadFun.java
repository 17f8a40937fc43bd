/*
 * Uploads one file as a multipart POST as soon as it is constructed. The URL is split into a base
 * for Retrofit and a path with its query. Headers from a JSON string are added to each request,
 * and the body is built from the file plus form fields from a second JSON string. Progress comes
 * through the RetrofitBuilder's progress listener as a percentage, and the server reply is read on
 * the io thread and passed to UploadListener.success. Failures, including malformed JSON, arrive
 * on the main thread as success(false, message).
 */
package com.torlalia.jsbridge.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.torlalia.base.interfaces.ProgressListener;
import com.torlalia.net.RetrofitBuilder;
import com.dallelin.utils.FileUtils;
import com.dallelin.utils.LogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class FileUploadFun {
    /**
     * Last computed upload percentage, used for logging and the listener.
     */
    private int percentage;
    private UploadListener listener;

    /**
     * @param uploadUrl  上传接口 url
     * @param listener   上传监听
     */
    public FileUploadFun(String uploadUrl,String filePath,String params,String headerParams, UploadListener listener) {
        this.listener = listener;
        Uri uploadUri = Uri.parse(uploadUrl);
        String urlHost = uploadUri.getScheme() + "://" + uploadUri.getHost();
        if (uploadUri.getPort() > 0) {
            urlHost = urlHost + ":" + uploadUri.getPort();
        }
        String urlPath = uploadUri.getPath();
        if (!TextUtils.isEmpty(uploadUri.getEncodedQuery())) {
            urlPath = urlPath + "?" + uploadUri.getEncodedQuery();
        }
        uploadFile(urlHost, urlPath, filePath,params, headerParams);
    }


    private void uploadFile(String urlHost, String urlPath, final String filePath, String params,String headerParams) {
        RetrofitBuilder retrofitBuilder = RetrofitBuilder.getRetrofitBuilder();
        retrofitBuilder.setProgressListener(new ProgressListener() {
            @Override
            public void onProgress(long currentBytes, long contentLength, boolean isEnd) {
                LogUtil.e("progress=" + percentage);
                // Example: 256 of 1024 bytes sent gives 25.
                percentage = (int) ((currentBytes / (float) contentLength) * 100);
                if (listener != null) {
                    listener.progress(percentage);
                }
            }
        });
        OkHttpClient.Builder builder = retrofitBuilder.getDefaultUploadHttpClient();
        // Headers are added only when headerParams is non-empty. The JSON is parsed again for each
        // request, and each key becomes a header with its value read as a string, so
        // {"token":"abc"} adds token: abc.
        if (!TextUtils.isEmpty(headerParams)) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Request.Builder originalRequest = request.newBuilder();
                    try {
                        JSONObject object = new JSONObject(headerParams);
                        Iterator<String> iterator = object.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            originalRequest.addHeader(key, object.getString(key));
                        }
                    } catch (Exception e) {
                        // Wrapping the JSON error in IOException fails the call, so it reaches
                        // onError, where getErrorMsg appends the cause to the message.
                        throw new IOException(e);
                    }
                    return chain.proceed(originalRequest.build());
                }
            });
        }
        ApiServer apiServer = retrofitBuilder.get(builder, urlHost).build().create(ApiServer.class);
        // defer builds the multipart body at subscription time on the io scheduler. This keeps
        // image compression and file access off the caller's thread, and a bad params JSON
        // surfaces as onError instead of being thrown from the constructor.
        Observable.defer(() -> apiServer.upload(urlPath,getMultipartBody(filePath,params)))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws IOException {
                        // A zero-length reply counts as failure. An unknown length (-1) still
                        // counts as a reply, so the body is read and passed on.
                        long contentLength = responseBody.contentLength();
                        try {
                            if (listener != null) {
                                if (contentLength != 0) {
                                    String reponseStr = responseBody.string();
                                    listener.success(true,reponseStr);
                                } else {
                                    listener.success(false,"上传失败");
                                }
                            }
                        } finally {
                            // The body is closed even if reading it or the listener throws; such a
                            // throw then ends the stream in onError.
                            responseBody.close();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }


                    @Override
                    public void onNext(ResponseBody s) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go through the same success callback with false, on the main
                        // thread, whereas a reply is reported from the io thread.
                        String msg = getErrorMsg(e);
                        if (listener != null) {
                            listener.success(false,msg);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Only the generic case appends the cause, for example the JSON error wrapped by the header
     * interceptor.
     */
    private String getErrorMsg(Throwable e) {
        if (e instanceof UnknownHostException) {
            return "请打开网络，文件上传失败";
        } else if (e instanceof SocketTimeoutException) {
            return "请求超时，文件上传失败";
        } else if (e instanceof ConnectException) {
            return "连接失败，文件上传失败";
        }
        return "文件上传失败"+(e.getCause() != null?e.getCause().toString():"");

    }

    /**
     * A single result callback covers both outcomes: the reply body on true, a message on false.
     */
    public interface UploadListener {
        /**
         * 上传进度
         *
         * @param percentage 百分比
         */
        void progress(int percentage);


        /**
         * 上传结果
         *
         * @param isSuccess true 成功 false 失败
         * @param content   接口返回值
         */
        void success(boolean isSuccess,String content);

    }


    public interface ApiServer {
        @Streaming
        @POST
        Observable<ResponseBody> upload(@Url String fileUrl, @Body RequestBody body);
    }
    /**
     * Builds a form-data body. With a non-empty filePath it adds each params key as a text field,
     * then one part named "file". With an empty filePath nothing is added, and OkHttp's build()
     * refuses a multipart body with no parts.
     */
    public MultipartBody getMultipartBody(String filePath,String params) {
        // MediaType.parse() 里面是上传的文件类型。
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (!TextUtils.isEmpty(filePath)) {
            // The MIME type comes from the original path, before any compression changes it.
            String mimType = getMimType(filePath);
            okhttp3.MediaType mediaTypeImg = MediaType.parse(mimType);
            String compressImgStr= filePath;
            // An image is replaced by the path FileUtils.compareImageForFile returns, and that
            // file is what gets sent.
            if(mimType.contains("image")){
                compressImgStr = FileUtils.compareImageForFile(filePath);
            }
            File file =new File(compressImgStr);
            // The Content-Disposition is built by hand so the file name can be URL-encoded. For
            // example, "my photo.jpg" gives form-data; name="file"; filename="my+photo.jpg".
            StringBuffer stringBuffer = new StringBuffer("form-data; ").append("name=\"").append("file")
                    .append("\"; ");
            StringBuffer stringBuffer1 = new StringBuffer();
            String fileName = file.getName();
            try {
                fileName = URLEncoder.encode(fileName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            fileName += "\"";
            stringBuffer1.append("filename=\"").append(fileName);
            try {
                if(!TextUtils.isEmpty(params)){
                    JSONObject object = new JSONObject(params);
                    Iterator<String> iterator = object.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        bodyBuilder.addFormDataPart(key, object.getString(key));
                    }
                }
            } catch (Exception e) {
                // Malformed params JSON aborts the body build; inside defer this becomes onError.
                throw new IllegalArgumentException(e);
            }
            //2、将关键信息补全完毕,当作描述信息传入
            bodyBuilder.addPart(Headers.of("Content-Disposition", stringBuffer.append(stringBuffer1).toString()),
                    RequestBody.create(mediaTypeImg, file));
        }

        return bodyBuilder.build();
    }

    /**
     * Looks up the lowercased extension, leading dot included, in MyMimeMap. For example,
     * "/a/B.JPG" gives the key ".jpg". A name with no dot after index 0, or an unmapped extension,
     * keeps application/octet-stream.
     */
    private String getMimType(String fileName) {
        String mimType = "application/octet-stream";
        String end = "";
        int suffixStar = fileName.lastIndexOf(".");
        if (suffixStar > 0) {
            end = fileName.substring(suffixStar, fileName.length()).toLowerCase(Locale.getDefault());
        }
        if (!TextUtils.isEmpty(end)) {
            if (MyMimeMap.getMimeMap().containsKey(end)) {
                mimType = MyMimeMap.getMimeMap().get(end);
            }
        }
        return mimType;
    }
}
