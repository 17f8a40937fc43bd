/*
 * Base for the sections of a page. Each section holds the context and the shared presenter and
 * builds its view in getView. It asks the presenter for data in refresh and applies that data in
 * handleData once the request completes. enterH5Page opens a URL, adjusted by
 * HynUtils.modifiyModelsUrl, in TradeX5WebViewActivity.
 */
package com.dallelin.hyq.subview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dallelin.hyn.HynUtils;
import com.dallelin.hyq.presenter.impl.HmqMainPagePresenterImpl;
import com.dallelin.tradeJsBridge.TradeX5WebViewActivity;

/**
 * 描述:页面的子模块，需要实现其中的的方法
 */
public abstract class HmqMainItemView {
    private Context cx;
    private HmqMainPagePresenterImpl presenter;

    public HmqMainItemView(Context cx, HmqMainPagePresenterImpl presenter) {
        this.presenter = presenter;
        this.cx = cx;
    }

    /**
     * 获取Vie插入页面
     *
     * @return 当前的view
     */
    public abstract View getView();

    //刷新
    public abstract void refresh();

    /**
     * 设置显隐
     *
     * @param visibility
     */
    public void setVisibility(int visibility) {
        // Sections that keep a root view from getView override this to toggle that stored view
        // instead.
        getView().setVisibility(visibility);
    }

    /**
     * 处理数据
     * 数据刷新完毕的回调
     */
    public abstract void handleData();

    public Context getContext() {
        return cx;
    }

    public HmqMainPagePresenterImpl getPresenter() {
        return presenter;
    }

    public void enterH5Page(String url) {
        Intent intent = new Intent(getContext(), TradeX5WebViewActivity.class);
        Bundle bundle = TradeX5WebViewActivity.getMyBundle("", HynUtils.modifiyModelsUrl(url), true, 0, "",
                false, false, true);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }
}
