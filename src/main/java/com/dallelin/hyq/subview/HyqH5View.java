/*
 * Shows an embedded web page as one item of the main page. getView builds a WebView inside the
 * inflated layout and starts loading the page, and the load-finished callback then reveals the
 * container. handleData reloads the page, and refresh asks the loaded page to run its own
 * refreshHyq script. Hiding through setVisibility(GONE) wipes the WebView's form data, cache and
 * history and navigates to about:blank. getView must run before refresh, since webView is only
 * assigned there.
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
import com.dallelin.hyq.presenter.impl.HyqMainPagePresenterImpl;
import com.dallelin.iot.R;

public class HyqH5View extends HyqMainItemView {


    private WebView webView;
    private FragmentActivity context;
    private RelativeLayout content;
    private FrameLayout ll_web_root;
    public HyqH5View(FragmentActivity cx, HyqMainPagePresenterImpl presenter) {
        super(cx, presenter);
        context = cx;
    }
    @Override
    public View getView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_hyq_h5, null);
        ll_web_root = root.findViewById(R.id.ll_web_root);
        webView = WebViewUtils.getHynWebView(context, new WebViewUtils.WebviewStateListener() {
            @Override
            public void onFinish() {
                // Hiding loads about:blank, so the finish event of that load is skipped here;
                // otherwise clearing the page would make the container visible again.
                if (!"about:blank".equals(webView.getUrl())) {
                    setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {

            }
        });
        // Alpha 00 makes the WebView background fully transparent, so the layout behind it shows
        // through until the page paints.
        webView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        content = root.findViewById(R.id.rl_content);
        content.addView(webView);
        webView.loadUrl(HynUtils.modfiyUrl("https://hyn-ennec-prod.torlalia.com.cn/subPagesB/pages/hyq/index"));

        return root;
    }

    @Override
    public void refresh() {
        webView.evaluateJavascript("refreshHyq()",null);
    }

    @Override
    public void handleData() {
        try {
            webView.loadUrl(HynUtils.modfiyUrl("https://hyn-ennec-prod.torlalia.com.cn/subPagesB/pages/hyq/index"));
        } catch (Exception e) {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (ll_web_root != null) {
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
