/*
 * Forwards download callbacks to a wrapped listener by posting them as Messages to an Android
 * Handler, so the wrapped listener runs on the Handler's looper thread rather than the caller's
 * thread. Each interface method packs its argument into msg.obj under its own what code.
 * handleMessage unpacks it and calls the matching method.
 */
package com.li.network.http.proxy.responce;

import android.os.Handler;
import android.os.Message;

import com.li.network.http.base.CommonDownloadReq;

public class DownloadListenerProxy implements CommonDownloadReq.DownladProcessListener {

    private static final  int DOWNLOAD_SUCCESS = 1;
    private static final int DOWNLOAD_FAIL = 2;
    private static final int DOWNLOAD_PROCESS = 3;
    private CommonDownloadReq.DownladProcessListener mDownloadListener;

    public DownloadListenerProxy(CommonDownloadReq.DownladProcessListener mDownloadListener) {
        this.mDownloadListener = mDownloadListener;
    }

    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs this
     * proxy, so that thread must have one; CommonDownloadReq builds the proxy in its own
     * constructor.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_PROCESS:
                    // The int progress arrives boxed as an Integer and is unboxed by the cast.
                    if (msg.obj != null) {
                        mDownloadListener.progress((int) msg.obj);
                    }
                    break;
                case DOWNLOAD_FAIL:
                    // Unlike success and progress, fail is forwarded even when its message is
                    // null.
                    mDownloadListener.fail((String) msg.obj);
                    break;
                case DOWNLOAD_SUCCESS:
                    if (msg.obj != null) {
                        mDownloadListener.success((String) msg.obj);
                    }
                    break;

            }
        }
    };

    @Override
    public void progress(int progress) {
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message message = Message.obtain();
        message.what = DOWNLOAD_PROCESS;
        message.obj = progress;
        handler.sendMessage(message);
    }

    @Override
    public void success(String filename) {
        Message message = Message.obtain();
        message.what = DOWNLOAD_SUCCESS;
        message.obj = filename;
        handler.sendMessage(message);
    }

    @Override
    public void fail(String fail) {
        Message msg = Message.obtain();
        msg.what = DOWNLOAD_FAIL;
        msg.obj = fail;
        handler.sendMessage(msg);
    }
}
