/*
 * Holds the main screen's server-driven state as LiveData: the module list, package visibility,
 * gray theme, help-center flag, privacy and ad popup events, a message flag and a short link. Each
 * fetch method sends one request through MyRequestDispatch and, in the callback, writes the result
 * or a fallback into its LiveData. All of them except getH5PopDialogRequest first return early
 * when the user is not logged in. Two MediatorLiveData values are recomputed from allModels and
 * whiteList, so screens observe a derived package flag and action index instead of combining the
 * sources themselves. fetchPrivacy requests the ad popup only when the privacy popup is not to be
 * shown.
 */
package com.dallelin.hyq.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.renladex.response.FailResponse;
import com.dallelin.hyn.HynConstants;
import com.dallelin.hyn.bean.APPModelBean;
import com.dallelin.hyn.bean.BoolListResponse;
import com.dallelin.hyn.bean.GPTMsgResponse;
import com.dallelin.hyn.bean.GetGlobalConfigResponse;
import com.dallelin.hyn.bean.GlobalConfigBean;
import com.dallelin.hyn.bean.H5PopDataBean;
import com.dallelin.hyn.bean.H5PopResponse;
import com.dallelin.hyn.bean.HqwModelsResponse;
import com.dallelin.hyn.bean.StringListResponse;
import com.dallelin.hyn.bean.TrueFalseListResponse;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.hyn.net.HynHttpServerApi;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.net.MyRequestDispatch;
import com.dallelin.trade.net.subscriber.TradeSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MainViewModel extends ViewModel {

    //所有的tab; /90004 套餐
    private final MutableLiveData<List<APPModelBean>> allModels = new MutableLiveData<>(new ArrayList());

    //所有的tab; /90004 套餐
    public LiveData<List<APPModelBean>> getAllModels() {
        return allModels;
    }

    //灰度主题
    private final MutableLiveData<Boolean> appGrayTheme = new MutableLiveData<>(false);

    //灰度主题
    public MutableLiveData<Boolean> getAppGrayTheme() {
        return appGrayTheme;
    }

    //白名单--套餐管理
    private final MutableLiveData<Boolean> whiteList = new MutableLiveData<>(true);

    //是否展示帮助中心
    private final MutableLiveData<Boolean> isShowHelpCenter = new MutableLiveData<>(false);

    /**
     * Empty until fetchSMSParams receives a non-empty list; an empty or failed response leaves the
     * previous link in place.
     */
    private final MutableLiveData<String> shortLinkUrl = new MutableLiveData<>("");

    public MutableLiveData<Boolean> getIsShowHelpCenter() {
        return isShowHelpCenter;
    }

    //隐私弹窗
    private final MutableLiveData<Event<Boolean>> privacyDialog = new MutableLiveData<>();

    //c端广告弹窗
    private final MutableLiveData<Event<H5PopDataBean>> h5PopDialog = new MutableLiveData<>();

    //GPT消息
    private final MutableLiveData<Boolean> hasGptMsg = new MutableLiveData<>(false);

    //智能助手
    private final MutableLiveData<Boolean> zhinengzhushou = new MutableLiveData<>(false);
    /**
     * True only while whiteList holds and allModels contains a 90004 module; whiteList starts
     * true, so until the config arrives this flag follows the module list alone.
     */
    private final MediatorLiveData<Boolean> combinedPackageLiveData = new MediatorLiveData<>();
    /**
     * Action index derived from allModels by handleActionType: 1, 2, or -1 when neither module is
     * present.
     */
    private final MediatorLiveData<Integer> combinedActionLiveData = new MediatorLiveData<>();

    public MutableLiveData<String> getShortLinkUrl() {
        return shortLinkUrl;
    }

    public MutableLiveData<Event<Boolean>> getPrivacyDialog() {
        return privacyDialog;
    }

    public MutableLiveData<Event<H5PopDataBean>> getH5PopDialog() {
        return h5PopDialog;
    }

    public MutableLiveData<Boolean> getHasGptMsg() {
        return hasGptMsg;
    }

    /**
     * Source observers run only while the mediator has active observers, and each receives its
     * source's current value first, so the derived values are computed from the initial empty list
     * and the true whitelist at that point.
     */
    public MainViewModel() {
        // 初始化MediatorLiveData，监听whiteList和allModels的变化
        combinedActionLiveData.setValue(-1);//默认无选项卡
        combinedPackageLiveData.addSource(whiteList, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                combinedPackageLiveData.setValue(shouldShowPackage());

            }
        });
        //包含90004 show
        combinedPackageLiveData.addSource(allModels, new Observer<List<APPModelBean>>() {
            @Override
            public void onChanged(List<APPModelBean> aBoolean) {
                combinedPackageLiveData.setValue(shouldShowPackage());

            }
        });
        //包含80001优先，其次20290
        combinedActionLiveData.addSource(allModels, new Observer<List<APPModelBean>>() {
            @Override
            public void onChanged(List<APPModelBean> aBoolean) {
                combinedActionLiveData.setValue(handleActionType());
            }
        });
    }

    //根据model列表判断是否需要修改选项卡
    private int handleActionType() {
        // A match relies on List.contains, that is on APPModelBean equality with a bean built from
        // the code. With both 80001 and 20290 present, 80001 wins and the result is 1; with only
        // 20290 it is 2.
        boolean containsPackage1 = Objects.requireNonNull(allModels.getValue()).contains(new APPModelBean("80001"));
        boolean containsPackage2 = Objects.requireNonNull(allModels.getValue()).contains(new APPModelBean("20290"));
        if (containsPackage1) {
            return 1;
        } else if (containsPackage2) {
            return 2;
        } else {
            return -1;
        }
    }


    /**
     * 根据model列表判断是否展示套餐
     */
    private Boolean shouldShowPackage() {
        // Worked case: whiteList true and a 90004 bean in allModels give true; once
        // fetchGlobalConfig stores false, the whiteList source fires and the result drops to
        // false.
        Boolean isWhiteListed = whiteList.getValue();
        Boolean containsPackage = Objects.requireNonNull(allModels.getValue()).contains(new APPModelBean("90004"));
        if (isWhiteListed != null && containsPackage != null) {
            return isWhiteListed && containsPackage;
        } else {
            return false;
        }
    }

    public MediatorLiveData<Integer> getCombinedActionLiveData() {
        return combinedActionLiveData;
    }

    public LiveData<Boolean> getCombinedPackageLiveData() {
        return combinedPackageLiveData;
    }


    /**
     * Both fetches return at once when the user is not logged in, so calling this while logged out
     * changes nothing.
     */
    public void fetchAll() {
        fetchAllModelList();
        fetchGlobalConfig();
    }

    //获取智能助手权限
    private void fetchZhinengZhushouPermission() {
        if (!UserManger.getInstance().isLogin()) {
            return;
        }
        MyRequestDispatch.excute(new HynHttpServerApi().getZhinengZhushouPermission(), new TradeSubscriber<TrueFalseListResponse>() {
            @Override
            public void call(TrueFalseListResponse result) {
                if (result != null && result.getResult() != null && result.getResult().size() > 0) {
                    zhinengzhushou.setValue(result.getResult().get(0));
                } else {
                    zhinengzhushou.setValue(false);
                }
            }

            @Override
            public void fail(FailResponse result) {
                zhinengzhushou.setValue(false);
            }
        });
    }

    //隐私政策
    public void fetchPrivacy() {
        if (!UserManger.getInstance().isLogin()) {
            return;
        }
        // A true first element posts a show event and holds back the ad popup request; false, an
        // empty body or a failure all post false and then request the ad popup.
        MyRequestDispatch.excute(new HynHttpServerApi().getProtocolPop(), new TradeSubscriber<BoolListResponse>() {
            @Override
            public void call(BoolListResponse result) {
                if (result != null && result.getData() != null && !result.getData().isEmpty()) {
                    privacyDialog.setValue(new Event<>(result.getData().get(0)));
                    if (!result.getData().get(0)) {
                        getH5PopDialogRequest();
                    }
                } else {
                    privacyDialog.setValue(new Event<>(false));
                    getH5PopDialogRequest();
                }
            }

            @Override
            public void fail(FailResponse result) {
                privacyDialog.setValue(new Event<>(false));
                getH5PopDialogRequest();
            }
        });
    }

    //获取c端广告弹窗配置
    public void getH5PopDialogRequest() {
        // Observers get an event on every path: the server's bean when it asks for a popup,
        // otherwise an empty H5PopDataBean.
        MyRequestDispatch.excute(new HynHttpServerApi().geH5PopDialog(), new TradeSubscriber<H5PopResponse>() {
            @Override
            public void call(H5PopResponse result) {
                if (result != null && result.getData() != null && result.getData().isPopup()) {
                    h5PopDialog.setValue(new Event<>(result.getData()));
                } else {
                    h5PopDialog.setValue(new Event<>(new H5PopDataBean()));
                }
            }

            @Override
            public void fail(FailResponse result) {
                h5PopDialog.setValue(new Event<>(new H5PopDataBean()));
            }
        });
    }

    //获取模块权限
    public void fetchAllModelList() {
        if (!UserManger.getInstance().isLogin()) {
            return;
        }
        MyRequestDispatch.excute(new HynHttpServerApi().getAllModelList(
                        GetServerModel.getServerModelBuidler().getUserInfoBean().getUsername(),
                        GetServerModel.getServerModelBuidler().getUserInfoBean().getUserType())
                , new TradeSubscriber<HqwModelsResponse>() {
                    @Override
                    public void call(HqwModelsResponse result) {
                        // Only the first data element's module list is used; a null or empty
                        // response at any level, like a failure, stores an empty list, so the
                        // derived values fall back to false and -1.
                        if (result == null || result.getData() == null || result.getData().size() <= 0 || result.getData().get(0) == null || result.getData().get(0).getHqwModelVOList() == null) {
                            allModels.setValue(new ArrayList<>());
                        } else {
                            // Callbacks write with setValue, which LiveData allows only on the
                            // main thread, so the subscriber must deliver there.
                            allModels.setValue(result.getData().get(0).getHqwModelVOList());
                        }

                    }

                    @Override
                    public void fail(FailResponse result) {
                        allModels.setValue(new ArrayList<>());
                    }
                });
    }

    //获取配置
    public void fetchGlobalConfig() {
        if (!UserManger.getInstance().isLogin()) {
            return;
        }
        MyRequestDispatch.excute(new HynHttpServerApi().getGlobalConfig(), new TradeSubscriber<GetGlobalConfigResponse>() {
            @Override
            public void call(GetGlobalConfigResponse result) {
                // A null result or a config without its package section throws inside this try and
                // ends in the catch, which sets whiteList and the help-center flag to false.
                // Because whiteList is written first, a later exception also overrides the value
                // just stored.
                try {
                    if (result.getResult() != null && result.getResult().size() > 0) {
                        String data = result.getResult().get(0);
                        // The config arrives as a JSON string in the first result element and is
                        // parsed with Gson.
                        GlobalConfigBean globalConfigBean = new Gson().fromJson(data, GlobalConfigBean.class);
                        whiteList.setValue(globalConfigBean.getPackageX().getIsShow());
                        //是否展示帮助中心
                        if (globalConfigBean.getHelpCenter() != null) {
                            isShowHelpCenter.setValue(globalConfigBean.getHelpCenter().getIsShow());
                            // Help-center and package addresses go into shared static fields in
                            // HynConstants, built from a fixed base plus the server path. The
                            // package addresses also get a fromPage query parameter.
                            HynConstants.H5HELPCENTER = "https://h5.example/" + globalConfigBean.getHelpCenter().getUrl();
                        }
                        //套餐相关url
                        HynConstants.H5PACKAGEDETAILLINK = "https://h5.example/" + globalConfigBean.getPackageX().getDetailUrl() + "?fromPage=haomaiqi";
                        HynConstants.H5PACKAGELISTLINK = "https://h5.example/" + globalConfigBean.getPackageX().getListUrl() + "?fromPage=haomaiqi";
                        // The gray theme flag changes only after a fully parsed config; on every
                        // fallback path it keeps its last value, which is false at start.
                        appGrayTheme.setValue(globalConfigBean.isGrayTheme());
                    } else {
                        whiteList.setValue(false);
                        isShowHelpCenter.setValue(false);
                    }
                } catch (Exception e) {
                    whiteList.setValue(false);
                    isShowHelpCenter.setValue(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(FailResponse result) {
                // Unlike the empty and error paths, a failed request resets only whiteList and
                // leaves the help-center flag as it was.
                whiteList.setValue(false);
            }
        });
    }

    //是否有GPT消息
    public void fetchGPTMsg(String tabName) {
        if (!UserManger.getInstance().isLogin()) {
            return;
        }
        MyRequestDispatch.excute(new HynHttpServerApi().checkGPTMsg(tabName), new TradeSubscriber<GPTMsgResponse>() {
            @Override
            public void call(GPTMsgResponse result) {
                try {
                    // Any non-empty result list counts as having messages; the list contents are
                    // not read.
                    if (result != null && result.getResult() != null && result.getResult().size() > 0) {
                        hasGptMsg.setValue(true);
                    } else {
                        hasGptMsg.setValue(false);
                    }
                } catch (Exception e) {
                    hasGptMsg.setValue(false);
                    e.printStackTrace();

                }
            }

            @Override
            public void fail(FailResponse result) {
                hasGptMsg.setValue(false);
            }
        });
    }


    //获取短链
    public void fetchSMSParams(String smsRequest) {
        if (!UserManger.getInstance().isLogin()) {
            return;
        }
        MyRequestDispatch.excute(new HynHttpServerApi().getShortLinkUrl(smsRequest), new TradeSubscriber<StringListResponse>() {


            @Override
            public void call(StringListResponse result) {
                if (result != null && result.getData() != null && !result.getData().isEmpty()) {
                    shortLinkUrl.setValue(result.getData().get(0));
                }
            }

            @Override
            public void fail(FailResponse result) {

            }
        });
    }
}
