/*
 * Shows a web page inside a custom web view wrapper and sets it up from an intent Bundle built by
 * the static getMyBundle overloads. onCreate inflates the layout, adds the web view, registers a
 * JavaScript bridge under the name "icome", and reads the Bundle to style the title bar and load
 * mUrl. A posted MSG_INIT_UI message then finishes web view setup and posts MSG_OPEN_URL. Page
 * scripts reach native code through the bridge, which posts numbered messages to mHandler;
 * EventBus events carry results back, and back presses route through finishPage.
 */
package com.torlalia.jsbridge.x5client;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torlalia.jsbridge.R;
import com.torlalia.jsbridge.bean.PageStatusListeners;
import com.torlalia.jsbridge.constant.JsConstants;
import com.torlalia.jsbridge.device.MediaWebViewJsFun;
import com.torlalia.jsbridge.device.NFCAction;
import com.torlalia.jsbridge.device.NFCSetting;
import com.torlalia.jsbridge.utils.NfcUtils;
import com.torlalia.jsbridge.view.component.TitleBarView;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.dallelin.base.BaseActivity;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.util.StatusBarCompat;
import com.dallelin.utils.FileUtils;
import com.dallelin.utils.LogUtil;
import com.dallelin.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class X5WebViewActivity extends BaseActivity
{
	/**
	 * When true, onCreate sets FLAG_SECURE so the window content is kept out of screenshots and
	 * non-secure displays; getBundleExtras reads it before that check runs.
	 */
	private boolean isSecretSceen = false;
	/**
	 * When true, finishPage finishes at once without consulting androidBack or the web history.
	 */
	private boolean closeWhenBack = false;//点返回键是否关闭页面
	protected String mTitle;
	protected String toolbarBgColor;
	/**
	 * Name of a page JavaScript function, set through mHandler message 17; when non-empty,
	 * finishPage calls it instead of navigating back. onDestroy clears it.
	 */
	public String androidBack;
	private boolean isFullScreen;//是否全屏
	private boolean isHomePage;//是否首页
	private boolean selectEnable=false;
	/**
	 * Read from "showToolbar"; getBundleExtras hides the title when it is 0, while hideTitleBar
	 * treats any value other than 1 as having no toolbar.
	 */
	private int mShowToolbar;
	/**
	 * Set or cleared by mHandler message 49; its onResume and onPause function names are invoked
	 * on the page during the matching lifecycle calls.
	 */
	private PageStatusListeners pageStatusListeners;
	public SuperWebView myWebView;
	public X5JsInterface baseJsFunc;
	public NFCAction nfcAction;
	public TitleBarView titleBarView;
	protected LinearLayout parentContentView;
	protected String mUrl;
	protected String toolbarTintColor;
	private View mCustomView;
	private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;
	private IX5WebChromeClient.CustomViewCallback webViewValueCallback;
	private ValueCallback<Uri[]> mUploadCallbackAboveL;
	/**
	 * Same as the eight-argument overload with closeWhenBack set to false.
	 */
	public static Bundle getMyBundle(String title, String url, boolean fullscreen, int showToolbar,
			String toolbarBgColor,
			boolean isHomePage, boolean isSecretSceen){
		return  getMyBundle(title,url, fullscreen,showToolbar, toolbarBgColor, isHomePage, isSecretSceen,false);
	}



	/**
	 * The keys written here must match those read in getBundleExtras, for example the lowercase
	 * "isfullscreen".
	 */
	public static Bundle getMyBundle(String title, String url, boolean fullscreen, int showToolbar,
			String toolbarBgColor,
			boolean isHomePage, boolean isSecretSceen,boolean closeWhenBack) {
		Bundle localBundle = new Bundle();
		localBundle.putString("common_uri", url);
		localBundle.putString("common_title", title);
		localBundle.putString("toolbarBgColor",toolbarBgColor);
		localBundle.putBoolean("isfullscreen",fullscreen);
		localBundle.putBoolean("isHomePage",isHomePage);
		localBundle.putInt("showToolbar",showToolbar);
		localBundle.putBoolean("isSecretSceen",isSecretSceen);
		localBundle.putBoolean("closeWhenBack",closeWhenBack);

		return localBundle;
	}

	public static Bundle getMyBundle(String title, String url, boolean fullscreen, int showToolbar,
			String toolbarBgColor,
			boolean isHomePage, boolean isSecretSceen,boolean closeWhenBack,String toolbarTintColor,boolean selectEnable) {
		Bundle localBundle=getMyBundle(title, url, fullscreen, showToolbar,
				toolbarBgColor, isHomePage, isSecretSceen, closeWhenBack);
		// The tint color is stored only when non-empty, so getBundleExtras falls back to "".
		// There, "light" gives white title text and a white back icon, and any other value gives
		// dark ones.
		if(StringUtil.isNotEmpty(toolbarTintColor))
			localBundle.putString("toolbarTintColor", toolbarTintColor);
		localBundle.putBoolean("selectEnable", selectEnable);
		return localBundle;
	}

	/**
	 * Message codes for webviewHandle; the MSG_INIT_UI branch re-posts the literal 0, which is
	 * MSG_OPEN_URL.
	 */
	public static final int	MSG_OPEN_URL	= 0;
	public static final int	MSG_INIT_UI		= 1;

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.activity_webview_1);
		findView();
		// Must follow findView, because the bridge is bound to the myWebView that findView
		// creates.
		initJSExeLocaMethod();
		// 初始化所有传递过来的参数
		getBundleExtras();
		// onPause unregisters and onResume registers again only when not yet registered, since
		// EventBus throws on a second registration of the same subscriber.
		EventBus.getDefault().register(this);
		if (isSecretSceen)
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}

		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//输入法弹起来后adjustResize模式调整webview高度
		
		myWebView.setVerticalScrollBarEnabled(false);//除去webview的滚动条
		myWebView.setHorizontalScrollBarEnabled(false);//除去webview的滚动条
	}


	@Override
	public Resources getResources() { // 将配置重置为默认，使webview中字体大小不随系统字体设置变化
		Resources res = super.getResources();
		Configuration config = new Configuration();
		// Because this runs on every getResources call, each resource lookup resets the
		// configuration, including font scale, to its defaults.
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * 设置是否隐藏标题栏
	 * 
	 * @param isVisibility
	 */
	private void hideTitleBar(boolean isVisibility )
	{
		//标题栏(隐藏)
		titleBarView.setTitleVisibilityWithPadding(this, isVisibility);
		//webview位置
		initRootViewLayerParams((isFullScreen||mShowToolbar!=1)&&isVisibility);
	}

	/**
	 * True hides the bar and tells the web view there is no page title. Message 4 calls
	 * hideTitleBar(true), which hides it only for full screen or showToolbar other than 1; message
	 * 3 always ends here with false, so the bar is shown.
	 */
	private void initRootViewLayerParams(boolean hideTitleBar){
		if(titleBarView != null) {
			titleBarView.setVisibility(hideTitleBar ? View.GONE : View.VISIBLE);
		}
		if(myWebView!= null) {
			myWebView.setHasPageTitle(!hideTitleBar);
		}
	}

	/**
	 * 初始化硬件加速级别
	 */
	private void initHardwareAccelerate()
	{
		try
		{
			// Parses the legacy SDK string; any parse failure is swallowed and the flag is left
			// unset.
			if (Integer.parseInt(Build.VERSION.SDK) >= 11)
			{
				getWindow().setFlags(
						android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		}
		catch (Exception e)
		{
		}

	}

	/**
	 * 主要的控件声明
	 */
	private void findView()
	{
		webviewRootView= findViewById(R.id.webview_root_view);
		titleBarView = (TitleBarView) findViewById(R.id.webview_title_bar);
		parentContentView = (LinearLayout) findViewById(R.id.webview_parent_view);
        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0); // 高度为0，按权重填满剩余空间
        webParams.weight = 1f;
		// Built from the application context, so the activity is handed over separately through
		// setActivity.
		myWebView = new SuperWebView(getApplicationContext());
		myWebView.setActivity(this);
		parentContentView.addView(myWebView, webParams);
		initWebView();
		// A zero delay still defers the work until onCreate returns, so selectEnable and mUrl are
		// already read from the Bundle when MSG_INIT_UI runs.
		webviewHandle.sendEmptyMessageDelayed(MSG_INIT_UI,0);
		// Needs webviewRootView, which is assigned at the top of this method.
		initRootView();
	}

	public void getBundleExtras()
	{
		Bundle bundle = getIntent().getExtras();
		if (bundle == null)
		{
			return;
		}

		// Falls back to the current mUrl, which is still null at this point, when the key is
		// missing.
		mUrl = bundle.getString("common_uri", mUrl); // 网址
		String tempTitle = bundle.getString("common_title"); // 标题
		mTitle = tempTitle;
		mShowToolbar = bundle.getInt("showToolbar"); //
		isFullScreen = bundle.getBoolean("isfullscreen");
		toolbarBgColor = bundle.getString("toolbarBgColor");
		isHomePage = bundle.getBoolean("isHomePage");
		isSecretSceen = bundle.getBoolean("isSecretSceen");
		closeWhenBack = bundle.getBoolean("closeWhenBack");
        selectEnable = bundle.getBoolean("selectEnable");
		toolbarTintColor = bundle.getString("toolbarTintColor", "");//字体颜色 light-white 其他-black
		// Full screen hides the title bar entirely; the next lines then decide title visibility
		// from showToolbar.
		titleBarView.setVisibility(isFullScreen? View.GONE:View.VISIBLE);
		if(myWebView!= null) {
			myWebView.setHasPageTitle(!isFullScreen);
		}
		titleBarView.setTitleVisibilityWithPadding(this, mShowToolbar == 0); //mShowToolbar 1时可以显示 0不显示

		if(StringUtil.isNotEmpty(toolbarBgColor)){
			// Color.parseColor throws IllegalArgumentException on a malformed string, and unlike
			// message 12 nothing here catches it.
			titleBarView.setBackgroundColor(Color.parseColor(toolbarBgColor));
		}

		titleBarView.getBackBtn().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				finishPage();
			}
		});

		if (StringUtil.isNotEmpty(mTitle))
			titleBarView.getTitleView().setText(mTitle);
		if(StringUtil.isNotEmpty(toolbarTintColor)){
			if(StringUtil.isQualsStr(toolbarTintColor,"light")){
				ImmersionBar.with(this)
						.statusBarDarkFont(false)
						.init();
				titleBarView.getTitleView().setTextColor(Color.parseColor("#ffffff"));
				titleBarView.setBackIcon(R.mipmap.navi_white_back_btn);
			}else{
				ImmersionBar.with(this)
						.statusBarDarkFont(true)
						.init();
				titleBarView.getTitleView().setTextColor(Color.parseColor("#333333"));
				titleBarView.setBackIcon(R.mipmap.act_back_icon);
			}
		}
		// First load. MSG_INIT_UI later loads mUrl again through MSG_OPEN_URL and signals
		// "onResume" to the page.
		myWebView.loadUrl(mUrl);
	}

	/**
	 * 初始化与H5交互事件
	 */
	private void initJSExeLocaMethod()
	{
		// Each call builds a new bridge and replaces the earlier one under the same "icome" name;
		// mHandler is how the bridge drives this activity.
		baseJsFunc = new X5JsInterface();
		baseJsFunc.setArguments(this, mHandler);
		baseJsFunc.setmWebView(myWebView.getWebview());
		myWebView.addJavascriptInterface(baseJsFunc, "icome");
	}

	/**
	 * Empty here; it receives the URLs the web view asks to open in a new window.
	 */
	public void enterH5(String url){
	}

	/**
	 * 初始化WebView的基本属性
	 */
	private void initWebView()
	{
		myWebView.setOnOpenNewwindowListener(new SuperWebView.OnOpenNewwindowListener() {
			@Override
			public void onNewWindow(String url) {
				enterH5(url);
			}
		});
		myWebView.setOnLoadChangeListener(new SuperWebView.OnLoadChangeListener() {
			@Override
			public void onLoadTitleStr(String titleStr) {
				// 加载到内容时把标题改了
				if(!titleStr.contains("https")&&!titleStr.contains("http") && StringUtil.isNotEmpty(titleStr)&&StringUtil.isContainChinese(titleStr))
					titleBarView.getTitleView().setText(titleStr);
			}
			@Override
			public void onLoadSuccess() {
				//此处为webview加载成功
				setResult(2);
			}
			@Override
			public void onLoadFail() {
				//此处为webview加载失败
			}
		});
		myWebView.setNativeWebClient(new NativeWebClient() {
			@Override
			public void onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
				LogUtil.i("zdydebug","mUploadCallbackAboveL："+mUploadCallbackAboveL);

				// Only the first accept type is passed on to openFile.
				String acceptType = fileChooserParams.getAcceptTypes()[0];

				MediaWebViewJsFun mediaWebViewJsFun =new MediaWebViewJsFun(X5WebViewActivity.this, new MediaWebViewJsFun.CallBack() {
					@Override
					public void success(Uri[] uri) {
						filePathCallback.onReceiveValue(uri);
					}

					@Override
					public void fail(String msg) {
						// On failure the chooser is answered with null so the page is not left
						// waiting; any exception from the callback is ignored.
						try {
							filePathCallback.onReceiveValue(null);
						}catch (Exception e){

						}

					}
				},baseJsFunc);
				mediaWebViewJsFun.openFile(acceptType);
			}

			@Override
			public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
				showCustomView(view, callback);

			}

			@Override
			public void onHideCustomView() {
				hideCustomView();

			}
				});

	}

	private final Handler webviewHandle = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_OPEN_URL:
					myWebView.loadUrl(mUrl);
					if (baseJsFunc != null) {
						baseJsFunc.callBackHtml("onResume", "");
					}
					break;
				case MSG_INIT_UI:
					myWebView.initWebView(selectEnable);
					// Rebinds the bridge after initWebView(selectEnable) has configured the web
					// view.
					initJSExeLocaMethod();
					initHardwareAccelerate();
					initExtraInfo();
					webviewHandle.sendEmptyMessageDelayed(0, 0);
					break;
				default:
					break;
			}
		}

	};

	public void initExtraInfo(){}


	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Tag intents arrive here through the foreground dispatch enabled in onResume; the NFC
		// handler is created lazily, and only when a type has been chosen.
		if(NFCSetting.NFCTYPE!=null) {
			if(nfcAction==null){
				nfcAction = NFCSetting.getInstance().getClassByName(NFCSetting.NFCTYPE);
			}
			nfcAction.checkCard(intent);
		}
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}


		NfcUtils.enableForegroundDispatch(this);

		LogUtil.i("zdydebug","mUploadCallbackAboveL："+mUploadCallbackAboveL);
		// A pending chooser callback is answered with null and dropped when the activity resumes.
		if (mUploadCallbackAboveL != null)
		{
			mUploadCallbackAboveL.onReceiveValue(null);
			mUploadCallbackAboveL = null;
		}
		// The page-supplied resume function runs first, and then the generic "onResume" event is
		// sent.
		if(pageStatusListeners!=null) {
			if (pageStatusListeners.getOnResume() != null) {
				if (baseJsFunc != null) {
					baseJsFunc.callBackHtmlVaule(pageStatusListeners.getOnResume(), null);
				}
			}
		}
		if (baseJsFunc != null && baseJsFunc.hasWebview()) {
			baseJsFunc.callBackHtml("onResume", "");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Events are not handled here while paused; sticky ones are delivered again when onResume
		// registers, because handleData subscribes with sticky set.
		EventBus.getDefault().unregister(this);
		if(pageStatusListeners!=null) {
			if (pageStatusListeners.getOnPause() != null) {
				if (baseJsFunc != null) {
					baseJsFunc.callBackHtmlVaule(pageStatusListeners.getOnPause(), null);
				}
			}
		}
		if (baseJsFunc != null && baseJsFunc.hasWebview()) {
			baseJsFunc.callBackHtml("onPause", "");
		}

	}
	@Override
	protected void 	onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		//media js中的返回按钮回调
		switch (requestCode) {
			// Request code 1 is ignored; every other result goes to the bridge.
			case 1:

				break;
			default:
				if(baseJsFunc!=null) {
					baseJsFunc.onActivityResult(requestCode, resultCode, data);
				}
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			// For request code 3, the file list opens only when the first requested permission was
			// granted; an empty result counts as denied.
			case 3:
				boolean  cameraAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
				if (cameraAccepted) {
					FileUtils.skipToFileList(this);
				}
				break;
			default:
				if(baseJsFunc!=null) {
					baseJsFunc.onRequestPermissionsResult(requestCode,permissions,grantResults);
				}
				break;
		}
	}
	private long mExitTime;
	/**
	 * Order: closeWhenBack finishes outright; otherwise a page back function, if set, takes over;
	 * otherwise the web history steps back; and the activity finishes only when no history is
	 * left.
	 */
	public void finishPage()
	{
		if(closeWhenBack){
			finish();
		}else {
			if (!TextUtils.isEmpty(androidBack)) {
				if (baseJsFunc != null)
					baseJsFunc.callBackHtml(androidBack, "");
			} else {
				if (myWebView.getWebview().canGoBack())
					myWebView.getWebview().goBack();
				else {
					finish();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		finishPage();
	}

	/**
	 * Checks history first: androidBack is used only while history exists, and otherwise
	 * finishPage decides, which may still call androidBack.
	 */
	public void responseH5NativeCall()
	{
		if (myWebView.getWebview().canGoBack())
		{
			if (!TextUtils.isEmpty(androidBack))
				baseJsFunc.callBackHtml(androidBack, "");
			else
				myWebView.getWebview().goBack();
		}
		else
		{
			finishPage();
		}
	}

	/**
	 * 响应手机物理返回键
	 */
	public void nativeCallBack(){
        // Steps back through the history whenever possible, ignoring androidBack; finishPage is
        // used only when there is no history.
        if(myWebView!=null&&myWebView.getWebview()!=null&&myWebView.getWebview().canGoBack()){
			myWebView.getWebview().goBack();
		}else{
			finishPage();
		}
	}

	@Override
	public void finish(){
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Clears the back function and detaches the bridge's EventBus callbacks before the web
		// view is cleared.
		androidBack = null;
		if(baseJsFunc!=null) {
			baseJsFunc.removeEventBusCallBack();
			baseJsFunc = null;
		}
		if(myWebView!=null&&myWebView.getWebview()!=null){
			myWebView.clear();
            LogUtil.e("销毁");
        }
		super.onDestroy();
	}

	/**
	 * Runs on the main thread and also receives the last sticky event on registration. Each type
	 * string is checked on its own, and any exception is only logged.
	 */
	@Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.MAIN)
	public void handleData(MessageEvent messageEvent) {
		try {
			if (messageEvent.getTYPE().equals("device.scanQRCode")) {
				JSONObject result = new JSONObject();
				result.put("qrcode", (String) messageEvent.getMsg());
				baseJsFunc.jsCallBack("device.scanQRCode", result);
			}
			if (messageEvent.getTYPE().equals("system.postMessage")) {
				if (baseJsFunc != null) {
					baseJsFunc.handleEventBusCallBack(messageEvent);
				}
			}
			// Creates the NFC handler from the configured type if needed and binds it to the
			// bridge and the shared callback name.
			if (messageEvent.getTYPE().equals("device.openNFC")) {
				if(nfcAction==null) {
					nfcAction = NFCSetting.getInstance().getClassByName(NFCSetting.NFCTYPE);
				}
				nfcAction.init(baseJsFunc, JsConstants.callBackHtmlName);
			}
			if (messageEvent.getTYPE().equals("device.closeNFC")) {
				if(nfcAction!=null) {
					// Nulling the handler makes the next "device.openNFC" build a fresh one.
					nfcAction.closeNfc();
					nfcAction=null;
				}
			}
			if (messageEvent.getTYPE().equals("relogin")) {
				finish();
			}
			if (messageEvent.getTYPE().equals("relaunch")) {
				finish();
			}
			if (messageEvent.getTYPE().equals("miniprogramback")) {
				if (baseJsFunc != null) {
					baseJsFunc.callBackHtml("getWeChatProgramParams",messageEvent.getMsg().toString());
					//小程序跳转之后主动通知原因
					EventBus.getDefault().removeStickyEvent(messageEvent);
				}
			}
		}catch (Exception e){
			LogUtil.e("handleData " + messageEvent.getTYPE() + " error: " + e);
		}

	}


	/**
	 * Receives the bridge's numbered requests on the main thread; unknown codes are ignored.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 20://打开第三方应用
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					// msg.obj must be a URL string; it is opened through a system chooser.
					Uri content_url = Uri.parse((String)msg.obj);
					intent.setData(content_url);
					startActivity(Intent.createChooser(intent, "请选择浏览器"));
					break;
				case 4:
					hideTitleBar(true);
					break;
				case 3:
					hideTitleBar(false);
					break;
				case 49:
                    // Any object that is not a PageStatusListeners, including null, clears the
                    // lifecycle callbacks.
                    if(msg.obj!=null&&msg.obj instanceof PageStatusListeners){
                        pageStatusListeners = (PageStatusListeners)msg.obj;
                    }else{
                        pageStatusListeners =null;
                    }
					break;
				case 17:
					if(msg.obj instanceof String){
						androidBack= (String) msg.obj;
					}
					break;
				case 12:
					// "statusBarColor" tints the title bar, and a parse error is only logged; on M
					// and later the layout is also extended under the status bar and the
					// navigation bar is hidden. "statusTextColor" "0" selects dark text and any
					// other value light text.
					Bundle data=msg.getData();
					if(data!=null){
						if(!TextUtils.isEmpty(data.getString("statusBarColor"))) {
							try {
								titleBarView.setBackgroundColor(Color.parseColor(data.getString("statusBarColor")));
							} catch (IllegalArgumentException e) {
								LogUtil.e("statusBarColor parse error: " + e);
							}
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
								getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
							}
						}
						if(!TextUtils.isEmpty(data.getString("statusTextColor"))) {
							if(data.getString("statusTextColor").equals("0")) {
								ImmersionBar.with(X5WebViewActivity.this)
										.statusBarDarkFont(true)
										.init();
								titleBarView.getTitleView().setTextColor(Color.parseColor("#333333"));
								titleBarView.setBackIcon(R.mipmap.act_back_icon);
							}else{
								ImmersionBar.with(X5WebViewActivity.this)
										.statusBarDarkFont(false)
										.init();
								titleBarView.getTitleView().setTextColor(Color.parseColor("#ffffff"));
								titleBarView.setBackIcon(R.mipmap.navi_white_back_btn);
							}
						}
					}
					break;
				case 11:
					if(msg.obj instanceof String){
						String isstatusBarHidden=(String)msg.obj;
						// "1" hides the title bar; any other string shows it.
						initRootViewLayerParams(StringUtil.equals(isstatusBarHidden,"1"));
					}
					break;
				// Reloads the original URL from the Bundle.
				case 11111:
					myWebView.loadUrl(mUrl);
					break;
			}
		}
	};

	/**
	 * A call while a custom view is showing only hides that view and returns, so the new view is
	 * not shown. The current system UI flags and orientation are saved here for hideCustomView to
	 * restore.
	 */
	private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
		// 已有全屏视图时先将其隐藏
		if (mCustomView != null) {
			hideCustomView();
			return;
		}



		mCustomView = view;
		mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
		mOriginalOrientation = getRequestedOrientation();

		mCustomViewCallback = callback;

		((ViewGroup)getWindow().getDecorView()).addView(mCustomView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Restores the saved UI flags and orientation, removes the view, and then tells the web view
	 * it was hidden; with no custom view it does nothing.
	 */
	private void hideCustomView() {

		if (mCustomView == null) {
			return;
		}

		getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
		setRequestedOrientation(mOriginalOrientation);

		// Remove the custom view from its container.
		((ViewGroup)getWindow().getDecorView()).removeView(mCustomView);
		mCustomView = null;

		if (mCustomViewCallback != null) {
			mCustomViewCallback.onCustomViewHidden();
			mCustomViewCallback = null;
		}
	}

	private int mOriginalOrientation;
	private int mOriginalSystemUiVisibility;

	private void setFullScreen(final boolean value, Activity activity) {
		final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
		if (value) {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			attrs.flags |= 0x2000000;
			activity.getWindow().setAttributes(attrs);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.getWindow().setAttributes(attrs);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}
	private View webviewRootView;
	private View webviewContentLayout;
	/**
	 * Starts at 0, so the first layout pass always runs the resize.
	 */
	private int usableHeightPrevious;
	private FrameLayout.LayoutParams frameLayoutParams;

	/**
	 * webview 键盘问题处理
	 */
	private void initRootView() {
		webviewContentLayout= findViewById(R.id.webview_content_layout);
		// Every global layout pass rechecks the visible height so keyboard show and hide are
		// caught.
		webviewRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						possiblyResizeChildOfContent();
					}
				});
		// The cast needs webview_content_layout to sit inside a FrameLayout.
		frameLayoutParams = (FrameLayout.LayoutParams) webviewContentLayout
				.getLayoutParams();
	}

	/**
	 * 自动调节软键盘界面布局
	 */
	private void possiblyResizeChildOfContent() {
		int usableHeightNow = computeUsableHeight();
		// A change counts as the keyboard only when the root view loses more than a quarter of its
		// height. Example: root 2000, usable 1200, difference 800 > 500, height 1200; usable 1950,
		// difference 50, height 2000.
		if (usableHeightNow != usableHeightPrevious) {
			int usableHeightSansKeyboard = webviewRootView
					.getHeight();
			int heightDifference = usableHeightSansKeyboard
					- usableHeightNow;
			if (heightDifference > (usableHeightSansKeyboard / 4)) {
				// 键盘弹出的时候
				frameLayoutParams.height = usableHeightSansKeyboard- heightDifference;
			} else {
				frameLayoutParams.height = usableHeightSansKeyboard;
			}
			webviewContentLayout.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}

	/**
	 * 计算可视区域
	 * 
	 * @return 可视区域高度加状态栏高度
	 */
	private int computeUsableHeight() {
		Rect r = new Rect();
		webviewRootView.getWindowVisibleDisplayFrame(r);

		// Visible frame height plus status bar height. Example: a frame from 60 to 1260 with a 60
		// status bar gives 1260.
		return (r.bottom - r.top)+ StatusBarCompat.getStatusBarHeight(this);
	}






}
