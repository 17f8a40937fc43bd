/*
 * Shows a looping product banner whose data comes from the shared presenter. refresh asks the
 * presenter for the banner list when a user is logged in. handleData then compares the presenter's
 * list with the last shown snapshot and hands a new list to the banner only when something
 * changed. getView must run first, since it creates the adapter and banner that handleData relies
 * on.
 */
package com.dallelin.hyq.subview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dallelin.hyn.bean.ProductBean;
import com.dallelin.hyq.adapter.HmqBannerAdapter;
import com.dallelin.hyq.presenter.impl.HmqMainPagePresenterImpl;
import com.dallelin.iot.R;
import com.dallelin.trade.manger.UserManger;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.List;

public class HmqBannerView extends HmqMainItemView {
    private RelativeLayout contentLayout;
    private Banner banner;
    private RectangleIndicator indicator;
    private HmqBannerAdapter adapter;
    /**
     * Snapshot of the list last given to the banner; handleData compares against it by position
     * and update time.
     */
    private List<ProductBean> currentDatas = new ArrayList<>();

    public HmqBannerView(Context context, HmqMainPagePresenterImpl presenter) {
        super(context, presenter);
    }


    @Override
    public View getView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_hmq_banner, null);
        contentLayout = view.findViewById(R.id.root);
        banner = view.findViewById(R.id.banner);
        indicator = view.findViewById(R.id.indicator);
        adapter = new HmqBannerAdapter(getContext(), new ArrayList<>());
        // Each page stays four seconds before the banner auto-advances, since the library takes
        // milliseconds.
        banner.setLoopTime(4000);
        banner.setAdapter(adapter).setIndicator(indicator, false).isAutoLoop(true);
        return view;
    }

    @Override
    public void refresh() {
        if (UserManger.getInstance().isLogin()) {
            getPresenter().requestBannerList();
        }
    }

    @Override
    public void handleData() {
        // adapter stays null until getView has run, so data that arrives earlier is ignored.
        if (adapter != null) {
            List<ProductBean> bannerBeanList = getPresenter().getBannerBeanList();
            if (bannerBeanList.isEmpty()) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
                boolean isNeedUpdata = false;
                // With equal sizes the items are compared one by one: with three items each, a
                // changed update time at index 1 alone sets the flag. A differing size always
                // forces a reload.
                if (bannerBeanList.size() == currentDatas.size()) {
                    for (int i = 0; i < bannerBeanList.size(); i++) {
                        // A pair whose comparison throws, such as one with a null update time,
                        // counts as unchanged.
                        try {
                            if (!bannerBeanList.get(i).getUpdateTime().equals(currentDatas.get(i).getUpdateTime())) {
                                isNeedUpdata = true;
                            }
                        } catch (Exception e) {
                        }
                    }
                } else {
                    isNeedUpdata = true;
                }
                if (isNeedUpdata) {
                    // Copying into the snapshot keeps later changes to the presenter's list out of
                    // the next comparison.
                    currentDatas.clear();
                    currentDatas.addAll(bannerBeanList);
                    banner.setDatas(currentDatas);
                }
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (contentLayout != null) {
            contentLayout.setVisibility(visibility);
        }
    }
}
