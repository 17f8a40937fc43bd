/*
 * Builds OkHttp interceptors for file transfer: one stamps each request with a fixed
 * X-Requested-With header, and the other wraps each response body so that reading it reports
 * download progress. ProgressInterceptor first passes the body's length and media type to the
 * content listener. It then returns a copy of the response whose body is a ProgressResponseBody.
 * That body lazily buffers a forwarding source that adds up the bytes read and calls the progress
 * listener after each read.
 */
package com.torlalia.net.Interceptor;

import com.torlalia.base.interfaces.ProgressContentListener;
import com.torlalia.base.interfaces.ProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 文件传输用的拦截器
 */
public class InterceptorUtil {

    /** 请求头：标明来自本应用的网页请求 */
    public static Interceptor RequestInterceptor() {
        // header() replaces any X-Requested-With value already on the request rather than adding a
        // second one.
        return chain -> chain.proceed(chain.request().newBuilder().header("X-Requested-With", "icome").build());
    }

    /** 下载进度：先报告内容长度与类型，再随读取报告进度 */
    public static Interceptor ProgressInterceptor(final ProgressListener listener, final ProgressContentListener contentListener) {
        return chain -> {
            Response response = chain.proceed(chain.request());
            ResponseBody body = response.body();
            // A response with no body passes through unwrapped, so neither listener hears about
            // it.
            if (body == null) return response;
            // contentLength() is -1 when the server sends no length, and that value reaches the
            // listener unchanged.
            if (contentListener != null) contentListener.contentInfo(body.contentLength(), body.contentType());
            return response.newBuilder().body(new ProgressResponseBody(body, listener)).build();
        };
    }

    /** 读取时报告进度的返回体 */
    public static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The wrapped source is built once and cached, so repeated source() calls share one
            // running total instead of restarting the count.
            if (source == null) {
                source = Okio.buffer(counting(body.source()));
            }
            return source;
        }

        private Source counting(Source from) {
            return new ForwardingSource(from) {
                long total = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // A read of -1 marks end of stream and adds nothing, and the listener gets
                    // done set to true. For example, reads of 8192 and 1808 bytes and then -1
                    // report 8192, 10000 and 10000, with only the last one flagged done.
                    total += read != -1 ? read : 0;
                    if (listener != null) listener.onProgress(total, body.contentLength(), read == -1);
                    return read;
                }
            };
        }
    }
}
