/*
 * Embeds a web page for the current project, for logged-in users whose user type is "2". getView
 * creates a WebView through WebViewUtils, adds it to rl_content, and wires an overlay view that
 * opens a details page. refresh asks the presenter for the project. handleData(ProjectItem) then
 * builds the query string, stores it in params and loads the schedule page. The overlay click
 * reads params as handleData(ProjectItem) last set it, so both pages share one query.
 */
package com.dallelin.hyq.subview;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.torlalia.jsbridge.utils.WebViewUtils;
import com.dallelin.hyn.HynUtils;
import com.dallelin.hyn.bean.ProjectListReponse;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.hyq.presenter.impl.HyqMainPagePresenterImpl;
import com.dallelin.iot.R;
import com.dallelin.trade.manger.UserManger;

public class HyqProjectView extends HyqMainItemView {
    private RelativeLayout content;
    private FrameLayout ll_web_root;
    private WebView webView;
    private FragmentActivity context;
    /**
     * Query string with id, code and projectName. Set only in handleData(ProjectItem) and appended
     * to both page URLs.
     */
    private String params;

    public HyqProjectView(FragmentActivity context, HyqMainPagePresenterImpl presenter) {
        super(context, presenter);
        this.context = context;
    }

    @Override
    public View getView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_hyq_project, null);
        ll_web_root = contentView.findViewById(R.id.ll_web_root);
        // Both callbacks have empty bodies, so load completion and load errors are not acted on.
        webView = WebViewUtils.getHynWebView(context, new WebViewUtils.WebviewStateListener() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });
        content = contentView.findViewById(R.id.rl_content);
        content.addView(webView);

        View view_click = contentView.findViewById(R.id.view_click);
        view_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterH5Page("https://h5.example/pages/home/index/components/job-schedule/modules/entrance/Details/layout/default?"+params);
            }
        });
        return contentView;
    }

    @Override
    public void refresh() {
        if (UserManger.getInstance().isLogin() && "2".equals(GetServerModel.getServerModelBuidler().getUserInfoBean().getUserType())) {
            getPresenter().requestProject();
        }
    }

    /**
     * Empty; project data arrives through the overload that takes a ProjectItem.
     */
    @Override
    public void handleData() {
    }

    public void handleData(ProjectListReponse.ProjectItem item) {
        // Each value goes through String.valueOf and then Uri.encode, so reserved characters are
        // percent-encoded. Example: id 12, code "A&B", name "X" gives
        // id=12&code=A%26B&projectName=X.
        params = "id="+Uri.encode(String.valueOf(item.getId()))+"&code="+Uri.encode(String.valueOf(item.getProjectCode()))+"&projectName="+Uri.encode(String.valueOf(item.getProjectName()));
        // If a page is already loaded, its current height becomes the container's minimum height,
        // so the area keeps its size while the next page loads.
        if (!TextUtils.isEmpty(webView.getUrl())){
            int height = webView.getHeight();
            content.setMinimumHeight(height);
        }
        webView.loadUrl(HynUtils.modifiyModelsUrl("https://h5.example/pages/home/index/components/job-schedule/index?"+params));
    }

    @Override
    public void setVisibility(int visibility) {
        // ll_web_root is null before getView, and calls made then do nothing.
        if (ll_web_root != null){
            ll_web_root.setVisibility(visibility);
        }
    }
}
