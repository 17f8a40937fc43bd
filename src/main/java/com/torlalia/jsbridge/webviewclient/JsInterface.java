package com.torlalia.jsbridge.webviewclient;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torlalia.jsbridge.BaseJsBridge;

import org.json.JSONObject;

/**
 * 系统 WebView 的 JS 桥，以 "icome" 注入页面：页面调用 icome.action(消息)，回复经 evaluateJavascript 回到页面
 */
public class JsInterface extends BaseJsBridge {
    private WebView mWebview;

    public void setmWebview(WebView webview) {
        mWebview = webview;
    }

    @Override
    public Object getmWebview() {
        return mWebview;
    }

    @JavascriptInterface
    @Override
    public void action(String params) {
        super.action(params);
    }

    @Override
    public void alert(String msg) {
        evaluate("alert(" + JSONObject.quote(msg) + ")");
    }

    @Override
    public void callBackHtml(String jsCode, String value) {
        evaluate(toScript(jsCode, value == null ? "" : value));
    }

    @Override
    public void callBackHtmlVaule(String jsCode, Object value) {
        evaluate(toScript(jsCode, value));
    }

    @Override
    public void loadUrl(String url) {
        if (mWebview != null) mWebview.loadUrl(url);
    }

    private void evaluate(final String script) {
        if (mWebview == null || script == null) return;
        new Handler(Looper.getMainLooper()).post(() -> mWebview.evaluateJavascript(script, null));
    }
}
