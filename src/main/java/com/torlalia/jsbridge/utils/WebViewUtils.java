package com.torlalia.jsbridge.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.torlalia.jsbridge.webviewclient.JsInterface;

/**
 * 嵌在原生页面里的好用气网页：开启 JS、DOM 存储，注入 "icome" 桥，加载结果交给监听
 */
public class WebViewUtils {

    public interface WebviewStateListener {
        void onFinish();

        void onError();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static WebView getHynWebView(FragmentActivity activity, final WebviewStateListener listener) {
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        JsInterface bridge = new JsInterface();
        bridge.setArguments(activity, new Handler(Looper.getMainLooper()));
        bridge.setmWebview(webView);
        webView.addJavascriptInterface(bridge, "icome");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onFinish();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) listener.onError();
            }
        });
        return webView;
    }
}
