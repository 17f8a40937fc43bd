/*
 * Builds a tile whose whole root opens the news page in TradeX5WebViewActivity, with the address
 * passed through HynUtils.modfiyUrl first. It holds no data: handleData, refresh and setVisibility
 * do nothing, so the presenter's refresh and visibility calls leave this tile unchanged.
 */
package com.dallelin.hyq.subview;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dallelin.hyn.HynUtils;
import com.dallelin.hyq.presenter.impl.HyqMainPagePresenterImpl;
import com.dallelin.iot.R;
import com.dallelin.tradeJsBridge.TradeX5WebViewActivity;

public class HyqHangYeZhiShuView extends HyqMainItemView {
    private FragmentActivity context;

    public HyqHangYeZhiShuView(FragmentActivity cx, HyqMainPagePresenterImpl presenter) {
        super(cx, presenter);
        context = cx;
    }


    @Override
    public View getView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_hyq_hangyezhishu, null);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转H5页面
                Intent intent = new Intent(context, TradeX5WebViewActivity.class);
                // This bundle differs from the one enterH5Page builds in the third and fourth
                // arguments (false and 1 here, against true and 0 there), so that shared helper
                // cannot stand in here.
                Bundle bundle = TradeX5WebViewActivity.getMyBundle("",
                        HynUtils.modfiyUrl("https://hyn-ennec-prod.torlalia.com.cn/pages/news/news?from=torlalia"), false,
                        1, "", false, false,
                        true);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return root;
    }

    @Override
    public void handleData() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void setVisibility(int visibility) {

    }
}
