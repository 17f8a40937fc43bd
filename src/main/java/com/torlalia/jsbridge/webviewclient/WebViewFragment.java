/*
 * Hosts a web page in a fragment with a title bar, a load spinner, an error overlay and a script
 * bridge object. onCreateView creates a WebView in code, configures its settings and clients,
 * attaches the bridge, then reads the launch arguments and loads the start address; refushView
 * repeats that setup on a brand-new WebView. Script requests reach the UI as numbered messages on
 * mHandler, and EventBus events, activity results and permission results are passed back into the
 * bridge. A global layout listener shrinks the content layout when the visible window area drops,
 * so page inputs stay above an on-screen keyboard.
 */
package com.torlalia.jsbridge.webviewclient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.torlalia.jsbridge.JsFuncManger;
import com.torlalia.jsbridge.R;
import com.torlalia.jsbridge.bean.PageStatusListeners;
import com.torlalia.jsbridge.utils.MyPermissionUtils;
import com.torlalia.jsbridge.view.component.TitleBarView;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.util.StatusBarCompat;
import com.dallelin.utils.FileUtils;
import com.dallelin.utils.LogUtil;
import com.dallelin.utils.StringUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class  WebViewFragment extends Fragment {
    protected TitleBarView titleBarView;
    /**
     * Address of the last main-frame load that failed, or null when no failure is pending;
     * onPageStarted and the retry click clear it, and onPageFinished keeps it only when the
     * finished address matches.
     */
    private String failUrl;
    private View failView;
    private View loadUrlProgress;
    /**
     * Replaced by refushView, so every re-creation must be followed by the three init calls, which
     * bind settings, clients and the bridge to the new instance.
     */
    WebView myWebView;
    private String mTitle, mUrl;
    private boolean isFullScreen, isHomePage, isSecretScreen;
    /**
     * From the "showToolbar" argument: 0 asks the title bar to hide with padding, and hideTitleBar
     * treats any value other than 1 as allowing the bar to go fully GONE.
     */
    private int mShowToolbar;
    /**
     * Second address from the "url" argument, separate from mUrl; when non-null, onViewCreated
     * reloads it through refushView.
     */
    private String url;
    private JsInterface baseJsFunc;
    protected ProgressDialog loadingDialog;

    /**
     * Set or cleared only by handler message 49; its resume and pause callbacks are passed to the
     * bridge on visibility and lifecycle changes.
     */
    private PageStatusListeners pageStatusListeners;
    protected boolean isCanChangeTitleName = true;
    /**
     * Pending file chooser answer from the page; it is cleared after each delivery so it is
     * answered only once, and if still pending at onResume it gets null, which the WebView takes
     * as a cancel.
     */
    private ValueCallback webViewValueCallback;
    private String toolbarBgColor;
    private LinearLayout parentContentView;


    /**
     * Keys written here must match those read in getBundleExtras. mUrl goes under "common_uri" and
     * loads in onCreateView; url1 goes under "url" and, when non-null, makes onViewCreated rebuild
     * the WebView and load it, so passing both loads twice.
     */
    public static Bundle getMyBundle(String title, String mUrl,
                                     boolean isFullScreen, int mShowToolbar,
                                     String color, boolean isHomePage, boolean isSecretScreen, String url1) {
        Bundle bundle = new Bundle();
        bundle.putString("common_uri", mUrl);//跳转地址
        bundle.putString("common_title", title);
        bundle.putString("toolbarBgColor", color);
        bundle.putBoolean("isfullscreen", isFullScreen);//是否全屏
        bundle.putBoolean("isHomePage", isHomePage);//是否是首页
        bundle.putInt("showToolbar", mShowToolbar);//是否显示标题栏
        bundle.putBoolean("isSecretScreen", isSecretScreen);//是否是秘密页面
        bundle.putString("url", url1);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_webview_2, null);
        // findView must run first because the next three calls all act on the WebView it creates;
        // getBundleExtras comes last so its load starts with clients and bridge already attached.
        findView(v);
        initWebViewSettings();
        initWebView();
        initJSExeLocaMethod();
        getBundleExtras();
        // onCreateView can run again for the same fragment instance, and EventBus throws when one
        // subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return v;
    }


    public void setCanChangeTitleName(boolean canChangeTitleName) {
        isCanChangeTitleName = canChangeTitleName;
    }

    /**
     * Runs after onCreateView, so url has already been filled by getBundleExtras.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (url != null) {
            refushView(url);
        }
    }

    /**
     * When either the WebView or the address is null only mUrl is stored. Otherwise the old view
     * is detached and destroyed, a new one is added with the same weight-1 parameters findView
     * uses, and the full setup runs again before loading.
     */
    public void refushView(String url) {
        this.mUrl = url;
        LogUtil.e("murl="+mUrl);
        if (myWebView != null && mUrl != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight = 1;
            parentContentView.removeAllViews();
            myWebView.destroy();
            myWebView = new WebView(getContext());
            parentContentView.addView(myWebView, layoutParams);

            initWebViewSettings();
            initWebView();
            initJSExeLocaMethod();
            myWebView.loadUrl(mUrl);
        }
    }

    /**
     * Returns the last address set by arguments or refushView; in-page navigation goes through
     * shouldOverrideUrlLoading and never updates it.
     */
    public String getmUrl() {
        return mUrl;
    }

    /**
     * 重新登录处理
     */
    public void handleReLogin() {
    }

    //重新加载
    public void handleReLaunch() {
    }

    /**
     * Driven by handler messages 3 and 4. Example: isFullScreen false, mShowToolbar 1, isHide true
     * gives initRootViewLayerParams(false), so the bar stays VISIBLE after the padding call; with
     * mShowToolbar 0 the same request makes it GONE.
     */
    private void hideTitleBar(boolean isHide) {
        titleBarView.setTitleVisibilityWithPadding(getActivity(), isHide);
        if ((isFullScreen || mShowToolbar != 1) && isHide) {
            initRootViewLayerParams(true);
        } else {
            initRootViewLayerParams(false);
        }
    }

    /**
     * True means GONE and false means VISIBLE; message 11 calls this directly, skipping the
     * padding step in hideTitleBar.
     */
    private void initRootViewLayerParams(boolean isHide) {
        if (titleBarView != null) {
            titleBarView.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The WebView is created in code rather than the layout and added with height 0 and weight 1,
     * so it takes its share of the container's free space.
     */
    protected void findView(View view) {
        titleBarView = view.findViewById(R.id.webview_title_bar);
        parentContentView = view.findViewById(R.id.webview_parent_view);
        failView = view.findViewById(R.id.webView_err_layout);
        loadUrlProgress = view.findViewById(R.id.lottie_loadView);

        // These two fields are declared near the keyboard-resize code and must be set before
        // initRootView adds its listener.
        webviewRootView = view.findViewById(R.id.webview_root_view);
        webviewContentLayout = view.findViewById(R.id.webview_content_layout);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;

        myWebView = new WebView(getContext());
        parentContentView.addView(myWebView, layoutParams);

        initFailView();
        initRootView();
    }

    /**
     * Without arguments nothing is loaded and the title bar is left unconfigured; a missing
     * "common_uri" key keeps the current mUrl.
     */
    public void getBundleExtras() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        this.mUrl = bundle.getString("common_uri", mUrl);
        this.mTitle = bundle.getString("common_title");
        this.mShowToolbar = bundle.getInt("showToolbar");
        this.isFullScreen = bundle.getBoolean("isfullscreen");
        this.toolbarBgColor = bundle.getString("toolbarBgColor");
        this.isHomePage = bundle.getBoolean("isHomePage");
        this.isSecretScreen = bundle.getBoolean("isSecretScreen");
        this.url = bundle.getString("url");
        if (isFullScreen) {
            titleBarView.setVisibility(View.GONE);
        } else {
            titleBarView.setVisibility(View.VISIBLE);
        }
        StatusBarCompat.setAndroidNativeLightStatusBar(getActivity(), true);//状态栏字体变成黑色的
        // showToolbar 0 passes true, hiding the title through setTitleVisibilityWithPadding.
        titleBarView.setTitleVisibilityWithPadding(getActivity(), mShowToolbar == 0 ? true : false);
        if (StringUtil.isNotEmpty(toolbarBgColor)) {
            // Unlike message 12 in mHandler, an unparseable color string here is not caught, so
            // Color.parseColor's IllegalArgumentException leaves this method.
            titleBarView.setBackgroundColor(Color.parseColor(toolbarBgColor));
        }
        // Back steps through WebView history first and calls finishPage only when no earlier page
        // remains.
        titleBarView.getBackBtn().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (myWebView.canGoBack()) {
                    myWebView.goBack();
                } else {
                    finishPage();
                }
            }
        });
        if (StringUtil.isNotEmpty(mTitle)) {
            titleBarView.getTitleView().setText(mTitle);
        }
        // First load of the page, made before onViewCreated; an empty address loads nothing.
        if (StringUtil.isNotEmpty(mUrl)) {
            myWebView.loadUrl(mUrl);
            LogUtil.e(mUrl);
        }
    }


    public void finishPage() {
    }

    /**
     * 初始化js的本地执行的方法
     */
    private void initJSExeLocaMethod() {
        // A new bridge is built on every setup and given the activity and mHandler, so script
        // calls can post UI work as the message codes handled there. Objects added with
        // addJavascriptInterface appear only from the next page load, so this runs before any
        // loadUrl in both onCreateView and refushView.
        baseJsFunc = new JsInterface();
        baseJsFunc.setArguments(getActivity(), mHandler);
        baseJsFunc.setmWebview(myWebView);
        myWebView.addJavascriptInterface(baseJsFunc, "icome");
    }


    private void initWebViewSettings() {

        // Runs on every setup, so a rebuilt WebView starts without history or form data;
        // clearCache(true) also deletes disk cache files, which the app's WebViews share.
        myWebView.clearHistory();
        myWebView.clearCache(true);
        myWebView.clearFormData();

        myWebView.getSettings().setAllowFileAccess(false);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // Replaces the whole user agent, so pages that inspect it see only this fixed string.
        myWebView.getSettings().setUserAgentString("Android");
        myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        myWebView.getSettings().setSupportZoom(false);//数字字母放大缩小
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setSupportMultipleWindows(true);
        myWebView.getSettings().setTextZoom(100);
        // The app cache path is set only when the shared manager reports a non-empty directory;
        // otherwise the default location is used.
        String cachePath = JsFuncManger.getInstance().getCacheDirPath();
        if (StringUtil.isNotEmpty(cachePath)) {
            myWebView.getSettings().setAppCachePath(cachePath + File.separator + "webview" + File.separator + "cache/");
        }
        // 设置应用缓存容量上限，专属android.AppCache , 单位Bytes
        myWebView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        // 设置使用缓存模式
        // LOAD_CACHE_ONLY : 不使用网络，只读取本地缓存数据
        // LOAD_DEFAULT: (默认)根据cache-control决定是否从网络上取数据
        // LOAD_NO_CACHE: 不使用缓存，只从网络获取数据
        // LOAD_CACHE_ELSE_NETWORk，只要本地有，无论是否过期，或者no-cache
        // ，都使用缓存中的数据。否则使用网络数据。
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启应用缓存
        myWebView.getSettings().setAppCacheEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setDatabaseEnabled(true);
        // A static switch that applies to every WebView in the process, not only this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content.
            myWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(myWebView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            myWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            myWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        }

        myWebView.getSettings().setBlockNetworkImage(false);
    }


    private void initWebView() {
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                super.onPermissionRequest(request);

            }

            @Override
            public void onProgressChanged(WebView web, int process) {
                super.onProgressChanged(web, process);
            }

            /**
             * 支持H5的页面标题显示
             * @param refresh
             */
            @Override
            public void onReceivedTitle(WebView view, String refresh) {
                super.onReceivedTitle(view, refresh);
                // Page titles arrive after loading, so they overwrite the argument title unless
                // setCanChangeTitleName(false) was called.
                if (titleBarView.getTitleView() != null && isCanChangeTitleName)
                    titleBarView.getTitleView().setText(refresh);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Stored before the permission check so the result can reach it later from
                // onActivityResult; returning true tells the WebView this code will answer the
                // callback.
                webViewValueCallback = filePathCallback;
                //5.0及以上原生webView上传文件的入口方法
                if (MyPermissionUtils.checkPermission(getActivity(), "STORAGE", 3)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The page's accept types are forwarded only on this path; the picker
                        // opened after a permission grant uses the no-argument version.
                        FileUtils.skipToFileList(getActivity(), fileChooserParams.getAcceptTypes());
                    } else {
                        FileUtils.skipToFileList(getActivity());
                    }
                }
                return true;
            }
        };
        myWebView.setWebChromeClient(webChromeClient);
        WebViewClient webViewClient = new WebViewClient() {
            public void onLoadResource(WebView view, String s) {

                super.onLoadResource(view, s);
            }

            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {

                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded into this same WebView; returning true cancels the
                // original request, which loadUrl then starts again.
                myWebView.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    final String url = request.getUrl().toString();

                    LogUtil.i("内部链接=" + url);
                    myWebView.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LogUtil.e("webview", "H5加载失败");
                // The spinner is hidden and the WebView shown for every error, including
                // subresource failures.
                loadUrlProgress.setVisibility(View.GONE);
                myWebView.setVisibility(View.VISIBLE);
                // Only main-frame failures on API 23 and up record failUrl and show the overlay;
                // other errors go to the default handling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame()) {

                    failUrl = request.getUrl().toString();
                    failView.setVisibility(View.VISIBLE);
                } else {
                    super.onReceivedError(view, request, error);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.e("webview", "onPageStarted");
                // A new load clears any pending failure; if it fails again, onReceivedError sets
                // failUrl afresh.
                failUrl = null;
                failView.setVisibility(View.GONE);
                loadUrlProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadUrlProgress.setVisibility(View.GONE);
                myWebView.setVisibility(View.VISIBLE);
                LogUtil.e("webview", "onPageFinished");
                // Reads as (failUrl set and different from url) or failUrl empty, so the overlay
                // survives only when the finished address equals failUrl. Example: failUrl "a"
                // with finished "a" keeps it; finished "b" hides it.
                if (!TextUtils.isEmpty(failUrl) && !failUrl.equals(url) || TextUtils.isEmpty(failUrl)) {
                    failView.setVisibility(View.GONE);
                    failUrl = null;
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the request without asking the user.
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Both branches, and the empty-address case, end in the default handling, so no
                // request is intercepted here.
                url = url.toLowerCase();
                if (StringUtil.isNotEmpty(url)) {
                    if (StringUtil.isNotEmpty(url)) {
                        return super.shouldInterceptRequest(view, url);
                    } else {
                        return new WebResourceResponse(null, null, null);
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }
        };
        myWebView.setWebViewClient(webViewClient);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //相当于onResume()
            if (pageStatusListeners != null && pageStatusListeners.getOnResume() != null && baseJsFunc != null) {
                baseJsFunc.callBackHtmlVaule(pageStatusListeners.getOnResume(), null);
            }

            if (isSecretScreen)
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        } else {
            if (pageStatusListeners != null && pageStatusListeners.getOnPause() != null && baseJsFunc != null) {
                baseJsFunc.callBackHtmlVaule(pageStatusListeners.getOnPause(), null);
            }

            if (isSecretScreen)
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A chooser still pending here is answered with null and cleared.
        if (webViewValueCallback != null) {
            webViewValueCallback.onReceiveValue(null);
            webViewValueCallback = null;
        }
        if (pageStatusListeners != null && pageStatusListeners.getOnResume() != null && baseJsFunc != null) {
            baseJsFunc.callBackHtmlVaule(pageStatusListeners.getOnResume(), null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageStatusListeners != null && pageStatusListeners.getOnPause() != null && baseJsFunc != null) {
            baseJsFunc.callBackHtmlVaule(pageStatusListeners.getOnPause(), null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is treated as the file picker result; only data.getData() is read, so the
        // page gets at most one file, and any other outcome answers null.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                Uri uri = data.getData();
                if (webViewValueCallback != null) {
                    webViewValueCallback.onReceiveValue(new Uri[]{uri});
                }
            } else if (webViewValueCallback != null) {
                webViewValueCallback.onReceiveValue(null);
            }
            webViewValueCallback = null;
        } else {
            // Every other request code belongs to the bridge.
            if (baseJsFunc != null) {
                baseJsFunc.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a grant the picker opens without accept types; on denial nothing opens.
        if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FileUtils.skipToFileList(getActivity());
            }
        } else {
            if (baseJsFunc != null) {
                baseJsFunc.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView; the open loading dialog is dismissed and the
        // WebView destroyed next.
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (myWebView != null) {
            myWebView.destroy();
        }
    }

    /**
     * Delivered on the main thread. "relaunch" calls handleReLaunch; a scan result is wrapped as
     * {"qrcode": msg} and sent back to the page under the same type; "system.postMessage" goes to
     * the bridge as is. Only JSONException is caught here.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleData(MessageEvent tbMessageEvent) {
        if (tbMessageEvent.getTYPE().equals("relaunch")) {
            handleReLaunch();
        }

        try {
            if (tbMessageEvent.getTYPE().equals("device.scanQRCode")) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("qrcode", (String) tbMessageEvent.getMsg());
                baseJsFunc.jsCallBack("device.scanQRCode", jsonObject);
            }

            if (tbMessageEvent.getTYPE().equals("system.postMessage")) {
                if (baseJsFunc != null) {
                    baseJsFunc.handleEventBusCallBack(tbMessageEvent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Bound to the main looper so the bridge can post from any thread and the title bar, status
     * bar and activity launches always run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 3 and 4 show or hide the title bar through hideTitleBar.
                case 3:
                    hideTitleBar(false);
                    break;
                case 4:
                    hideTitleBar(true);
                    break;
                case 11:
                    if (msg.obj != null && msg.obj instanceof String) {
                        String json = (String) msg.obj;
                        // Example: "1" makes the bar GONE and any other string makes it VISIBLE; a
                        // non-String obj is ignored.
                        initRootViewLayerParams((StringUtil.equals(json, "1")));
                    }
                    break;
                case 20:
                    // Opens the address in msg.obj in another app through a chooser.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri contentUrl = Uri.parse((String) (msg.obj));
                    intent.setData(contentUrl);
                    startActivity(Intent.createChooser(intent, "请选择浏览器"));
                    break;
                case 12:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        // The color is applied to the title bar, and a bad value is only logged;
                        // only when a color is given does API 23 and up also replace the window's
                        // system UI flags with fullscreen layout and a hidden navigation bar.
                        if (!TextUtils.isEmpty(bundle.getString("statusBarColor"))) {
                            try {
                                titleBarView.setBackgroundColor(Color.parseColor(bundle.getString("statusBarColor")));
                            } catch (IllegalArgumentException e) {
                                LogUtil.e("statusBarColor parse error: " + e);
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                            }
                        }
                        if (!TextUtils.isEmpty(bundle.getString("statusTextColor"))) {
                            // "0" selects dark status bar text, matching the call in
                            // getBundleExtras; any other non-empty value selects light text.
                            if (bundle.getString("statusTextColor").equals("0")) {
                                StatusBarCompat.setAndroidNativeLightStatusBar(getActivity(), true);
                            } else {
                                StatusBarCompat.setAndroidNativeLightStatusBar(getActivity(), false);
                            }
                        }
                    }
                    break;
                case 49:
                    if (msg.obj != null && msg.obj instanceof PageStatusListeners) {
                        // Any obj that is not a PageStatusListeners clears the listeners.
                        pageStatusListeners = (PageStatusListeners) msg.obj;
                    } else {
                        pageStatusListeners = null;
                    }
                    break;
            }
        }
    };


    /**
     * A dialog that already exists is reshown with its old message, which ignores the message
     * argument. A new one is shown at once, then resized to two thirds of the screen width, 1080
     * px giving 720, with 0.8 alpha and 0.5 dim, and cannot be cancelled.
     */
    public void showLoadingDialogNSecLong(String message) {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            loadingDialog = ProgressDialog.show(getActivity(), "", message);
            Point outSize = new Point();
            getActivity().getWindow().getWindowManager().getDefaultDisplay().getSize(outSize);
            int width = outSize.x;
            WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
            lp.alpha = 0.8f;
            lp.gravity = Gravity.CENTER;
            lp.width = (int) (width / (1.5));
            lp.dimAmount = 0.5f;
            loadingDialog.getWindow().setAttributes(lp);
            loadingDialog.setCancelable(false);
        }
    }

    /**
     * 延迟关闭加载对话框
     *
     * @param second 关闭的时间（秒）
     */
    public void closeDialog(int second) {
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one. Example: 2 gives a 2000 ms delay. The dialog is set to null after
        // dismissing, so the next show creates a new one with the new message.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }, second * 1000);
    }

    private void initFailView() {
        // Retrying reloads the failed address when known and falls back to mUrl otherwise.
        failView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myWebView != null) {
                    myWebView.loadUrl(TextUtils.isEmpty(failUrl) ? mUrl : failUrl);
                    failUrl = null;
                }

            }
        });
    }


    private View webviewRootView;
    private View webviewContentLayout;

    private RelativeLayout.LayoutParams frameLayoutParams;
    /**
     * Full height of the content layout, captured at the first layout pass where it measures above
     * 0 and never re-measured, so it serves as the keyboard-free baseline.
     */
    private int realWebViewRootHeight;

    private void initRootView() {


        // Fires on every layout pass of the root view, so the content height follows the keyboard
        // while it opens and closes.
        webviewRootView.getViewTreeObserver().addOnGlobalLayoutListener
                (new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });

    }

    /**
     * The keyboard is assumed shown when the lost height exceeds a quarter of the baseline.
     * Example: baseline 2000, usable 1200 gives a difference of 800, above 500, so the height
     * becomes 1200; usable 1900 gives 100, so it returns to 2000.
     */
    private void possiblyResizeChildOfContent() {
        int usableHeight = computeUsableHeight();
        //将webViewContent作为键盘弹起的根布局，实时修改高度
        frameLayoutParams = (RelativeLayout.LayoutParams) webviewContentLayout.getLayoutParams();
        // 0 means not yet measured, and getMeasuredHeight returns 0 before the first measure, so
        // the baseline is retried on the next pass.
        if (realWebViewRootHeight == 0)
            realWebViewRootHeight = webviewContentLayout.getMeasuredHeight();
        if (realWebViewRootHeight > 0 && frameLayoutParams != null) {
            int heightDifference = realWebViewRootHeight - usableHeight;
            if (heightDifference > (realWebViewRootHeight / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = realWebViewRootHeight - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = realWebViewRootHeight;
            }
            webviewContentLayout.requestLayout();
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        webviewRootView.getWindowVisibleDisplayFrame(r);
        // Example: frame top 80, bottom 2000 and a status bar of 80 give 1920 + 80 = 2000.
        return (r.bottom - r.top) + StatusBarCompat.getStatusBarHeight(getActivity());
    }
}
