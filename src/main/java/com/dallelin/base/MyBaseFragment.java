/*
 * Fragment counterpart of MyAbsBaseActivity. onCreateView inflates lib_base_activity, places an
 * optional 48 dp title at index 0 with the content below it, and the toShow methods switch among
 * content, no-data and loading views. No status-bar strip is added. Page start and end go to Umeng
 * in onResume and onPause under the name from getFragmentClassName. A loading dialog held in
 * loadingDialog is shown, closed after a delay, and dismissed on destroy.
 */
package com.dallelin.base;

import android.app.ProgressDialog;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dallelin.util.UmengUtils;
import com.dallelin.utils.ScreenUtil;

/**
 * 基类Fragment
 */
public abstract class MyBaseFragment extends Fragment {
    // 父级布局
    protected RelativeLayout contentRootLayout;
    // 正文内容
    protected View contentLayout;
    private View titleView;//标题栏的view

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent. The order is getDataFormBundler, then the view tree, then
        // init(view), then className, so init can use the views but className is still null while
        // it runs.
        View view = inflater.inflate(R.layout.lib_base_activity, null);
        getDataFormBundler();
        initRootView(view);
        init(view);
        className=getFragmentClassName();
        return view;
    }

    public abstract void getDataFormBundler();

    // 得到正文布局的LayoutId
    public abstract int setContentLayout();

    // 得到标题栏的布局
    public abstract View setTitleLayout();

    // 初始化标题栏内容
    public abstract void init(View view);
    /**
     * Null disables the Umeng page calls in onResume and onPause.
     */
    private String className;

    @Override
    public void onResume() {
        super.onResume();
        if(className!=null){
            UmengUtils.onPageStart(className);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(className!=null){
            UmengUtils.onPageEnd(className);
        }
    }

    public String getFragmentClassName(){
        return null;
    }

    /**
     * 初始化内容View
     */
    public void initRootView(View view) {
        // The title goes at index 0 with a height of 48 dp via dip2px, e.g. 96 px at density 2.
        // The content goes at titleIndex + 1: index 1 with a matching 48 dp top margin, or index 0
        // with no margin when there is no title.
        contentRootLayout = (RelativeLayout) view.findViewById(R.id.base_activity_all_root_layout);
        int titleIndex = -1;//标题的index
        titleView = setTitleLayout();
        if (titleView != null) {
            titleIndex = 0;
            contentRootLayout.addView(titleView, titleIndex,
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            ScreenUtil.dip2px(getActivity(), 48)));
        }
        if (setContentLayout() > 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                    , RelativeLayout.LayoutParams.MATCH_PARENT);
            if (titleView != null) {
                layoutParams.topMargin = ScreenUtil.dip2px(getActivity(), 48);
            }
            contentLayout = LayoutInflater.from(getContext()).inflate(setContentLayout(), null);

            contentRootLayout.addView(contentLayout, titleIndex + 1, layoutParams);
        }
        // The no-data view is cast here, so it must be a TextView in lib_base_activity.
        nodataLayout = (TextView) view.findViewById(R.id.base_activity_no_data_tv);
        nodataLayout.setVisibility(View.GONE);
        lodingView = view.findViewById(R.id.base_activity_loadView);
        lodingView.setVisibility(View.GONE);
    }


    protected TextView nodataLayout;
    protected View lodingView;

    public void toShowNodata() {
        nodataLayout.setVisibility(View.VISIBLE);
        lodingView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    public void toShowData() {
        contentLayout.setVisibility(View.VISIBLE);
        nodataLayout.setVisibility(View.GONE);
        lodingView.setVisibility(View.GONE);
    }

    public void toShowLoading() {
        // Uses GONE, unlike the activity's INVISIBLE, so the content gives up its space while
        // loading.
        contentLayout.setVisibility(View.GONE);
        nodataLayout.setVisibility(View.GONE);
        lodingView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the host activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        super.onDestroy();
    }

    /**
     * The title gets the new height with no top margin. The content's params are replaced with
     * wrap_content height and a top margin equal to that height, e.g. a 120 px title starts the
     * content 120 px down.
     */
    public void modifyTitleHeight(int height) {
        if (titleView != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                    , RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = height;
            titleView.setLayoutParams(layoutParams);
        }
        if (contentLayout != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                    , RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = height;
            contentLayout.setLayoutParams(layoutParams);
        }
    }

    protected ProgressDialog loadingDialog;

    /**
     * 显示加载数据的dialog
     */
    public void showLoadingDialogNSecLong(String text) {
        // If the dialog is already showing, nothing happens. If it exists but is hidden, it is
        // shown again with its first text and the method returns. Otherwise it is created with
        // width = screen width / 1.5, e.g. 1080 px gives 720 px. It is not cancelable, so only
        // closeDialog or onDestroy remove it. The size comes from the host activity's window, so
        // the fragment must be attached.
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
                return;
            }
        } else {
            loadingDialog = ProgressDialog.show(getActivity(), "", text);
            Point point = new Point();
            getActivity().getWindow().getWindowManager().getDefaultDisplay().getSize(point);
            int width = point.x;
            WindowManager.LayoutParams l = loadingDialog.getWindow().getAttributes();
            l.alpha = 0.8f;
            l.gravity = Gravity.CENTER;
            l.width = (int) (width / 1.5);
            l.dimAmount = 0.5f;
            loadingDialog.getWindow().setAttributes(l);
            loadingDialog.setCancelable(false);
        }
    }

    /**
     * 关闭加载数据的进度条
     */
    public void closeDialog(int num) {

        // The Handler uses the calling thread's looper. After num * 1000 ms, e.g. 2 gives 2000 ms,
        // it dismisses and clears the dialog if it is showing. If onDestroy has already cleared
        // the field, the runnable finds null and does nothing.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }, num * 1000);
    }
}
