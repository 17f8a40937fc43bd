package com.dallelin.hyq.subview;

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

public class HyqAIView extends HyqMainItemView {

    private FrameLayout ll_web_root;
    private WebView webView;
    private FragmentActivity context;
    private RelativeLayout content;

    public HyqAIView(FragmentActivity context, HyqMainPagePresenterImpl presenter) {
        super(context, presenter);
        this.context = context;
    }


    @Override
    public View getView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_hyq_ai, null);
        ll_web_root = view.findViewById(R.id.ll_web_root);
        // webView is assigned only here, so refresh and handleData need getView to have run first.
        webView = WebViewUtils.getHynWebView(context, new WebViewUtils.WebviewStateListener() {
            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {
                // The section becomes visible only after a non-blank page load completes.
                if (!"about:blank".equals(webView.getUrl())) {
                    setVisibility(View.VISIBLE);
                }
            }
        });
        content = view.findViewById(R.id.rl_content);
        content.addView(webView);
        return view;
    }

    @Override
    public void refresh() {
        // While the section is hidden the current page is the blank one, so reloading finishes on
        // about:blank and onFinish keeps the section hidden.
        webView.reload();
    }

    @Override
    public void handleData() {
        //聚焦页面列表是否无数据
        if (getPresenter().getTodoList().isEmpty()) {
            setVisibility(View.GONE);
        } else {
            try {
                // Loading does not show the section by itself; onFinish shows it once the page
                // completes.
                webView.loadUrl(HynUtils.modfiyUrl("https://h5.example/subPagesB/pages/smartMessage/index"));
            } catch (Exception e) {
                //隐藏掉Ai视图
                setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (ll_web_root != null) {
            // The view is wiped only on GONE; showing the section keeps the loaded page.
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
