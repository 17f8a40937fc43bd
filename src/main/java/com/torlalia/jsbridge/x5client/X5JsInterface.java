/*
 * Bridges page script and native code for a Tencent X5 WebView: calls from the page enter through
 * action, which hands them to BaseJsBridge, and replies return as script run on the page. The
 * WebView must be set through setmWebView first; until then, alerts and callbacks are silently
 * dropped and loadUrl does nothing.
 */
package com.torlalia.jsbridge.x5client;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.torlalia.jsbridge.BaseJsBridge;

import org.json.JSONObject;

/**
 * X5 WebView 的 JS 桥，以 "icome" 注入页面：页面调用 icome.action(消息)，回复经 evaluateJavascript 回到页面
 */
public class X5JsInterface extends BaseJsBridge {
    private WebView mWebView;

    public void setmWebView(WebView webView) {
        mWebView = webView;
    }

    public boolean hasWebview() {
        return mWebView != null;
    }

    @Override
    public Object getmWebview() {
        return mWebView;
    }

    /**
     * The annotation exposes this method to page script; the body only delegates to the base
     * class.
     */
    @JavascriptInterface
    @Override
    public void action(String params) {
        super.action(params);
    }

    @Override
    public void alert(String msg) {
        // JSONObject.quote turns the message into a quoted, escaped string literal, so quotes or
        // newlines in msg cannot break the script.
        evaluate("alert(" + JSONObject.quote(msg) + ")");
    }

    @Override
    public void callBackHtml(String jsCode, String value) {
        // A null value becomes an empty string here, while callBackHtmlVaule passes its value to
        // toScript unchanged.
        evaluate(toScript(jsCode, value == null ? "" : value));
    }

    @Override
    public void callBackHtmlVaule(String jsCode, Object value) {
        evaluate(toScript(jsCode, value));
    }

    @Override
    public void loadUrl(String url) {
        if (mWebView != null) mWebView.loadUrl(url);
    }

    private void evaluate(final String script) {
        if (mWebView == null || script == null) return;
        // WebView calls belong on the main thread, and bridge calls from the page arrive on
        // another thread, so the script is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(() -> mWebView.evaluateJavascript(script, null));
    }
}
