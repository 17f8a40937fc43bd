/*
 * Shows news titles from the shared presenter in a marquee, one title per page. refresh requests
 * the news when a user is logged in. handleData hides the section for an empty list and rebuilds
 * every marquee page from the presenter's messages. Tapping a title that has an info id calls
 * clickHmqZixun and then opens that item's detail page in TradeX5WebViewActivity. getView must run
 * first, since it binds the marquee and the root.
 */
package com.dallelin.hyq.subview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallelin.hyn.HynUtils;
import com.dallelin.hyn.bean.HmqMsgBean;
import com.dallelin.hyq.presenter.impl.HmqMainPagePresenterImpl;
import com.dallelin.iot.R;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.model.ZhugeModel;
import com.dallelin.tradeJsBridge.TradeX5WebViewActivity;
import com.dallelin.utils.ScreenUtil;
import com.dallelin.utils.StringUtil;
import com.dallelin.viewunit.UPMarqueeView;

import java.util.ArrayList;
import java.util.List;

public class HmqNewsView extends HmqMainItemView {

    private UPMarqueeView upMarqueeView;
    private RelativeLayout contentLayout;

    public HmqNewsView(Context context, HmqMainPagePresenterImpl presenter) {
        super(context, presenter);
    }


    @Override
    public View getView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_hmq_news, null);
        upMarqueeView = view.findViewById(R.id.hmq_msg);
        contentLayout = view.findViewById(R.id.new_msg_root);
        return view;
    }

    @Override
    public void refresh() {
        if (UserManger.getInstance().isLogin()) {
            getPresenter().requestNews();
        }
    }

    @Override
    public void handleData() {
        List<HmqMsgBean> hmqMsgBeans = getPresenter().getHmqMsgBeans();
        // Visibility is set before the pages are rebuilt, and an empty list still reaches setViews
        // as an empty page list.
        setVisibility(hmqMsgBeans.isEmpty() ? View.GONE : View.VISIBLE);
        upMarqueeView.setViews(getLitView(hmqMsgBeans));
    }

    /**
     * Builds one marquee page per message: pageSize equals the message count, so three messages
     * give three pages of one row each. A null list yields no pages.
     */
    private List<View> getLitView(List<HmqMsgBean> msgLists) {
        List<View> views = new ArrayList<>();
        if (msgLists == null) return views;
        int pageSize = (int) Math.ceil(msgLists.size());
        for (int i = 0; i < pageSize; i++) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            // Each row is full width and 20 dp tall, converted to pixels for the current screen,
            // and centred vertically in its page.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getContext(), 20));
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layout.addView(getContentView(msgLists.get(i)), layoutParams);
            views.add(layout);
        }
        return views;
    }

    private View getContentView(HmqMsgBean itemBean) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.hyq_notice_marguee_layout, null);
        TextView tvName = view.findViewById(R.id.tv_content);
        tvName.setText(itemBean.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Titles without an info id are shown but do nothing when tapped.
                if (StringUtil.isNotEmpty(itemBean.getInfoId())) {
                    // The id, the title and the flag "1" are passed on before the detail page
                    // opens.
                    ZhugeModel.clickHmqZixun(getContext(),itemBean.getInfoId(),itemBean.getTitle(),"1");
                    Intent intent = new Intent(getContext(), TradeX5WebViewActivity.class);
                    // The info id is appended to the detail page query, and the whole URL goes
                    // through HynUtils.modfiyUrl before the activity receives it.
                    Bundle bundle = TradeX5WebViewActivity.getMyBundle("", HynUtils.modfiyUrl("https://h5.example/pages/information/detail?infoId=" + itemBean.getInfoId()), true, 0, "",
                            false, false, true);
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                }
            }
        });
        return view;
    }

    @Override
    public void setVisibility(int visibility) {
        if (contentLayout != null) {
            contentLayout.setVisibility(visibility);
        }
    }
}
