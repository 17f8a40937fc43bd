/*
 * Embeds a web page as a page section, using a web view from WebViewUtils. getView creates the web
 * view and starts loading a first page, and handleData loads a second page. The section becomes
 * visible only when a load finishes on a real page. Hiding wipes the view and loads a blank page,
 * which onFinish skips, so a hidden section stays hidden. webView exists only after getView, so
 * refresh and handleData need that call first.
 */
package com.dallelin.hyq.subview;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.torlalia.jsbridge.utils.WebViewUtils;
import com.dallelin.hyn.HynUtils;
import com.dallelin.hyq.presenter.impl.HmqMainPagePresenterImpl;
import com.dallelin.iot.R;

public class HmqH5View extends HmqMainItemView {
    private FrameLayout ll_web_root;
    private WebView webView;
    private FragmentActivity context;
    private RelativeLayout content;


    public HmqH5View(FragmentActivity context, HmqMainPagePresenterImpl presenter) {
        super(context, presenter);
        this.context = context;
    }


    @Override
    public View getView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_hyq_h5, null);
        ll_web_root = view.findViewById(R.id.ll_web_root);
        webView = WebViewUtils.getHynWebView(context, new WebViewUtils.WebviewStateListener() {
            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {
                // Show the section only after a load completes, but not for the blank page loaded on hide.
                if (!"about:blank".equals(webView.getUrl())) {
                    setVisibility(View.VISIBLE);
                }
            }
        });
        // Alpha 00 makes the web view background fully transparent, so the layout behind it shows
        // through.
        webView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        content = view.findViewById(R.id.rl_content);
        content.addView(webView);
        webView.loadUrl(HynUtils.modfiyUrl("https://h5.example/subPages/goodBuyGas/goodBuyGas"));
        return view;
    }

    @Override
    public void refresh() {
        // Asks the loaded page's own refreshHmq script to update its data instead of reloading the
        // whole page; the script's result is ignored.
        webView.evaluateJavascript("refreshHmq()", null);
    }

    @Override
    public void handleData() {
        // If loading throws, the section is hidden rather than left showing an old page.
        try {
            webView.loadUrl(HynUtils.modfiyUrl("https://h5.example/subPagesB/pages/hyq/index"));
        } catch (Exception e) {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (ll_web_root != null) {
            // Only hiding wipes the view; showing leaves the current page as it is.
            if (webView != null && View.GONE == visibility) {
                webView.clearFormData();
                webView.clearCache(true);
                webView.clearHistory();
                webView.loadUrl("about:blank");
            }
            ll_web_root.setVisibility(visibility);
        }
    }
}
