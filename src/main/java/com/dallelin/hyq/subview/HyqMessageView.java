package com.dallelin.hyq.subview;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dallelin.hyn.HynUtils;
import com.dallelin.hyn.bean.HynMsgBean;
import com.dallelin.hyn.net.HynHttpServerApi;
import com.dallelin.hyn.net.HynSubscribe;
import com.dallelin.hyn.net.base.HynBaseResponse;
import com.dallelin.hyq.presenter.impl.HyqMainPagePresenterImpl;
import com.dallelin.iot.R;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.model.ZhugeModel;
import com.dallelin.tradeJsBridge.TradeX5WebViewActivity;
import com.dallelin.utils.ScreenUtil;
import com.dallelin.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HyqMessageView extends HyqMainItemView {

    private TextView tvUnRead;
    private View content;
    private TextView tv_time;

    public HyqMessageView(FragmentActivity activity, HyqMainPagePresenterImpl presenter) {
        super(activity, presenter);
    }

    /**
     * Copy of the last message list drawn, compared in handleData to skip redrawing unchanged
     * data.
     */
    private List<HynMsgBean> hynMsgBeans = new ArrayList<>();
    private TextView tv_nomsg;
    private LinearLayout one;
    private TextView tv_content;
    private TextView tv_content2;
    private TextView tv_time2;
    private LinearLayout two;

    @Override
    public View getView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_hyq_main_msg, null);
        tvUnRead = root.findViewById(R.id.tv_unRead);
        tv_nomsg = root.findViewById(R.id.tv_nomsg);
        content = root.findViewById(R.id.fl_content);
        tv_content = root.findViewById(R.id.tv_content);
        tv_content2 = root.findViewById(R.id.tv_content2);
        tv_time = root.findViewById(R.id.tv_time);
        tv_time2 = root.findViewById(R.id.tv_time2);
        one = root.findViewById(R.id.rl_one);
        two = root.findViewById(R.id.rl_two);
        root.findViewById(R.id.fl_hyq_msg_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //消息接口
                ZhugeModel.clickMsg(getContext(), "好用气-最新消息");
                String url = "https://hyn-ennec-prod.torlalia.com.cn/subPages/my-message/list/list";
                enterH5Page(url);
            }
        });
        return root;
    }

    @Override
    public void refresh() {
        if (UserManger.getInstance().isLogin()) {
            getPresenter().requestTodoList();
        }
    }

    @Override
    public void handleData() {
        // Any exception in this method is caught and ignored, leaving the views as they were at
        // that point.
        try {
            ZhugeModel.showZuixinxiaoxi(getContext());
            if (getPresenter().getTodoList().isEmpty()) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
            // The lists are compared through their toString output, so the check depends on
            // HynMsgBean's toString. An empty cached list always falls through and redraws.
            if (hynMsgBeans.size() > 0 && hynMsgBeans.toString().equals(getPresenter().getHynMsgBeans().toString())) {
                return;
            }
            hynMsgBeans.clear();
            hynMsgBeans.addAll(getPresenter().getHynMsgBeans());
            if (!hynMsgBeans.isEmpty()) {
                tv_nomsg.setVisibility(View.GONE);
                one.setVisibility(View.VISIBLE);
                tvUnRead.setVisibility(View.GONE);
                tv_content.setText(getTitle(hynMsgBeans.get(0)));
                tv_time.setText(hynMsgBeans.get(0).getTimeDesc());
                // A second row appears only when at least two messages exist; any messages after
                // the second are not shown.
                if (hynMsgBeans.size() > 1) {
                    two.setVisibility(View.VISIBLE);
                    tv_content2.setText(getTitle(hynMsgBeans.get(1)));
                    tv_time2.setText(hynMsgBeans.get(1).getTimeDesc());
                } else {
                    two.setVisibility(View.GONE);
                }
            } else {
                one.setVisibility(View.GONE);
                two.setVisibility(View.GONE);
                tvUnRead.setVisibility(View.GONE);
                tv_nomsg.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    private String getTitle(HynMsgBean hynMsgBean) {
        // Messages with dictionary id 20713 also lose everything before the first "20" in their
        // content, while others keep their full content. In both cases CRLF pairs are removed and
        // the title is wrapped in square brackets ahead of the content.
        if (20713 == hynMsgBean.getKnBcDictionaryId()) {
            return "[" + hynMsgBean.getTitle() + "]" + removeBefore20(hynMsgBean.getContent().replace("\r\n", ""));
        } else {
            return "[" + hynMsgBean.getTitle() + "]" + hynMsgBean.getContent().replace("\r\n", "");
        }
    }

    private String removeBefore20(String text) {
        // The lazy prefix stops at the first "20" and the greedy group keeps the rest of that
        // line, so "abc20xyz" becomes "20xyz". Text without "20" comes back unchanged.
        return text.replaceAll(".*?(20.*)", "$1");
    }

    /**
     * Groups messages two per vertical LinearLayout, each child 20dp tall and centred vertically,
     * one group per loop pass. A null list gives an empty result.
     */
    private List<View> getLitView(List<HynMsgBean> hynMsgBeans) {
        List<View> litView = new ArrayList<>();
        if (hynMsgBeans == null) return litView;
        int ceil = (int) Math.ceil(hynMsgBeans.size() / 2);
        for (int i = 0; i < ceil; i++) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getContext(), 20));
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            if (i * 2 < hynMsgBeans.size())
                linearLayout.addView(getContentView(hynMsgBeans.get(i * 2)), layoutParams);
            if (i * 2 + 1 < hynMsgBeans.size())
                linearLayout.addView(getContentView(hynMsgBeans.get(i * 2 + 1)), layoutParams);
            litView.add(linearLayout);
        }
        return litView;
    }

    /**
     * Builds one row with the message's time and title. Tapping it marks an unread message (isRead
     * 0) as read and, when infoUrl is non-empty, opens that address through modfiyUrl in
     * TradeX5WebViewActivity.
     */
    private View getContentView(HynMsgBean itemBean) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.hyq_notice_marguee_layout, null);
        TextView tv_time = view.findViewById(R.id.tv_time);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_time.setText(itemBean.getTimeDesc());
        tv_content.setText(itemBean.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (0 == itemBean.getIsRead()) {
                    readMsg(itemBean.getId());
                }
                if (StringUtil.isNotEmpty(itemBean.getInfoUrl())) {
                    //跳转H5页面
                    Intent intent = new Intent(getContext(), TradeX5WebViewActivity.class);
                    Bundle bundle = TradeX5WebViewActivity.getMyBundle("",
                            HynUtils.modfiyUrl(itemBean.getInfoUrl()), true,
                            0, "", false, false,
                            true);
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                }
            }
        });
        return view;
    }

    private void readMsg(String id) {
        // Success and failure are both ignored; the caller does not react to the outcome of the
        // read request.
        new HynHttpServerApi().readMsg(id).subscribe(new HynSubscribe<HynBaseResponse>() {
            @Override
            public void success(HynBaseResponse hynBaseResponse) {

            }

            @Override
            public void fail(String code, String msg) {

            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        // Only the fl_content view is toggled, and only once getView has set it.
        if (content != null) {
            content.setVisibility(visibility);
        }
    }
}
