/*
 * A FrameLayout that hosts an X5 WebView together with a progress bar, a Lottie loading animation
 * and a tap-to-retry failure view, all inflated from a layout. The constructor binds the layout
 * views, but the WebView exists only after initWebView, so loadUrl, addJavascriptInterface and
 * clear do nothing before that call. setActivity should come first, because initWebView,
 * permission prompts, file opening and the error back button use the Activity. The page and chrome
 * callbacks switch the overlay views through the shared failUrl field and forward events to the
 * optional listeners and to NativeWebClient.
 */
package com.torlalia.jsbridge.x5client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.airbnb.lottie.LottieAnimationView;
import com.torlalia.jsbridge.BaseJsBridge;
import com.torlalia.jsbridge.JsFuncManger;
import com.torlalia.jsbridge.R;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dallelin.utils.LogUtil;
import com.dallelin.utils.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

public class SuperWebView extends FrameLayout {

    /**
     * Null until initWebView runs; the public wrappers, requestLayout and clear check it before
     * use.
     */
    private WebView webview;
    private ProgressBar loadUrlProgress;
    private LottieAnimationView lottieAnimationView;
    private View failView;
    private View errBackBtn;
    /**
     * Receives file-chooser and full-screen custom-view callbacks; while it is null, file-chooser
     * requests are reported as unhandled.
     */
    private NativeWebClient mNativeWebClient;
    /**
     * 网页变化
     */
    private OnLoadChangeListener onLoadChangeListener;
    /**
     * 网页加载失败地址
     */
    private String failUrl;
    private OnWebviewReadyListener onWebviewReadyListener;
    /**
     * When true, the error back button stays hidden whenever the failure view is shown.
     */
    private boolean hasPageTitle;
    /**
     * Used as the WebView context, as the host for permission prompts and the file chooser, and as
     * the Activity finished by the error back button; it stays null unless setActivity is called.
     */
    private Activity act;
    private OnOpenNewwindowListener onOpenNewwindowListener;
    // 文件上传的回调
    private ValueCallback<Uri[]> valueCallback;
    /**
     * Notified only from the String overload of shouldOverrideUrlLoading, before any other
     * handling of that URL.
     */
    OnurlchangeListener onurlchangeListener;
    /**
     * Set only in the String shouldOverrideUrlLoading branch that runs when getHitTestResult is
     * null, so it stays null until such a navigation occurs.
     */
    private String currentUrl;

    public WebView getWebview() {
        return webview;
    }

    public void loadUrl(String url) {
        if (webview != null) {
            webview.loadUrl(url);
        }
    }

