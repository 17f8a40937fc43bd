/*
 * Builds each screen inside the shared lib_base_activity layout. The layout can hold a
 * status-bar-height strip colored by setNavigationBarColor, a 48 dp title from setTitleLayout, and
 * content inflated from setContentLayout, placed below both when a title exists. It implements
 * BaseView by switching among the content, the no-data view and the loading view from that layout.
 * onCreate runs getDataFormBundler, then builds the views, then calls init, so a subclass's init
 * can use them.
 */
package com.dallelin.base;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.dallelin.mvp.BaseView;
import com.dallelin.util.StatusBarCompat;
import com.dallelin.utils.ScreenUtil;

/**
 * 基类Activity
 */
public abstract class MyAbsBaseActivity extends BaseActivity implements BaseView {
    // 正文内容
    private View contentLayout;

    private View titleView;//标题栏的view

    /**
     * Color of the strip behind the status bar; it is added only when there is a title, and
     * subclasses override this to match it.
     */
    public int setNavigationBarColor() {
        return Color.parseColor("#3a87ec");
    }

    // 得到正文布局的LayoutId
    public abstract int setContentLayout();

    // 得到标题栏的布局
    public abstract View setTitleLayout();

    // 初始化标题栏内容
    public abstract void init();

    public abstract void getDataFormBundler();

    private RelativeLayout contentRootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_base_activity);
        getDataFormBundler();
        initRootView();
        init();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化内容View
     */
    private void initRootView() {
        // Children are ordered strip at 0, title at 1, and content at titleIndex + 1, which is 2
        // with a title and 0 without. Title height is 48 dp scaled by density, e.g. density 3.0
        // gives 144 px; with a 72 px status bar, the content's top margin is 216 px. Without a
        // title, the content has no top margin and starts at the top of the window.
        contentRootLayout = (RelativeLayout) findViewById(R.id.base_activity_all_root_layout);
        int height = 0;
        titleView = setTitleLayout();
        int titleIndex = -1;//标题的index
        int statusBarHeight = StatusBarCompat.getStatusBarHeight(this);
        if (titleView != null) {
            titleIndex = 1;
            height = (int) (ScreenUtil.getDensity1(this) * 48);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            layoutParams.topMargin = statusBarHeight;
            // 状态栏位置的背景
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                    , RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.height = statusBarHeight;
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundColor(setNavigationBarColor());
            contentRootLayout.addView(imageView, 0, layoutParams1);
            contentRootLayout.addView(titleView, 1, layoutParams);
        }

        // A layout id of 0 or below adds no content view and leaves contentLayout null.
        // setContentLayout is called twice, so it must return the same id both times.
        if (setContentLayout() > 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                    , RelativeLayout.LayoutParams.MATCH_PARENT);
            if (titleView != null) {
                layoutParams.topMargin = statusBarHeight + height;
            }
            contentLayout = LayoutInflater.from(this).inflate(setContentLayout(), null);
            contentRootLayout.addView(contentLayout, titleIndex + 1, layoutParams);
        }
        // Both state views come from the base layout, not the subclass content, and start hidden.
        nodataLayout = findViewById(R.id.base_activity_no_data_tv);
        nodataLayout.setVisibility(View.GONE);
        lodingView = findViewById(R.id.base_activity_loadView);
        lodingView.setVisibility(View.GONE);

    }

    /**
     * The content stays visible beneath the no-data view; toShowNodataNoScllow is the variant that
     * hides it.
     */
    @Override
    public void toShowNodata() {
        nodataLayout.setVisibility(View.VISIBLE);
        lodingView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    public void toShowNodataNoScllow() {
        nodataLayout.setVisibility(View.VISIBLE);
        lodingView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void toShowData() {
        contentLayout.setVisibility(View.VISIBLE);
        nodataLayout.setVisibility(View.GONE);
        lodingView.setVisibility(View.GONE);
    }

    private View nodataLayout;
    private View lodingView;

    @Override
    public void toShowLoading() {
        // INVISIBLE keeps the content's space in the layout, unlike GONE.
        contentLayout.setVisibility(View.INVISIBLE);
        nodataLayout.setVisibility(View.GONE);
        lodingView.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the title's params with the new height while keeping the status-bar top margin.
     */
    public void modifyTitleHeight(int height) {
        if (titleView != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                    , RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = height;
            layoutParams.topMargin = StatusBarCompat.getStatusBarHeight(this);
            titleView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 判断是否授予权限
     */
    public boolean isRequestPermission(String permission) {
        // True only for PERMISSION_GRANTED.
        int request = ContextCompat.checkSelfPermission(this, permission);
        if (request == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
}
