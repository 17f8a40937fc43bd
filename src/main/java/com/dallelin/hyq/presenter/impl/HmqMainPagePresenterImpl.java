/*
 * Presenter for a home page that loads packages, product categories and banners through
 * MyRequestDispatch, keeps the results in its own lists and tells the attached view which section
 * to redraw. Each request's success and failure callbacks clear the matching list first, refill it
 * on usable data, then call the view's refresh method, so the view reads current data through the
 * getters. Package loading chains into product loading, so categories are fetched only after the
 * package call finishes, whatever its outcome. Most requests return at once when no user is logged
 * in, leaving the previous data untouched.
 */
package com.dallelin.hyq.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.renladex.response.FailResponse;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.hyn.bean.FuwushangBean;
import com.dallelin.hyn.bean.HmqCustomSettingResponse;
import com.dallelin.hyn.bean.HmqMsgBean;
import com.dallelin.hyn.bean.HmqProductType;
import com.dallelin.hyn.bean.HyqCustomSettingResponse;
import com.dallelin.hyn.bean.PackageBean;
import com.dallelin.hyn.bean.PackageListResponse;
import com.dallelin.hyn.bean.ProductBean;
import com.dallelin.hyn.bean.ServerTime;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.hyn.net.HynHttpServerApi;
import com.dallelin.hyn.net.base.HynResponse;
import com.dallelin.hyq.viewapi.HmqPageView;
import com.dallelin.mvp.BasePresenter;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.net.MyRequestDispatch;
import com.dallelin.trade.net.subscriber.TradeSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HmqMainPagePresenterImpl extends BasePresenter<HmqPageView> {

    /**
     * Static, so every presenter instance shares one API object.
     */
    private static HynHttpServerApi api = new HynHttpServerApi();

    /**
     * This list and the others below are cleared and refilled in place, never reassigned, so a
     * reference the view keeps from a getter stays in step with later responses.
     */
    private List<ProductBean> bannerBeanList = new ArrayList<>();

    private List<HmqMsgBean> hmqMsgBeans = new ArrayList<>();

    private List<PackageBean> packageData = new ArrayList<>();

    private List<HmqProductType> productTypes = new ArrayList<>();

    /**
     * True only when the package list left after filtering is non-empty; any failed or empty
     * package response resets it to false.
     */
    private boolean hasPackage = false;


    public HmqMainPagePresenterImpl(Context context) {

    }

    /**
     * The company section is refreshed only for accounts that GetServerModel reports as Hyn
     * accounts; the page refresh always happens.
     */
    public void refresh() {
        mView.refreshPage();
        if (GetServerModel.getServerModelBuidler().isHynAccount()) {
            mView.refreshCompany();
        }
    }

    private void requestAll() {
        requestBannerList();
        requestNews();
    }

    /**
     * 获取配置的商品类别
     */
    public void requestHmqProduct() {
        // A logged-out user gets no request and no view refresh, so productTypes keeps whatever it
        // held before.
        if (!UserManger.getInstance().isLogin()) {
            return;
        }
        MyRequestDispatch.excute(api.getHmqCustomSetting(), new TradeSubscriber<HmqCustomSettingResponse>() {
            @Override
            public void call(HmqCustomSettingResponse response) {
                // Clearing before the size check means a null or empty response leaves an empty
                // list rather than stale categories.
                productTypes.clear();
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    productTypes.addAll(response.getData());
                }
                if (mView != null) {
                    mView.refreshProduct();
                }
            }

            @Override
            public void fail(FailResponse response) {
                // The list is emptied and the view redrawn before the error message, so the
                // product section shows nothing rather than old data.
                productTypes.clear();
                if (mView != null) {
                    mView.refreshProduct();
                    mView.toDoFail(response.getFailMsg());
                }
            }
        });
    }

    /**
     * 切换到所选服务商的第一个公司主体
     */
    public void requestChangeCompany(FuwushangBean fuwushangBean) {
        // Only the first company of the chosen provider is used; an empty company list makes
        // get(0) throw before any request is dispatched.
        MyRequestDispatch.excute(api.changeCompany(GetServerModel.getServerModelBuidler().getUserInfoBean().getUsername(),
                        fuwushangBean.getCompanys().get(0).getBp()),
                new TradeSubscriber<HynResponse>() {
                    @Override
                    public void call(HynResponse response) {
                        if (response != null) {
                            // Any non-null response counts as success, and the result is broadcast
                            // as a "hyn.notify" EventBus event instead of being passed to the
                            // view.
                            EventBus.getDefault().post(new MessageEvent("hyn.notify", null));
                        } else {
                            mView.toDoFail("");
                        }
                    }

                    @Override
                    public void fail(FailResponse response) {
                        mView.toDoFail(response.getFailMsg());
                    }
                });
    }


    public void requestNews() {

        if (!UserManger.getInstance().isLogin()) {
        }

    }

    public void requestPackage() {
        if (!UserManger.getInstance().isLogin()) {
            return;
        }
        // The package query is keyed by the logged-in user's bp, company code and credit code, all
        // read from the same user info object.
        MyRequestDispatch.excute(api.getPackageList(GetServerModel.getServerModelBuidler().getUserInfoBean().getBp(),
                GetServerModel.getServerModelBuidler().getUserInfoBean().getCompanyCode(), GetServerModel.getServerModelBuidler().getUserInfoBean().getCreditCode()),
                new TradeSubscriber<PackageListResponse>() {
                    @Override
                    public void call(PackageListResponse response) {
                        if (response != null && response.getList() != null && response.getList().size() > 0) {

                            List<PackageBean> list = response.getList();
                            List<PackageBean> removeList = new ArrayList<>();
                            // Matches are collected first and removed afterwards, because removing
                            // from the list while the for-each loop walks it would throw
                            // ConcurrentModificationException. With three packages of which one
                            // has state "03", two remain and hasPackage becomes true; if all three
                            // are "03", the list ends empty and hasPackage is false.
                            for (PackageBean packageBean : list) {
                                if ("03".equals(packageBean.getGoodsState())) {
                                    removeList.add(packageBean);
                                }
                            }
                            list.removeAll(removeList);

                            hasPackage = !list.isEmpty();
                            packageData.clear();
                            packageData.addAll(list);
                        } else {
                            hasPackage = false;
                            packageData.clear();
                        }
                        if (mView != null) {
                            mView.refreshPackage();
                        }
                        // Called on both the success and the failure path, so product categories
                        // always load after the package request has finished.
                        requestHmqProduct();
                    }

                    @Override
                    public void fail(FailResponse response) {
                        hasPackage = false;
                        packageData.clear();
                        if (mView != null) {
                            mView.refreshPackage();
                            mView.toDoFail(response.getFailMsg());
                        }
                        requestHmqProduct();
                    }
                });
    }

    /**
     * Stamps every given package with the server's system time, then makes those packages the new
     * packageData; hasPackage is left unchanged. The argument should not be the list from
     * getPackageData, since packageData is cleared before the copy and would empty it too.
     */
    public void getServerTime(List<PackageBean> packageList) {
        MyRequestDispatch.excute(api.getServerTime(), new TradeSubscriber<ServerTime>() {
            @Override
            public void call(ServerTime time) {
                // A missing or blank server time discards all package data instead of keeping
                // packages without a time.
                if (time == null || TextUtils.isEmpty(time.getSystemTime())) {
                    packageData.clear();
                    mView.refreshPackage();
                } else {
                    for (PackageBean bean : packageList) {
                        bean.setCurrentTime(time.getSystemTime());
                    }
                    packageData.clear();
                    packageData.addAll(packageList);
                    if (mView != null) {

                        mView.refreshPackage();
                    }
                }
            }

            @Override
            public void fail(FailResponse response) {
                packageData.clear();
                mView.refreshPackage();
                mView.toDoFail(response.getFailMsg());

            }
        });
    }

    public void requestBannerList() {
        if (!UserManger.getInstance().isLogin()) {
            return;
        }
        // Only the first entry's product list is kept for the banner, even when the response holds
        // several entries.
        MyRequestDispatch.excute(api.getHyqCustomSetting("1", "6"), new TradeSubscriber<HyqCustomSettingResponse>() {
            @Override
            public void call(HyqCustomSettingResponse response) {
                bannerBeanList.clear();
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    bannerBeanList.addAll(response.getData().get(0).getList());
                }
                mView.refreshBanner();
            }

            @Override
            public void fail(FailResponse response) {
                bannerBeanList.clear();
                mView.refreshBanner();
                mView.toDoFail(response.getFailMsg());
            }
        });

    }

    /**
     * Returns the presenter's own list, not a copy, so the caller sees every later clear and
     * refill.
     */
    public List<PackageBean> getPackageData() {
        return packageData;
    }

    public List<ProductBean> getBannerBeanList() {
        return bannerBeanList;
    }

    public List<HmqProductType> getProductTypes() {
        return productTypes;
    }

    public List<HmqMsgBean> getHmqMsgBeans() {
        return hmqMsgBeans;
    }

    public boolean isHasPackage() {
        return hasPackage;
    }

    /**
     * Overrides the flag only until the next package response or failure sets it again.
     */
    public void setHasPackage(boolean hasPackage) {
        this.hasPackage = hasPackage;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onCreate() {
    }
}
