/*
 * Shows a web page in a WebView inside a fragment and connects the page's JavaScript to native
 * code through a JsInterface registered under the name "icome". onCreateView builds the view tree,
 * applies WebView settings and clients, and registers the bridge before it reads the arguments and
 * loads the first URL. onViewCreated can then replace the WebView entirely through refushView.
 * mHandler is handed to the bridge, and its message codes toggle the title bar, open an external
 * browser, store page lifecycle callbacks and restyle the status bar. Activity results, permission
 * results, lifecycle changes and EventBus events are passed back to the page through baseJsFunc.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.torlalia.jsbridge.JsFuncManger;
import com.torlalia.jsbridge.R;
import com.torlalia.jsbridge.bean.PageStatusListeners;
import com.torlalia.jsbridge.utils.MyPermissionUtils;
import com.torlalia.jsbridge.view.component.TitleBarView;
import com.dallelin.base.BaseActivity;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.trade.utils.ToolUtils;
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

public class WebViewFragment2 extends Fragment {

    /**
     * refushView replaces this field with a new instance, so every listener and client below reads
     * the field at call time rather than capturing one WebView.
     */
    protected WebView myWebView;
    /**
     * Set or cleared only by handler message 49; when present, its resume and pause entries are
     * sent to the page on visibility and lifecycle changes.
     */
    private PageStatusListeners pageStatusListeners;

    /**
     * URL of the main-frame load that last failed; a tap on failView retries it, and it is cleared
     * when a non-blank page starts or finishes normally.
     */
    protected String failUrl;
    /**
     * Current page URL; reload and refushView do nothing to the WebView while it is null.
     */
    private String mUrl, mTitle;
    /**
     * A value of 0 hides the title through the padding helper in getBundleExtras; hideTitleBar may
     * hide the bar view itself only when this is not 1 or the page is full screen.
     */
    private int mShowToolbar;

    /**
     * Baseline content height, captured from the first non-zero measurement and compared against
     * later visible heights to detect a shrunken window.
     */
    private int realWebViewRootHeight;
    protected JsInterface baseJsFunc;
    protected View failView;
    private boolean isFullScreen;
    private boolean isHomePage;
    private boolean isSecretScreen;
    private String toolbarBgColor;
    /**
     * Kept separate from mUrl: when set, onViewCreated rebuilds the WebView and loads this
     * address.
     */
    private String url;
    /**
     * Vertical container that holds the WebView as its only child, with weight 1.
     */
    private LinearLayout parentContentView;

    protected ProgressDialog loadingDialog;
    protected TitleBarView titleBarView;

    /**
     * Pending file-chooser callback; it is answered and cleared in onActivityResult for request
     * code 1, or with null in onResume if it is still pending.
     */
    private ValueCallback webViewValueCallback;
    private View webviewRootView, webviewContentLayout; // 根布局
    private FrameLayout.LayoutParams frameLayoutParams; // 内容布局的布局参数

    /**
     * Public and overridable; any replacement layout must contain every id that findView looks up.
     */
    public int getLayout() {
        return R.layout.activity_webview_1;
    }

    /**
     * Bound to the main looper, so messages sent from bridge code on other threads update views on
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Codes 3 and 4 show and hide the title bar through hideTitleBar.
                case 3:
                    hideTitleBar(false);
                    break;
                case 4:
                    hideTitleBar(true);
                    break;
                case 20:
                    // msg.obj is cast to String without a type check, so it must carry the URL to
                    // open in the chooser.
                    Intent in = new Intent();
                    in.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse((String) msg.obj);
                    in.setData(content_url);
                    startActivity(Intent.createChooser(in, "请选择浏览器"));
                    break;
                case 11:
                    // The string "1" hides the title bar, any other string shows it, and an object
                    // that is not a String leaves the bar unchanged.
                    if (msg.obj != null && msg.obj instanceof String) {
                        String isShow = (String) msg.obj;
                        initRootViewLayerParams(StringUtil.equals(isShow, "1"));
                    }
                    break;
                case 49:
                    if (msg.obj != null && msg.obj instanceof PageStatusListeners) {
                        pageStatusListeners = (PageStatusListeners) msg.obj;
                    } else {
                        pageStatusListeners = null;
                    }
                    break;
                case 12:
                    // An unparsable statusBarColor is only logged, but the fullscreen and
                    // hide-navigation flags are still applied on M and later whenever the key is
                    // non-empty. A statusTextColor of "0" turns on light-status-bar mode, and any
                    // other non-empty value turns it off.
                    Bundle data = msg.getData();
                    if (data != null) {
                        if (!TextUtils.isEmpty(data.getString("statusBarColor"))) {
                            try {
                                titleBarView.setBackgroundColor(Color.parseColor(data.getString("statusBarColor")));
                            } catch (IllegalArgumentException e) {
                                LogUtil.e("statusBarColor parse error: " + e);
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                            }
                        }
                        if (!TextUtils.isEmpty(data.getString("statusTextColor"))) {
                            if (data.getString("statusTextColor").equals("0")) { // black
                                StatusBarCompat.setAndroidNativeLightStatusBar(getActivity(), true);
                            } else {
                                StatusBarCompat.setAndroidNativeLightStatusBar(getActivity(), false);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The keys must match those read in getBundleExtras. newurl is loaded during onCreateView, and
     * a non-null url makes onViewCreated rebuild the WebView and load that address, so with both
     * set the second load replaces the first.
     */
    public static Bundle getMyBundle(String titleName, String newurl, boolean is_full_screen, int showToolbar, String toolbarBgColor, boolean isHomePage, boolean isSecretScreen, String url) {
        Bundle b = new Bundle();
        b.putString("common_uri", newurl);
        b.putString("common_title", titleName);
        b.putString("toolbarBgColor", toolbarBgColor);
        b.putBoolean("isfullscreen", is_full_screen);
        b.putBoolean("isHomePage", isHomePage);
        b.putInt("showToolbar", showToolbar);
        b.putBoolean("isSecretScreen", isSecretScreen);
        b.putString("url", url);
        return b;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: findView creates the WebView that the settings, clients and bridge
        // attach to, and getBundleExtras runs last because it may start loading.
        View view = inflater.inflate(getLayout(), null);
        findView(view);
        initWebViewSettings();
        initWebView();
        initJSExeLocaMethod();
        getBundleExtras();
        // The check avoids registering twice when the view is recreated for the same fragment
        // instance; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (url != null) {
            refushView(url);
        }
    }

    public void reload() {
        if (myWebView != null && mUrl != null) {
            myWebView.reload();
        }
    }

    /**
     * Rebuilds the WebView from scratch instead of just calling loadUrl, so history, form data and
     * cache are discarded and the settings, clients and bridge are attached again to the new
     * instance. If the WebView or the URL is null, only mUrl and the error view change and nothing
     * is loaded.
     */
    public void refushView(String url) {
        mUrl = url;
        LogUtil.i("current url =" + mUrl);
        if (failView != null)
            failView.setVisibility(View.GONE);
        if (myWebView != null && mUrl != null) {
            // The old instance is cleared and destroyed before it is removed, and it must not be
            // used afterwards.
            myWebView.clearCache(true);
            myWebView.clearHistory();
            myWebView.clearFormData();
            myWebView.destroy();
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);
            param.weight = 1;
            // Removes the destroyed WebView so that the new one is the container's only child.
            parentContentView.removeAllViews();
            myWebView = new WebView(getContext());
            parentContentView.addView(myWebView, param);
            // Returning true consumes the long press, so the WebView's own long-press handling
            // never starts.
            myWebView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            // Same order as in onCreateView: settings, then clients, then the bridge bound to the
            // new instance.
            initWebViewSettings();
            initWebView();
            initJSExeLocaMethod();
            Log.i("newleaf", "加载url");
            myWebView.loadUrl(mUrl);
        }
    }

    public String getmUrl() {
        return mUrl;
    }


    /**
     * The padding helper always receives isHide, but the bar view is hidden only when the page is
     * full screen or mShowToolbar is not 1; with mShowToolbar 1, no full screen and isHide true,
     * the bar stays visible.
     */
    private void hideTitleBar(boolean isHide) {
        titleBarView.setTitleVisibilityWithPadding(getActivity(), isHide);
        initRootViewLayerParams((isFullScreen || (mShowToolbar != 1)) && isHide);
    }

    /**
     * Only toggles the title bar's visibility.
     */
    private void initRootViewLayerParams(boolean isHide) {
        if (titleBarView != null) {
            titleBarView.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Must run before any method that touches myWebView, because the WebView is created here in
     * code and placed in the weighted container; initRootView also needs the root view found here.
     */
    public void findView(View view) {
        titleBarView = view.findViewById(R.id.webview_title_bar);
        parentContentView = view.findViewById(R.id.webview_parent_view);
        failView = view.findViewById(R.id.webView_err_layout);
        webviewRootView = view.findViewById(R.id.webview_root_view);
        webviewContentLayout = view.findViewById(R.id.webview_content_layout);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        param.weight = 1;
        myWebView = new WebView(getContext());
        parentContentView.addView(myWebView, param);
        initFailView();
        initRootView();
    }

    /**
     * Without arguments it returns early, so no URL loads and the back button gets no listener.
     */
    public void getBundleExtras() {
        Bundle bundle = getArguments();
        if (bundle == null)
            return;
        // A missing key keeps any mUrl that was already set.
        mUrl = bundle.getString("common_uri", mUrl);
        mTitle = bundle.getString("common_title");
        mShowToolbar = bundle.getInt("showToolbar");
        isFullScreen = bundle.getBoolean("isfullscreen");
        toolbarBgColor = bundle.getString("toolbarBgColor");
        isHomePage = bundle.getBoolean("isHomePage");
        isSecretScreen = bundle.getBoolean("isSecretScreen");
        url = bundle.getString("url");

        titleBarView.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        StatusBarCompat.setAndroidNativeLightStatusBar(getActivity(), true);
        titleBarView.setTitleVisibilityWithPadding(getActivity(), mShowToolbar == 0 ? true : false);
        // toolbarBgColor must be a value Color.parseColor accepts, such as "#RRGGBB"; otherwise
        // its IllegalArgumentException propagates out of onCreateView.
        if (StringUtil.isNotEmpty(toolbarBgColor))
            titleBarView.setBackgroundColor(Color.parseColor(toolbarBgColor));
        if (titleBarView.getBackBtn() != null) {
            titleBarView.getBackBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back steps through the WebView history first and calls finishPage only when
                    // no history is left.
                    if (myWebView.canGoBack()) {
                        myWebView.goBack();
                    } else {
                        finishPage();
                    }
                }
            });
        }
        if (StringUtil.isNotEmpty(mTitle) && titleBarView.getTitleView() != null) {
            titleBarView.getTitleView().setText(mTitle);
        }
        if (StringUtil.isNotEmpty(mUrl)) {
            myWebView.loadUrl(mUrl);
            LogUtil.e(mUrl);
        }
    }

    public void initJSExeLocaMethod() {
        // Calls from JavaScript arrive off the main thread, so action is posted to mHandler; the
        // page URL is read and checked when the posted task runs, after any navigation that has
        // happened in between.
        baseJsFunc = new JsInterface() {
            // 只响应受信任网址（trad_belive_Url）的页面，跳到其他网站后不再响应
            @JavascriptInterface
            @Override
            public void action(final String params) {
                mHandler.post(() -> {
                    if (ToolUtils.isBelivableUrl(myWebView.getContext(), myWebView.getUrl())) super.action(params);
                });
            }
        };
        // The host activity must be a BaseActivity, because the cast fails otherwise.
        baseJsFunc.setArguments((BaseActivity) getActivity(), mHandler);
        baseJsFunc.setmWebview(myWebView);
        // Pages reach the bridge as window.icome.
        myWebView.addJavascriptInterface(baseJsFunc, "icome");
    }

    private void initWebViewSettings() {
        myWebView.getSettings().setAllowFileAccess(false);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // Replaces the whole user-agent string with "Android" instead of appending to the default
        // one.
        myWebView.getSettings().setUserAgentString("Android");
        myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        myWebView.getSettings().setSupportZoom(false);
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setSupportMultipleWindows(true);
        // A fixed text zoom of 100 makes pages ignore the system font-size setting.
        myWebView.getSettings().setTextZoom(100);

        String cacheDirPath = JsFuncManger.getInstance().getCacheDirPath();
        if (StringUtil.isNotEmpty(cacheDirPath)) {
            // The cache path is set only when JsFuncManger provides a non-empty directory.
            myWebView.getSettings().setAppCachePath(cacheDirPath + File.separator + "webview" + File.separator + "cache/");
        }// 设置缓存
        myWebView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        // LOAD_NO_CACHE makes every load go to the network.
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        myWebView.getSettings().setAppCacheEnabled(true);

        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setDatabaseEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, mixed content is loaded in compatibility mode and third-party
            // cookies are accepted for this WebView.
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
            public void onPermissionRequest(final PermissionRequest request) {
                // Only audio capture can be granted, and only if RECORD_AUDIO is already held; the
                // first audio entry returns with a grant for that one resource. A request for
                // video alone, or audio without the permission, falls through to deny the whole
                // request.
                if (Build.VERSION.SDK_INT >= 21) { // 为了适配低版本sdk
                    String[] requestedResources = request.getResources();
                    for (String r : requestedResources) {
                        switch (r) {
                            case PermissionRequest.RESOURCE_AUDIO_CAPTURE: {
                                // 已获录音权限时只授予录音，否则先申请权限，本次拒绝
                                if (MyPermissionUtils.checkPermission(getActivity(), "RECORD_AUDIO")) {
                                    request.grant(new String[]{r});
                                    return;
                                }
                                break;
                            }
                        }
                    }
                    request.deny();
                } else {
                    super.onPermissionRequest(request);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title overwrites any title passed in the arguments.
                super.onReceivedTitle(view, title);
                if (titleBarView.getTitleView() != null) {
                    titleBarView.getTitleView().setText(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {

                // Returning true commits to answering filePathCallback later. If the storage check
                // fails, request code 3 in onRequestPermissionsResult opens the file list after a
                // grant, without the accept types.
                webViewValueCallback = filePathCallback;
                if (MyPermissionUtils.checkPermission(getActivity(), "STORAGE", 3)) {

                    if (Build.VERSION.SDK_INT >= 21) { // 5.0以上设备可按类型选择文件
                        FileUtils.skipToFileList(getActivity(), fileChooserParams.getAcceptTypes());
                    } else {
                        FileUtils.skipToFileList(getActivity());
                    }
                }
                return true;
            }
        };

        myWebView.setWebChromeClient(webChromeClient);
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of handing it to another app.
                myWebView.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    LogUtil.i("内部链接=" + url);
                    myWebView.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LogUtil.e("webview", "H5加载失败");
                myWebView.setVisibility(View.VISIBLE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Only main-frame failures on M and later record failUrl and show the error
                    // view; failed sub-resources leave the page as it is.
                    if (request.isForMainFrame()) {
                        failUrl = request.getUrl().toString();
                        failView.setVisibility(View.VISIBLE);
                    } else {
                        super.onReceivedError(view, request, error);
                    }
                } else {
                    super.onReceivedError(view, request, error);
                }

            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.e("webview", "onPageStarted");

                // A new non-blank load clears the previous error state before the page finishes.
                if (!StringUtil.isQualsStr(url, "about:blank")) {
                    failUrl = null;
                    failView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                myWebView.setVisibility(View.VISIBLE);
                LogUtil.e("webview", "onPageFinishedurl=" + url);

                if (!StringUtil.isQualsStr(url, "about:blank")) // 判断是否正常加载后的 浏览器原始地址
                {
                    if (!TextUtils.isEmpty(failUrl)
                            && !failUrl.equals(url)
                            || TextUtils.isEmpty(failUrl)) {
                        // 只有当原路径不是已加载的 错误路径时，才可以隐藏错误页面
                        failView.setVisibility(View.GONE);
                        failUrl = null;
                    }
                    // 原始路径地址将不再处理
                } else {// 当为浏览器原始地址时，需要显示错误加载的界面
                    failView.setVisibility(View.VISIBLE);
                }
                // Subclass hook, called before the superclass finish handling.
                onWebViewLoadFinish();

                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书校验失败时拒绝加载
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // url must be non-null because it is lowercased first, and the default handling
                // then receives the lowercased URL.
                String lowerCaseUrl = url.toLowerCase();

                if (StringUtil.isNotEmpty(lowerCaseUrl)) {
                    if (StringUtil.isNotEmpty(lowerCaseUrl)) {
                        return super.shouldInterceptRequest(view, lowerCaseUrl);
                    } else {
                        WebResourceResponse response = new WebResourceResponse(null, null, null);
                        return response;
                    }
                }
                return super.shouldInterceptRequest(view, lowerCaseUrl);
            }

        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (pageStatusListeners != null) {
                if (pageStatusListeners.getOnResume() != null && baseJsFunc != null) {
                    baseJsFunc.callBackHtmlVaule(pageStatusListeners.getOnResume(), null);
                }

            }
            if (isSecretScreen) { // 页面可见时，禁止截屏
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        } else {
            if (pageStatusListeners != null) {
                if (pageStatusListeners.getOnPause() != null && baseJsFunc != null) {
                    baseJsFunc.callBackHtmlVaule(pageStatusListeners.getOnPause(), null);
                }
            }
            if (isSecretScreen) { // 页面不可见时，允许截屏
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Answers a chooser that is still pending with null so the page's file input is released
        // instead of waiting.
        if (webViewValueCallback != null) {
            webViewValueCallback.onReceiveValue(null);
            webViewValueCallback = null;
        }
        if (pageStatusListeners != null) {
            if (pageStatusListeners.getOnResume() != null && baseJsFunc != null) {
                baseJsFunc.callBackHtmlVaule(pageStatusListeners.getOnResume(), null);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageStatusListeners != null) {
            if (pageStatusListeners.getOnPause() != null && baseJsFunc != null) {
                baseJsFunc.callBackHtmlVaule(pageStatusListeners.getOnPause(), null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1, RESULT_OK with a data URI gives the page a one-element array and any
        // other outcome gives null; the callback is cleared either way. All other codes go to the
        // bridge.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data.getData() != null) {
                Uri result = data.getData();
                if (webViewValueCallback != null)
                    webViewValueCallback.onReceiveValue(new Uri[]{result});
            } else if (webViewValueCallback != null) {
                webViewValueCallback.onReceiveValue(null);
            }
            webViewValueCallback = null;
        } else {
            if (baseJsFunc != null) {
                baseJsFunc.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is the storage request made by onShowFileChooser; after a grant the file list
        // opens without type filtering.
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
        // Pairs with the registration in onCreateView; the WebView is destroyed last.
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (myWebView != null) {
            myWebView.destroy();
        }
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleData(MessageEvent messageEvent) {
        // getTYPE must be non-null, and each type string is compared separately.
        if (messageEvent.getTYPE().equals("relaunch")) {
            handleReLaunch();
        }
        if (messageEvent.getTYPE().equals("relogin")) {
            // 重登录
            handleReLogin();
        }
        if (messageEvent.getTYPE().equals("device.scanQRCode")) {
            // 扫码二维码结果
            JSONObject resultData = new JSONObject();
            try {
                // For a scan result, msg must be a String, and baseJsFunc must already exist
                // because there is no null check here; a JSONException is rethrown unchecked.
                resultData.put("qrcode", (String) messageEvent.getMsg());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            baseJsFunc.jsCallBack("device.scanQRCode", resultData);
        }

        if (messageEvent.getTYPE().equals("system.postMessage")) {
            if (baseJsFunc != null) {
                baseJsFunc.handleEventBusCallBack(messageEvent);
            }
        }
    }

    /**
     * Empty hooks for the relaunch and relogin events, meant for subclasses.
     */
    public void handleReLaunch() {

    }
    public void handleReLogin() {


    }
    /**
     * An existing dialog is shown again with its old message, so msg applies only when a new
     * dialog is created. The new dialog is two-thirds of the screen width (1080 px gives 720),
     * semi-transparent and not cancelable, so closeDialog or onDestroy must dismiss it.
     */
    public void showLoadingDialogNSecLong(String msg) {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            loadingDialog = ProgressDialog.show(getActivity(), "", msg);
            Point point = new Point();
            getActivity().getWindow().getWindowManager().getDefaultDisplay().getSize(point);
            int width = point.x;
            WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
            lp.alpha = 0.8f;
            lp.gravity = Gravity.CENTER;
            lp.width = (int) (width / 1.5);
            lp.dimAmount = 0.5f;
            loadingDialog.getWindow().setAttributes(lp);
            loadingDialog.setCancelable(false);
        }
    }

    public void closeDialog(int seconds) {
        // new Handler() binds to the calling thread's looper, so this must be called from a looper
        // thread. The delay is seconds times 1000 ms, and nulling the field makes the next show
        // create a dialog with the new message.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }, seconds * 1000);
    }

    private void initFailView() {
        failView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myWebView != null) {
                    // With mUrl equal to about:blank, the failed URL is retried and kept.
                    // Otherwise the failed URL is retried, falling back to mUrl when it is empty,
                    // and then cleared.
                    if (StringUtil.isQualsStr(mUrl, "about:blank")) { // 浏览器加载出错，没有对应的地址
                        myWebView.loadUrl(failUrl);
                    } else {
                        myWebView.loadUrl(TextUtils.isEmpty(failUrl) ? mUrl : failUrl);
                        failUrl = null;
                    }
                }
            }
        });
    }

    private void initRootView() {
        // The listener runs on every layout pass of the root view and is never removed.
        webviewRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        frameLayoutParams = (FrameLayout.LayoutParams) webviewContentLayout.getLayoutParams();
        // A zero measurement leaves the baseline unset, so it is read again on the next layout
        // pass.
        if (realWebViewRootHeight == 0) { // 只初始化一次
            realWebViewRootHeight = webviewContentLayout.getMeasuredHeight();
        }
        if (realWebViewRootHeight <= 0 || frameLayoutParams == null) {
            return;
        }

        int heightDifference = realWebViewRootHeight - usableHeightNow; // 根据软件盘显示时，布局高度变小的特性，来处理
        // The content shrinks only when it loses more than a quarter of the baseline: with a
        // baseline of 2000 and a usable height of 1200, the difference is 800, which exceeds 500,
        // so the height becomes 1200; a usable height of 1900 gives a difference of 100, so the
        // height stays 2000.
        if (heightDifference > (realWebViewRootHeight / 4)) {
            frameLayoutParams.height = realWebViewRootHeight - heightDifference;
        } else {
            // 软键盘隐藏时，则使用原来的高度
            frameLayoutParams.height = realWebViewRootHeight;
        }
        webviewContentLayout.requestLayout();
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        // The visible frame excludes the status bar, so its height is added back to make the
        // result comparable with the content layout's measured height.
        webviewRootView.getWindowVisibleDisplayFrame(r);
        int statusBarHeight =StatusBarCompat.getStatusBarHeight(getActivity());
        return (r.bottom - r.top) + statusBarHeight;
    }

    /**
     * Called by the back button when the WebView has no history left; empty here for subclasses to
     * fill in.
     */
    public void finishPage() {

    }


    /**
     * Called at the end of each onPageFinished; empty here.
     */
    public void onWebViewLoadFinish() {

    }
}
