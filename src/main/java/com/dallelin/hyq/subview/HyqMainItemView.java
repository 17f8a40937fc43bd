/*
 * Base for the main page's item views. Each keeps the activity and the shared presenter, builds
 * its view in getView, asks for fresh data in refresh and draws the presenter's data in
 * handleData. enterH5Page gives subclasses one way to open an address in TradeX5WebViewActivity.
 */
package com.dallelin.hyq.subview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dallelin.hyn.HynUtils;
import com.dallelin.hyq.presenter.impl.HyqMainPagePresenterImpl;
import com.dallelin.hyq.viewmodel.MainViewModel;
import com.dallelin.tradeJsBridge.TradeX5WebViewActivity;

public abstract class HyqMainItemView {


    private Context cx;
    private HyqMainPagePresenterImpl presenter;

    protected MainViewModel viewModel;

    public HyqMainItemView(FragmentActivity cx, HyqMainPagePresenterImpl presenter) {
        this.presenter = presenter;
        this.cx = cx;
        // A ViewModelProvider scoped to the activity returns the same MainViewModel instance to
        // every item view built with that activity.
        viewModel = new ViewModelProvider(cx).get(MainViewModel.class);
    }

    public Context getContext() {
        return cx;
    }

    public HyqMainPagePresenterImpl getPresenter() {
        return presenter;
    }

    public abstract View getView();
    public abstract void refresh();
    public abstract void handleData();
    /**
     * The default calls getView() and acts on whatever that call returns; the subclasses here
     * override it to act on views they kept.
     */
    public  void setVisibility(int visibility){
        getView().setVisibility(visibility);
    }

    public void enterH5Page(String url){
        //跳转H5页面
        Intent intent = new Intent(getContext(), TradeX5WebViewActivity.class);
        Bundle bundle = TradeX5WebViewActivity.getMyBundle("",
                HynUtils.modfiyUrl(url), true,
                0, "", false, false,
                true);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }
}
