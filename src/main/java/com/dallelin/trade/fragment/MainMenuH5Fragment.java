package com.dallelin.trade.fragment;

import com.torlalia.jsbridge.webviewclient.WebViewFragment;

/**
 * 主页面的网页标签（资讯、智能助理）
 */
public class MainMenuH5Fragment extends WebViewFragment {
}