    /**
     * 获取assets里面的文件
     */
    public String getFromAssets(String Url) {
        // Adds "\n" back after every line that readLine strips, so a non-empty asset always ends
        // with a newline; an unreadable or missing asset prints the stack trace and yields "".
        String Result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    getResources().getAssets().open(Url));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null)
                Result += line + "\n";
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setHasPageTitle(boolean hasPageTitle) {
        this.hasPageTitle = hasPageTitle;
    }

    public void addJavascriptInterface(BaseJsBridge someObj, String interfaceName) {
        if (webview != null)
            webview.addJavascriptInterface(someObj, interfaceName);
    }

    /**
     * Behaves like addJavascriptInterface but accepts any Object and logs the interface name,
     * though only once the WebView exists.
     */
    public void addJavascriptFunc(Object someObj, String interfaceName) {
        LogUtil.e("addJavascriptFunc=");
        if (webview != null) {
            LogUtil.e("addJavascriptFunc=" + interfaceName);
            webview.addJavascriptInterface(someObj, interfaceName);
        }
    }

    public void setOnOpenNewwindowListener(OnOpenNewwindowListener onOpenNewwindowListener) {
        this.onOpenNewwindowListener = onOpenNewwindowListener;
    }

    public void setOnLoadChangeListener(OnLoadChangeListener onLoadChangeListener) {
        this.onLoadChangeListener = onLoadChangeListener;
    }

    public void setOnWebviewReadyListener(OnWebviewReadyListener onWebviewReadyListener) {
        this.onWebviewReadyListener = onWebviewReadyListener;
    }

    public void setNativeWebClient(NativeWebClient nativeWebClient) {
        this.mNativeWebClient = nativeWebClient;
    }

    public void setActivity(Activity act) {
        this.act = act;
    }

    public SuperWebView(Context context) {
        this(context, null);
    }

    public SuperWebView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr; the three-argument constructor then inflates the layout.
        this(context, attrs, -1);
    }

    public SuperWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadView();
    }

    public SuperWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadView();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        if (webview != null) webview.requestLayout();
    }

    /**
     * Inflates the layout into this view and starts in the loading state: progress at 10, bar and
     * animation visible, back button hidden; the failure view keeps whatever visibility the layout
     * gives it.
     */
    private void loadView() {
        LayoutInflater.from(getContext()).inflate(R.layout.subview_x5_webview_1, this);
        loadUrlProgress = (ProgressBar) findViewById(R.id.progressBar1);
        lottieAnimationView = (LottieAnimationView) findViewById(R.id.lottie_loadView);
        failView = findViewById(R.id.webView_err_layout);
        errBackBtn = findViewById(R.id.webView_err_back_btn);
        initFailView();
        loadUrlProgress.setProgress(10);
        loadUrlProgress.setVisibility(VISIBLE);
        lottieAnimationView.setVisibility(VISIBLE);
        errBackBtn.setVisibility(GONE);
    }

    /**
     * Each call creates and adds a new WebView, then applies the settings and clients to it. It
     * returns true only when getX5WebViewExtension() is non-null.
     */
    public boolean initWebView(boolean isPublicDetail) {
        Context context = act == null ? getContext() : act;
        webview = new WebView(context);

        // 按参数决定是否拦截长按事件
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 返回true表示事件被消耗，不再传递
                // 阻止长按时的默认行为（如显示编辑菜单）
                return !isPublicDetail;
            }
        });
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        // (-1, -1) means MATCH_PARENT in both directions, and index 0 puts the WebView beneath the
        // progress, animation and failure views inflated earlier.
        addView(webview, 0, new LayoutParams(-1, -1));
        initWebViewSettings();
        initWebviewClient();

        return webview.getX5WebViewExtension() != null;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * Several values are set twice, and on API 21+ the later setMixedContentMode(2) replaces the 0
     * set before it. The closing file-access calls decide the final state.
     */
    private void initWebViewSettings() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);


        webSettings.setAllowFileAccess(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);


        // 关闭缩放
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportMultipleWindows(true);
        // -1 is WebSettings.LOAD_DEFAULT.
        webSettings.setCacheMode(-1);
        String cachePath = JsFuncManger.getInstance().getCacheDirPath();
        // The app cache path is set only for a non-empty cache directory, while setDatabasePath
        // below receives cachePath even when it is empty.
        if (StringUtil.isNotEmpty(cachePath)) {
            webSettings.setAppCachePath(cachePath + File.separator + "webview" + File.separator + "cache/");
        }
        webSettings.setAppCacheEnabled(true);

        // 运用Web Storage API
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);

        webSettings.setDatabasePath(cachePath);
        webSettings.setDatabaseEnabled(true);

        // Geolocation
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);


        // 设置 webview 渲染优先级最高
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        String userString = webSettings.getUserAgentString();
        // Pages see the engine's default user agent with " icomesdkv2" appended.
        webSettings.setUserAgentString(userString + " icomesdkv2");//WebView Userstring.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        webSettings.setBlockNetworkImage(false);

        // On API 21+ third-party cookies are allowed for this WebView; below that, only general
        // cookie acceptance is switched on.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(0);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webview, true);
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
        }

        if (Build.VERSION.SDK_INT >= 19) {
            // This static switch turns on remote debugging for every platform WebView in the
            // process, not just this one.
            android.webkit.WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(2);
        }
        //文件读写
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
    }

    /**
     * Installs two clients: a WebViewClient that drives the loading and failure overlays, and a
     * WebChromeClient that handles new windows, permissions, progress, file choosers and custom
     * views.
     */
    private void initWebviewClient() {
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
                // Fires for every resource a page loads, so the listener gets the same title many
                // times per page.
                if (onLoadChangeListener != null) onLoadChangeListener.onLoadTitleStr(webView.getTitle());
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Clearing failUrl at each start makes onPageFinished treat the new load as a
                // success unless an error arrives in between.
                failUrl = null;
                loadUrlProgress.setVisibility(VISIBLE);
                lottieAnimationView.setVisibility(VISIBLE);

            }

            /**
             * 加载失败
             */
            @Override
            public void onReceivedError(WebView arg0, int arg1, String arg2, String failingUrl) {
                super.onReceivedError(arg0, arg1, arg2, failingUrl);
                Log.e("TAG", "H5加载失败,onReceivedError111");
                // On API 23+ this older callback returns early and leaves the failure display to
                // the request-based overload below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                failUrl = failingUrl;
                failView.setVisibility(VISIBLE);
                errBackBtn.setVisibility(hasPageTitle ? GONE : VISIBLE);
                loadUrlProgress.setVisibility(View.GONE);
                lottieAnimationView.setVisibility(View.GONE);
            }

            /***
             * Report web resource loading error to the host application.
             * These errors usually indicate inability to connect to the server.
             * Note that unlike the deprecated version of the callback, the new
             * version will be called for any resource (iframe, image, etc.), not
             * just for the main page.
             */
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Progress and animation are hidden for a failed resource of any kind, including
                // images and iframes, but failUrl and the failure view are set only for the main
                // frame.
                loadUrlProgress.setVisibility(View.GONE);
                lottieAnimationView.setVisibility(View.GONE);
                if (request.isForMainFrame()) {
                    Log.e("TAG", "H5加载失败,请重试");
                    failUrl = request.getUrl().toString();
                    failView.setVisibility(VISIBLE);
                    errBackBtn.setVisibility(hasPageTitle ? GONE : VISIBLE);
                } else {
                    super.onReceivedError(view, request, error);
                }
            }


            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Every SSL error cancels the load, so such pages end in an error rather than
                // loading.
                sslErrorHandler.cancel();
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();

                // 检查是否是点击了Office文件链接
                if (isOfficeFile(url)) {
                    openFileWithSystemApp(url);
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.e("TAG", "加载页面=" + url);
                if (onurlchangeListener != null)
                    onurlchangeListener.urlchange(url);

                WebView.HitTestResult hitTestResult = webView.getHitTestResult();

                //对于单击url还是需要执行多一次的
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    currentUrl = url;
                    webView.loadUrl(url);
                    return false;

                }

                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                Log.e("TAG", "onPageFinished=" + s);
                loadUrlProgress.setVisibility(GONE);
                lottieAnimationView.setVisibility(View.GONE);
                // The load counts as a success unless failUrl is set and equals the finished URL.
                // With failUrl null it succeeds; with failUrl "a" and s "b" the failure view is
                // hidden; with failUrl "a" and s "a" the failure view stays.
                if (!TextUtils.isEmpty(failUrl) && !failUrl.equals(s) || TextUtils.isEmpty(failUrl)) {
                    failView.setVisibility(GONE);
                    failUrl = null;
                    if (onLoadChangeListener != null) onLoadChangeListener.onLoadSuccess();
                }
            }

            // These three overrides only delegate to the default, so no request is intercepted.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request, Bundle extraData) {
                return super.shouldInterceptRequest(view, request, extraData);
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {

            public boolean onJsAlert(WebView arg0, String arg1, String arg2, JsResult arg3) {
                return super.onJsAlert(arg0, arg1, arg2, arg3);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // 创建一个新的WebView来捕获跳转的URL
                WebView newWebView = new WebView(view.getContext());
                newWebView.getSettings().setJavaScriptEnabled(true);
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        String url = request.getUrl().toString();
                        // 这里处理跳转的URL
                        Log.d("WebView", "跳转链接: " + url);
                        if (onOpenNewwindowListener != null)
                            onOpenNewwindowListener.onNewWindow(url);
                        newWebView.setWebViewClient(null);
                        return false;
                    }
                });
                // 设置新的WebView到消息
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                // Sending the message delivers the temporary WebView to the engine; returning true
                // reports that the window was created.
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissionsCallback geolocationPermissionsCallback) {
                super.onGeolocationPermissionsShowPrompt(s, geolocationPermissionsCallback);

            }


            // Only the first AUDIO_CAPTURE resource is handled: it starts an asynchronous
            // RECORD_AUDIO request and returns, so any other resources in that request are never
            // granted. A request with no audio resource is denied at once.
            public void onPermissionRequest(PermissionRequest request) {
                for (String resource : request.getResources()) {
                    switch (resource) {
                        case "android.webkit.resource.AUDIO_CAPTURE":
                            // 请求录音权限
                            XXPermissions.with(act)
                                    .permission("android.permission.RECORD_AUDIO")
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            // When the permission is only partly granted, the user
                                            // gets a toast and the web request is denied; when it
                                            // is fully granted, only the audio resource is
                                            // granted.
                                            if (!all) {
                                                Toaster.show("请打开录音权限");
                                                request.deny();
                                            } else {
                                                // 只授予已获系统权限的录音
                                                request.grant(new String[]{resource});
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            request.deny();
                                        }
                                    });

                            return;
                    }
                }
                request.deny();

            }

            public void onPermissionRequestCanceled(PermissionRequest request){
                super.onPermissionRequestCanceled(request);
            }



            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Clamps the value to at least 10 to match the starting progress from loadView: 3
                // shows as 10, while 45 stays 45.
                if (i < 10) i = 10;
                loadUrlProgress.setProgress(i);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the engine that filePathCallback will be answered, so it is
                // true only when a NativeWebClient exists to receive it.
                if (mNativeWebClient != null)
                    mNativeWebClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                return mNativeWebClient != null;
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // super is always called, but the view is forwarded only when both a
                // NativeWebClient and an Activity have been set.
                if (mNativeWebClient!=null&&act!=null)

                    mNativeWebClient.onShowCustomView(view,callback);

            }

            @Override
            public void onHideCustomView() {
                if (mNativeWebClient != null) mNativeWebClient.onHideCustomView();

            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Every console message from the page is logged at info level under "TAG".
                Log.i("TAG", consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });
    }

    /**
     * Tapping the failure view reloads failUrl once and clears it; the back button finishes the
     * Activity when one is set.
     */
    private void initFailView() {
        failView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing when failUrl is empty, for example after onPageFinished has cleared
                // it.
                if (!TextUtils.isEmpty(failUrl) && webview != null) {
                    webview.loadUrl(failUrl);
                    failUrl = null;
                }

            }
        });
        errBackBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (act != null) act.finish();

            }
        });

    }

    /**
     * Only the interface named "icome" is removed explicitly before the child views are removed
     * and the WebView is destroyed; the webview field keeps its reference.
     */
    public void clear() {
        if (webview != null) {
            webview.removeJavascriptInterface("icome");
            webview.removeAllViews();
            webview.destroy();
        }
    }

    public void setOnurlchangeListener(OnurlchangeListener onurlchangeListener) {
        this.onurlchangeListener = onurlchangeListener;
    }

    public interface OnurlchangeListener {

        void urlchange(String url);
    }

    /**
     * 网页变化
     */
    public interface OnLoadChangeListener {
        void onLoadSuccess();

        void onLoadFail();

        void onLoadTitleStr(String url);
    }

    public interface OnWebviewReadyListener {
        void onReady();
    }

    public interface OnOpenNewwindowListener {
        /**
         * Receives the first URL that the temporary WebView from onCreateWindow navigates to.
         */
        void onNewWindow(String url);
    }

    // 根据URL扩展名检查文件格式是否是Office类型
    private boolean isOfficeFile(String url) {
        // A case-sensitive suffix test on the whole URL that also accepts .txt and .pdf, so
        // "x.pdf#page=2" or "x.DOCX" return false.
        return url.endsWith(".doc") || url.endsWith(".docx") ||
                url.endsWith(".xls") || url.endsWith(".xlsx") ||
                url.endsWith(".txt") || url.endsWith(".pdf")||
                url.endsWith(".ppt") || url.endsWith(".pptx") ;
    }

    // 使用系统应用打开文件
    private void openFileWithSystemApp(String url) {
        // Builds an ACTION_VIEW intent for the remote URL with a type from getMimeType and shows a
        // chooser; any exception, including one from a null act, is printed and ignored.
        try {
            // 注意：实际应用中，你需要先下载文件到本地，再用FileProvider打开
            // 这里直接使用URL打开可能会因为文件访问权限问题而失败

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // 根据文件类型设置MIME
            String mimeType = getMimeType(url);
            // setDataAndType sets the same URI again together with the type, since setting only
            // the type would clear the data.
            intent.setDataAndType(uri, mimeType);
            // The flag lets the chooser start as a new task, independent of the calling Activity's
            // stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            act.startActivity(Intent.createChooser(intent, "选择打开方式"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取文件的MIME类型
    private String getMimeType(String url) {
        if (url.endsWith(".docx")) {
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if (url.endsWith(".xlsx")) {
            return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        }else if (url.endsWith(".pptx")) {
            return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        }
        return "*/*";
    }


}
