/*
 * Creates Retrofit builders and OkHttp clients for web file upload and download. get() lets
 * NetApiConfig adjust the client builder, builds the client from it and makes sure the base URL
 * ends with a slash, as Retrofit requires. getDefaultUploadHttpClient() adds an interceptor that
 * swaps a request's body for one that counts bytes as they are written, but only when a progress
 * listener is set and the request has a body. The interceptor reads the listener field on every
 * request, so setProgressListener must be called before an upload starts for that upload to be
 * reported.
 */
package com.torlalia.net;

import com.dallelin.trade.net.NetApiConfig;
import com.torlalia.base.interfaces.ProgressListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

/**
 * 网页文件上传下载用的 Retrofit
 */
public class RetrofitBuilder {
    private ProgressListener progressListener;

    public static RetrofitBuilder getRetrofitBuilder() {
        return new RetrofitBuilder();
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public Retrofit.Builder get(OkHttpClient.Builder builder, String baseUrl) {
        NetApiConfig.redirect(builder);
        // Retrofit rejects a base URL without a trailing slash, so the slash is appended only when
        // it is missing.
        return new Retrofit.Builder().baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/").client(builder.build())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create());
    }

    /** 上传用的客户端：较长超时，并按 setProgressListener 报告上传进度 */
    public OkHttpClient.Builder getDefaultUploadHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // Requests without a body, such as GET, go through untouched, and so does
                    // every request while no listener is set.
                    if (progressListener == null || request.body() == null) return chain.proceed(request);
                    return chain.proceed(request.newBuilder().method(request.method(), counting(request.body())).build());
                });
    }

    private RequestBody counting(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The length is read once, before writing starts; if it is -1 (unknown), written
                // never equals it and done is never reported true.
                final long length = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written = 0;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        // done turns true only on the write that brings the count to the full
                        // length; a 20000-byte body written as 8192, 8192 and 3616 reports done on
                        // the third write.
                        progressListener.onProgress(written, length, written == length);
                    }
                });
                body.writeTo(counting);
                // The counting sink is buffered, so this flush pushes the buffered tail through
                // ForwardingSink.write and so triggers the final progress call.
                counting.flush();
            }
        };
    }
}
