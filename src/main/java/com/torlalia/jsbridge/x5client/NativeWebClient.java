package com.torlalia.jsbridge.x5client;

import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * SuperWebView 交给容器处理的事件：选择文件、全屏视频
 */
public abstract class NativeWebClient {
    public abstract void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    public abstract void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback);

    public abstract void onHideCustomView();
}
