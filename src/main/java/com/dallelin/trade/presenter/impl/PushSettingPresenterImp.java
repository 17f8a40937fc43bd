/*
 * Loads push and SMS settings for a page, caches the list, and reloads after each change.
 * getSettting shows loading, fetches through MyRequestDispatch, stores the list in settings and
 * pushes it to the view. changePushSetting sends one change and, on success, calls getSettting
 * again so the page reflects the server's state.
 */
package com.dallelin.trade.presenter.impl;

import com.dallelin.trade.entity.PushSettingEntity;
import com.dallelin.trade.net.MyRequestDispatch;
import com.dallelin.trade.net.api.UserServerApi;
import com.dallelin.trade.net.bean.message.NotedSetBean;
import com.dallelin.trade.net.subscriber.TradeSubscriber;
import com.renladex.response.FailResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息推送与短信设置：读取各类消息的设置，修改后重新读取
 */
public class PushSettingPresenterImp {
    private final ViewListener view;
    /**
     * Starts as an empty list, so a call to updateView before the first load passes an empty list
     * rather than null.
     */
    private List<PushSettingEntity> settings = new ArrayList<>();

    public interface ViewListener {
        void showLoading();

        void showData();

        void shownoData();

        void updateView(List<PushSettingEntity> entities);

        void showMessage(String msg);
    }

    public PushSettingPresenterImp(ViewListener view) {
        this.view = view;
    }

    public void getSettting() {
        view.showLoading();
        MyRequestDispatch.excute(new UserServerApi().getPushSetting(), new TradeSubscriber<List<PushSettingEntity>>() {
            @Override
            public void call(List<PushSettingEntity> list) {
                // The cache is replaced before updateView below, so the view receives the new
                // list.
                settings = list;
                if (list.isEmpty()) {
                    view.shownoData();
                } else {
                    view.showData();
                }
                // This runs for an empty list too, so a page switched to "no data" is still given
                // the empty list.
                updateView();
            }

            @Override
            public void fail(FailResponse failResponse) {
                // On failure the cached list is kept as it is and is not pushed to the view again.
                view.shownoData();
                view.showMessage(failResponse.getFailMsg());
            }
        });
    }

    /** 用已读取的设置刷新页面（切换短信/推送时） */
    public void updateView() {
        view.updateView(settings);
    }

    public void changePushSetting(NotedSetBean bean) {
        MyRequestDispatch.excute(new UserServerApi().changePushSetting(bean), new TradeSubscriber<Object>() {
            @Override
            public void call(Object o) {
                view.showMessage("修改成功");
                // Reloads from the server instead of patching the cache locally; this also shows
                // loading again.
                getSettting();
            }

            @Override
            public void fail(FailResponse failResponse) {
                view.showMessage(failResponse.getFailMsg());
            }
        });
    }
}
