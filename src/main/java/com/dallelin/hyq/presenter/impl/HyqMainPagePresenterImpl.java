package com.dallelin.hyq.presenter.impl;

import android.content.Context;
import android.os.Bundle;

import com.renladex.response.FailResponse;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.hyn.HynUtils;
import com.dallelin.hyn.bean.APPModelBean;
import com.dallelin.hyn.bean.ChoujiangResponse;
import com.dallelin.hyn.bean.FuwushangBean;
import com.dallelin.hyn.bean.GetConfigPopupResponse;
import com.dallelin.hyn.bean.GetRRXLinkResponse;
import com.dallelin.hyn.bean.HqwModelsResponse;
import com.dallelin.hyn.bean.HynMsgBean;
import com.dallelin.hyn.bean.HynMsgResponse;
import com.dallelin.hyn.bean.HyqCustomSettingResponse;
import com.dallelin.hyn.bean.HyqMeterListResponse;
import com.dallelin.hyn.bean.ProductBean;
import com.dallelin.hyn.bean.ProjectListReponse;
import com.dallelin.hyn.bean.TodoBean;
import com.dallelin.hyn.bean.TodoListResponse;
import com.dallelin.hyn.bean.TrueFalseResponse;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.hyn.net.HynHttpServerApi;
import com.dallelin.hyn.net.base.HynResponse;
import com.dallelin.hyq.bean.GasMeterBean;
import com.dallelin.hyq.viewapi.HyqPageView;
import com.dallelin.iot.R;
import com.dallelin.mvp.BasePresenter;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.model.ZhugeModel;
import com.dallelin.trade.net.MyRequestDispatch;
import com.dallelin.trade.net.subscriber.TradeSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HyqMainPagePresenterImpl extends BasePresenter<HyqPageView> {
    /**
     * Static, so every presenter instance shares one API client.
     */
    private static HynHttpServerApi api = new HynHttpServerApi();
    private Context context;
    /**
     * After any reply, success or failure, the last entry is the item built by getCustomItem.
     */
    private ArrayList<APPModelBean> dataList = new ArrayList<>();
    /**
     * Written by both requestTodoList and requestMsgList, so whichever callback runs last decides
     * its contents.
     */
    private List<HynMsgBean> hynMsgBeans = new ArrayList<>();
    private List<GasMeterBean> gasMeterBeans = new ArrayList<>();
    private int unReadcount;//未读消息总数
    private List<ProductBean> productList = new ArrayList<>();
    private List<ProductBean> hotActivityList = new ArrayList<>();
    private List<ProductBean> teSeFuWuList = new ArrayList<>();
    private List<TodoBean> todoList = new ArrayList<>();


    public HyqMainPagePresenterImpl(Context context) {
        this.context = context;
    }

    /**
     * The view's refreshPage runs first. The three requests are sent only for accounts where
     * isHynAccount is true. The meter, product, activity and special-service lists are not loaded
     * here, so callers must request them separately.
     */
    public void refresh() {
        mView.refreshPage();
        ZhugeModel.showShouye(context);
        ZhugeModel.showQiehuangongsi(context);
        if (GetServerModel.getServerModelBuidler().isHynAccount()) {
            requestModelList();
            requestTodoList();
            requestConfigPopup();
        }
    }

    public void requestModelList() {
        // A logged-out user gets no request and no view callback, so the list keeps whatever it
        // held before.
        if (!UserManger.getInstance().isLogin()) return;
        MyRequestDispatch.excute(api.getModelList(GetServerModel.getServerModelBuidler().getUserInfoBean().getUsername()
                , GetServerModel.getServerModelBuidler().getUserInfoBean().getUserType())
                , new TradeSubscriber<HqwModelsResponse>() {
                    @Override
                    public void call(HqwModelsResponse entity) {
                        // Clearing first keeps repeated refreshes from piling up duplicate
                        // entries.
                        dataList.clear();
                        // Only the models of the first data group are used. For example, a reply
                        // with two groups of 3 and 5 models adds just those 3.
                        if (entity.getData() != null && entity.getData().size() > 0 && entity.getData().get(0) != null) {
                            dataList.addAll(entity.getData().get(0).getModels());
                        }
                        // Appended last so the grid always holds at least one item. With 3 models
                        // the list ends with 4 entries, the custom item at the end.
                        dataList.add(getCustomItem());

                        mView.refreshModels();
                    }

                    @Override
                    public void fail(FailResponse failEntity) {
                        dataList.clear();
                        // On failure the list holds only the custom item.
                        dataList.add(getCustomItem());

                        mView.refreshModels();
                    }
                });
    }

    /**
     * Builds a new bean on every call, so each refill adds a separate object.
     */
    public APPModelBean getCustomItem() {
        APPModelBean appModelBean = new APPModelBean();
        appModelBean.setModelName("更多功能");
        appModelBean.setIconId(R.mipmap.hyn_add_icon);
        appModelBean.setLinkUrl("https://app-center.example/subPages/applicationCenter/applicationCenter");
        return appModelBean;
    }

    /*****获取燃气表信息  ** ****/
    public void requestMeterList() {
        if (!UserManger.getInstance().isLogin()) return;
        // Project accounts skip the meter request entirely, and the list keeps its old contents.
        if (GetServerModel.getServerModelBuidler().isProjectAccount()) return;
        // Cleared before sending, so while the request is in flight getGasMeterBeans returns an
        // empty list.
        gasMeterBeans.clear();
        MyRequestDispatch.excute(api.getMeterList(), new TradeSubscriber<HyqMeterListResponse>() {
            @Override
            public void call(HyqMeterListResponse response) {
                gasMeterBeans.clear();
                if (response != null && response.getData() != null) {
                    gasMeterBeans.addAll(response.getData());
                }
                mView.refreshYQGLMeter();
            }

            @Override
            public void fail(FailResponse entity) {
                gasMeterBeans.clear();
                mView.refreshYQGLMeter();
            }
        });
    }

    /*****切换公司  ****/
    public void requestChangeCompany(FuwushangBean bean) {
        // Requires the bean to hold at least one company; only the first company's bp is sent.
        MyRequestDispatch.excute(api.changeCompany(GetServerModel.getServerModelBuidler().getUserInfoBean().getUsername(),
                bean.getCompanys().get(0).getBp()), new TradeSubscriber<HynResponse>() {
            @Override
            public void call(HynResponse response) {
                if (response != null) {
                    // On success the view is not updated directly. Instead the event is posted
                    // under the key "hyn.notify" for its subscribers. A null response is reported
                    // to the view as a failure with an empty message.
                    EventBus.getDefault().post(new MessageEvent("hyn.notify", null));
                } else {
                    mView.toDoFail("");
                }
            }

            @Override
            public void fail(FailResponse entity) {
                mView.toDoFail(entity.getFailMsg());
            }
        });
    }

    /*****获取消息列表  ****/
    public void requestMsgList() {
        if (!UserManger.getInstance().isLogin()) return;
        MyRequestDispatch.excute(api.getMessageList(GetServerModel.getServerModelBuidler().getUserInfoBean().getBp()
                , GetServerModel.getServerModelBuidler().getUserInfoBean().getId()
                , 1), new TradeSubscriber<HynMsgResponse>() {
            @Override
            public void call(HynMsgResponse entity) {
                hynMsgBeans.clear();
                // A null or empty message list leaves hynMsgBeans empty, and the view still
                // refreshes.
                if (entity != null && entity.getAllHyqMsgList() != null && entity.getAllHyqMsgList().size() > 0) {
                    hynMsgBeans.addAll(entity.getAllHyqMsgList());
                }
                mView.refreshNews();
            }

            @Override
            public void fail(FailResponse entity) {
                hynMsgBeans.clear();
                mView.refreshNews();
            }
        });
    }

    /**
     * 获取当前用户的项目部信息
     */
    public void requestProject() {
        if (!UserManger.getInstance().isLogin()) return;
        MyRequestDispatch.excute(api.getProjectList(GetServerModel.getServerModelBuidler().getUserInfoBean().getBp())
                , new TradeSubscriber<ProjectListReponse>() {
                    @Override
                    public void call(ProjectListReponse entity) {
                        // The view gets null when there is no project or the call fails; otherwise
                        // it gets only the first project.
                        if (entity == null || entity.getData() == null || entity.getData().isEmpty()) {
                            mView.refreshProject(null);
                        } else {
                            mView.refreshProject(entity.getData().get(0));
                        }
                    }

                    @Override
                    public void fail(FailResponse failEntity) {
                        mView.refreshProject(null);
                    }
                });
    }

    /*****请求热卖好物 ****/
    public void requestHotProduct() {
        if (!UserManger.getInstance().isLogin()) return;
        // This endpoint is also used by the hot-activity and special-service requests with other
        // argument pairs. Only the list of the first data group is kept.
        MyRequestDispatch.excute(api.getHyqCustomSetting("3", "7")
                , new TradeSubscriber<HyqCustomSettingResponse>() {
                    @Override
                    public void call(HyqCustomSettingResponse entity) {
                        productList.clear();
                        if (entity != null && entity.getData() != null && entity.getData().size() > 0) {
                            productList.addAll(entity.getData().get(0).getList());
                        }
                        mView.refreshHotProduct();
                    }

                    @Override
                    public void fail(FailResponse entity) {
                        productList.clear();
                        mView.refreshHotProduct();
                        // The failure first refreshes the view with an empty list, then shows the
                        // error message.
                        mView.toDoFail(entity.getFailMsg());
                    }
                });
    }

    /*****请求热卖活动 ****/
    public void requestHotActivity() {
        if (!UserManger.getInstance().isLogin()) return;
        // Fills no list itself. Whatever the outcome, it passes the first group's items to
        // requestFirstHotActivity, or an empty list on failure. So hotActivityList changes only
        // after that second request completes.
        MyRequestDispatch.excute(api.getHyqCustomSetting("2", "3")
                , new TradeSubscriber<HyqCustomSettingResponse>() {
                    @Override
                    public void call(HyqCustomSettingResponse entity) {
                        if (entity != null && entity.getData() != null && entity.getData().size() > 0) {
                            requestFirstHotActivity(entity.getData().get(0).getList());
                        } else {
                            requestFirstHotActivity(new ArrayList<>());
                        }
                    }

                    @Override
                    public void fail(FailResponse entity) {
                        requestFirstHotActivity(new ArrayList<>());
                    }
                });
    }

    /**
     * The datas list is captured by both callbacks and copied into hotActivityList when the link
     * reply arrives.
     */
    public void requestFirstHotActivity(final List<ProductBean> datas) {
        // If the user is logged out at this point, the items from the first request are dropped
        // and the list is unchanged.
        if (!UserManger.getInstance().isLogin()) return;
        MyRequestDispatch.excute(api.getRrxURLByOrgCode()
                , new TradeSubscriber<GetRRXLinkResponse>() {
                    @Override
                    public void call(GetRRXLinkResponse entity) {
                        hotActivityList.clear();
                        hotActivityList.addAll(datas);
                        // When the link reply has a result, a banner item is built from the first
                        // result and placed ahead of the activities. For example, 3 activities
                        // plus a result give 4 items with the banner at index 0.
                        if (entity != null && entity.getResult() != null && entity.getResult().size() > 0) {
                            ProductBean mProductBean = new ProductBean();
                            mProductBean.setPicUrl(entity.getResult().get(0).getPictureUrl());
                            mProductBean.setContentType(2);
                            mProductBean.setUrl(entity.getResult().get(0).getHqwPublicizePageUrl());

                            hotActivityList.add(0, mProductBean);
                        }
                        mView.refreshRMHD();
                    }

                    @Override
                    public void fail(FailResponse entity) {
                        hotActivityList.clear();
                        // A failed link request still shows the activities from the first request,
                        // without a banner.
                        hotActivityList.addAll(datas);
                        mView.refreshRMHD();
                        mView.toDoFail(entity.getFailMsg());
                    }
                });
    }

    /*****请求特色服务 ****/
    public void requestTeSeFuWu() {
        if (!UserManger.getInstance().isLogin()) return;
        MyRequestDispatch.excute(api.getHyqCustomSetting("4", "1000")
                , new TradeSubscriber<HyqCustomSettingResponse>() {
                    @Override
                    public void call(HyqCustomSettingResponse entity) {
                        teSeFuWuList.clear();
                        if (entity != null && entity.getData() != null && entity.getData().size() > 0) {
                            teSeFuWuList.addAll(entity.getData().get(0).getList());
                        }
                        mView.refreshTeSeFuwu();
                    }

                    @Override
                    public void fail(FailResponse entity) {
                        teSeFuWuList.clear();
                        mView.refreshTeSeFuwu();
                        mView.toDoFail(entity.getFailMsg());
                    }
                });
    }


    /*****获取代办事项列表  ****/
    public void requestTodoList() {
        if (!UserManger.getInstance().isLogin()) return;
        MyRequestDispatch.excute(api.getTodoList(HynUtils.modifyAuthUrl()), new TradeSubscriber<TodoListResponse>() {
            @Override
            public void call(TodoListResponse entity) {
                todoList.clear();
                hynMsgBeans.clear();
                if (entity != null && entity.getData() != null && entity.getData().size() > 0 && entity.getData().get(0) != null
                        && entity.getData().get(0).getRecords() != null && entity.getData().get(0).getRecords().size() > 0) {
                    todoList.addAll(entity.getData().get(0).getRecords());
                    mView.refreshNews();
                } else {
                    requestMsgList();
                }
            }

            @Override
            public void fail(FailResponse entity) {
                todoList.clear();
                hynMsgBeans.clear();
                // On failure the view refreshes at once with both lists empty, then again once the
                // message request finishes. That second refresh does not happen if the user is
                // logged out by then.
                mView.refreshNews();
                requestMsgList();
            }
        });
    }

    /**
     * 获取配置页弹窗
     */
    public void requestConfigPopup() {
        if (!UserManger.getInstance().isLogin()) return;
        MyRequestDispatch.excute(api.getConfigPopup()
                , new TradeSubscriber<GetConfigPopupResponse>() {
                    @Override
                    public void call(GetConfigPopupResponse entity) {
                        // A missing popup gives no view callback and no error.
                        if (entity != null && entity.getData() != null)
                            mView.refreshConfigPopup(entity.getData());
                    }

                    @Override
                    public void fail(FailResponse entity) {
                        mView.toDoFail(entity.getFailMsg());
                    }
                });
    }

    /**
     * 获取抽奖弹窗
     */
    public void requestChoujiangPopup() {
        if (!UserManger.getInstance().isLogin()) return;
        MyRequestDispatch.excute(api.getResidueDrawTimes()
                , new TradeSubscriber<ChoujiangResponse>() {
                    @Override
                    public void call(ChoujiangResponse entity) {
                        // The popup is shown only when the first result's getRes is true, using
                        // that result's URL. Otherwise nothing happens.
                        if (entity != null && entity.getResult() != null && entity.getResult().size() > 0 && entity.getResult().get(0).getRes()) {
                            mView.refreshChoujiangPopup(entity.getResult().get(0).getUrl());
                        }
                    }

                    @Override
                    public void fail(FailResponse entity) {
                        mView.toDoFail(entity.getFailMsg());
                    }
                });
    }

    /**
     * 配置页弹窗不再提示
     */
    public void configIgnore(String configId) {
        if (!UserManger.getInstance().isLogin()) return;
        // Both callbacks are empty, so the outcome is never reported to the view.
        MyRequestDispatch.excute(api.configIgnore(configId)
                , new TradeSubscriber<TrueFalseResponse>() {
                    @Override
                    public void call(TrueFalseResponse entity) {
                    }

                    @Override
                    public void fail(FailResponse entity) {
                    }
                });
    }

    /**
     * 获取RRX链接地址
     */
    public void requestRRXLinkUrl(OnRRXLinkListener listener) {
        if (!UserManger.getInstance().isLogin()) return;
        MyRequestDispatch.excute(api.getRrxURLByOrgCode()
                , new TradeSubscriber<GetRRXLinkResponse>() {
                    @Override
                    public void call(GetRRXLinkResponse entity) {
                        if (entity != null && entity.getResult() != null && entity.getResult().size() > 0) {
                            String rrxLinkUrl = entity.getResult().get(0).getRrxUrl();
                            listener.onLinkurlBack(rrxLinkUrl);
                        }
                    }

                    @Override
                    public void fail(FailResponse entity) {
                        mView.toDoFail(entity.getFailMsg());
                    }
                });
    }

    /**
     * Returns the live list. Request callbacks clear and refill it in place, so a reference the
     * view holds stays current.
     */
    public List<GasMeterBean> getGasMeterBeans() {
        return gasMeterBeans;
    }

    public ArrayList<APPModelBean> getDataList() {
        return dataList;
    }

    public List<HynMsgBean> getHynMsgBeans() {
        return hynMsgBeans;
    }

    public int getUnReadcount() {
        return unReadcount;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    public List<ProductBean> getProductList() {
        return productList;
    }

    public List<ProductBean> getHotActivityList() {
        return hotActivityList;
    }

    public List<ProductBean> getTeSeFuWuList() {
        return teSeFuWuList;
    }

    public List<TodoBean> getTodoList() {
        return todoList;
    }

    /**
     * Replaces the list object. The next requestTodoList then clears and refills the list passed
     * in here, and getters return that list.
     */
    public void setTodoList(List<TodoBean> todoList) {
        this.todoList = todoList;
    }

    /**
     * Receives the link URL from requestRRXLinkUrl, called only when the server returns at least
     * one result.
     */
    public interface OnRRXLinkListener {
        void onLinkurlBack(String rrxLinkUrl);
    }

}
