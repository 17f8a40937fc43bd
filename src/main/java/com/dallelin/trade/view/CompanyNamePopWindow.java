/*
 * Popup of company name suggestions. Each updateList call sends a search. When the response still
 * matches the latest input, it fills a vertical list of names below the anchor view. Tapping a
 * name dismisses the popup and passes the chosen bean to the listener. latestName is the shared
 * state that lets responses from earlier keystrokes be dropped.
 */
package com.dallelin.trade.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallelin.hyn.bean.CompanyTaxBean;
import com.dallelin.trade.net.api.CommonServerApi;
import com.dallelin.trade.net.subscriber.TradeSubscriber;
import com.dallelin.trade.subview.SetInfoSubView;
import com.dallelin.utils.ScreenUtil;
import com.dallelin.utils.StringUtil;
import com.renladex.response.FailResponse;

import java.util.List;

/**
 * 公司名称联想：按输入查询企业信息，列在输入框下方，点选后回调
 */
public class CompanyNamePopWindow extends PopupWindow {
    private final Activity activity;
    private final SetInfoSubView anchor;
    private final OnCompanyClickListener listener;
    private final LinearLayout listView;
    /**
     * The most recent text passed to updateList; a response for any other text is ignored.
     */
    private String latestName;

    public interface OnCompanyClickListener {
        void OnCompanyClick(CompanyTaxBean bean);
    }

    public CompanyNamePopWindow(Activity activity, SetInfoSubView anchor, OnCompanyClickListener listener) {
        // Full width, with the height wrapping the list.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.anchor = anchor;
        this.listener = listener;
        listView = new LinearLayout(activity);
        listView.setOrientation(LinearLayout.VERTICAL);
        listView.setBackgroundColor(Color.WHITE);
        setContentView(listView);
        // A background is set together with setOutsideTouchable, so a touch outside the popup can
        // close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // INPUT_METHOD_NEEDED lets the popup sit alongside the soft keyboard while the user types.
        setInputMethodMode(INPUT_METHOD_NEEDED);
    }

    /** 按名称查询，有结果时显示列表，否则关闭 */
    public void updateList(String name) {
        // Recorded before the empty check, so a pending response for older text is discarded even
        // after the input is cleared.
        latestName = name;
        if (StringUtil.isEmpty(name)) {
            dismiss();
            return;
        }
        new CommonServerApi().searchCompany(name).subscribe(new TradeSubscriber<List<CompanyTaxBean>>() {
            @Override
            public void call(List<CompanyTaxBean> list) {
                // Example: typing "A" and then "AB" sends two searches. If the "A" response
                // arrives last, it no longer equals latestName and is dropped.
                if (name.equals(latestName)) show(list);
            }

            @Override
            public void fail(FailResponse failResponse) {
                // A failure for stale text leaves the current list alone.
                if (name.equals(latestName)) dismiss();
            }
        });
    }

    private void show(List<CompanyTaxBean> list) {
        // Old rows are removed first. An empty list, or an activity that is finishing, closes the
        // popup instead of showing it.
        listView.removeAllViews();
        if (list.isEmpty() || activity.isFinishing()) {
            dismiss();
            return;
        }
        int padding = ScreenUtil.dip2px(activity, 12);
        for (final CompanyTaxBean bean : list) {
            TextView item = new TextView(activity);
            item.setText(bean.getName());
            item.setTextColor(Color.parseColor("#1C1C1E"));
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> {
                // The popup is dismissed before the callback runs.
                dismiss();
                listener.OnCompanyClick(bean);
            });
            listView.addView(item);
        }
        // A popup that is already showing just has its rows replaced and is not anchored again.
        if (!isShowing()) showAsDropDown(anchor);
    }
}
