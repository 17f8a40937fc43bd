package com.dallelin.hyq.fragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dallelin.hyn.HynUtils;
import com.dallelin.mvp.BaseView;
import com.dallelin.tradeJsBridge.TradeX5MaiDianWebViewActivity;
import com.dallelin.tradeJsBridge.TradeX5WebViewActivity;

public abstract class BaseHyqFragment extends Fragment implements BaseView {



    @Override
    public void toBegin() {

    }

    @Override
    public void toDoFail(String message) {

    }

    @Override
    public void toDone(String message) {

    }

    @Override
    public void toShowLoading() {

    }

    @Override
    public void toShowData() {

    }

    @Override
    public void toShowNodata() {

    }

    @Override
    public void torefush() {

    }

    public void enterH5Page(String data) {
        Intent intent = new Intent(getContext(), TradeX5WebViewActivity.class);
        intent.putExtras(TradeX5WebViewActivity.getMyBundle("", HynUtils.modfiyUrl(data), true, 0, "", false, false, true));
        getContext().startActivity(intent);
    }

    public void enterRRXH5Page(String data) {
        Intent intent = new Intent(getContext(), TradeX5WebViewActivity.class);
        intent.putExtras(TradeX5WebViewActivity.getMyBundle("", data, false, 1, "#FFFFFF", false, false, true));
        getContext().startActivity(intent);
    }
    public void enterMaiDianH5Page(String data) {
        Intent intent = new Intent(getContext(), TradeX5MaiDianWebViewActivity.class);
        intent.putExtras(TradeX5MaiDianWebViewActivity.getMyBundle("", HynUtils.modfiyUrl(data), true, 0, "", false, false, true));
        getContext().startActivity(intent);
    }
}
