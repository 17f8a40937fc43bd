/*
 * Builds the app's home page. onCreateView inflates the layout, binds the views, creates the
 * presenter, adds the section views to a content column and asks the presenter to refresh.
 * onViewCreated then subscribes to the activity-scoped MainViewModel, which drives the floating
 * assistant icon, the model list and the new-message flag. The presenter answers through the
 * HyqPageView refresh methods, and each one passes its data to a single section view. hideAndShow
 * picks the bound or unbound header from the account state in GetServerModel. A main-thread
 * Handler polls the view model every 30 seconds while the icon is in its assistant state, and
 * EventBus and UserManger push the provider-arrow and unread-count events.
 */
package com.dallelin.hyq.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.hjq.toast.Toaster;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.hyn.HynUtils;
import com.dallelin.hyn.bean.APPModelBean;
import com.dallelin.hyn.bean.FuwushangBean;
import com.dallelin.hyn.bean.GetConfigPopupResponse;
import com.dallelin.hyn.bean.ProjectListReponse;
import com.dallelin.hyn.bean.UserInfoBean;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.hyq.presenter.impl.HyqMainPagePresenterImpl;
import com.dallelin.hyq.presenter.impl.OnlyUserInfoListener;
import com.dallelin.hyq.subview.HyqAIView;
import com.dallelin.hyq.subview.HyqBlankView;
import com.dallelin.hyq.subview.HyqH5View;
import com.dallelin.hyq.subview.HyqHotActivitiesView;
import com.dallelin.hyq.subview.HyqHotProductView;
import com.dallelin.hyq.subview.HyqMainItemView;
import com.dallelin.hyq.subview.HyqMessageView;
import com.dallelin.hyq.subview.HyqModelView;
import com.dallelin.hyq.subview.HyqProjectView;
import com.dallelin.hyq.subview.HyqTeSeFuWuView;
import com.dallelin.hyq.subview.HyqTitleView;
import com.dallelin.hyq.subview.HyqYQGLView;
import com.dallelin.hyq.util.CustomSettingDialogUtil;
import com.dallelin.hyq.util.DialogXUtil;
import com.dallelin.hyq.viewapi.HyqPageView;
import com.dallelin.hyq.viewmodel.MainViewModel;
import com.dallelin.hyq.widget.AutoDrawableTextview;
import com.dallelin.hyq.widget.DrawableTextView;
import com.dallelin.hyq.widget.FuwushangPopWindow;
import com.dallelin.iot.R;
import com.dallelin.trade.entity.user.PersonalInfoBean;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.model.ZhugeModel;
import com.dallelin.trade.net.bean.user.CustomerBean;
import com.dallelin.trade.receiver.HyqJPushBean;
import com.dallelin.trade.utils.AppUtils;
import com.dallelin.trade.view.MySmartRefreshLayout;
import com.dallelin.utils.ScreenUtil;
import com.dallelin.utils.StringUtil;
import com.ypx.imagepicker.utils.PStatusBarUtil;
import com.ypx.imagepicker.utils.PViewSizeUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves both as the presenter's HyqPageView and as UserManger's unread-count listener. The
 * presenter must be attached before refresh is called, because its results come back through the
 * methods here.
 */
public class HyqFragment extends BaseHyqFragment implements HyqPageView,
        UserManger.IRefushMsgCount {

    /**
     * Vertical column that addView fills; the order of the addView calls is the order of the
     * sections on screen.
     */
    private LinearLayout contentLayout;
    private NestedScrollView nestedScrollView;
    private AppBarLayout appBarLayout;
    private DrawableTextView fuwushangName;
    private View zhanwei;
    private LinearLayout ll_notify;
    private View fengexian;
    private LinearLayout ll_company_name;
    /**
     * Anchor for the service-provider popup; setListener shifts it down by the status bar height.
     */
    private View fuwushang_root;
    private View fuwushangRootNobind;
    private LinearLayout fuwushangClick;
    /**
     * Pull-to-refresh container; its listener reloads user info before refreshing anything else.
     */
    private MySmartRefreshLayout refreshLayout;
    private LinearLayout ll_qiehuangongsi;
    /**
     * Floating icon whose image, click target and visibility are rewritten each time the
     * combined-action LiveData emits.
     */
    private ImageView img_zhuanshuguanjia;
    /**
     * Unread badge in the bound header; its measured width sets the end margin of img_go2 in
     * onMsgCountChange.
     */
    private TextView unreadFlagView;
    /**
     * Unread badge in the unbound header; it is shown and hidden together with unreadFlagView.
     */
    private TextView tv_msg_count_nobind;
    /**
     * Bound-account page; hideAndShow keeps exactly one of fl_bind and fl_unBind visible.
     */
    private FrameLayout fl_bind;
    private RelativeLayout fl_unBind;
    private LinearLayout llSheneCompany;
    private LinearLayout llFuwushang;
    private ImageView message;
    private View zhuangtailan;
    private ImageView messageNoBind;
    private ImageView img_nobind;

    private ImageView img_shehezhong;
    private ImageView img_go;
    private ImageView img_go2;
    /**
     * Unbound header row; it gets a status-bar top margin and opens the message list when tapped.
     */
    private RelativeLayout rlNobindLayout;
    private AutoDrawableTextview tv_company_name;
    private DrawableTextView tv_username;
    private LinearLayout hyqFuwushangTitle;

    //title view
    private HyqMainItemView hyqTitleView;
    //hyng工具
    private HyqMainItemView ygglView;
    //模块
    private HyqMainItemView hyqModelView;
    private HyqMainItemView blankView;
    /**
     * Receives to-do card data from refreshTodoCard and is hidden on every onPause.
     */
    private HyqMainItemView aiView;
    //营销活动
    private HyqMainItemView hyqProjectView;
    //消息通知
    private HyqMainItemView hyqMessageView;
    //热门活动
    private HyqMainItemView hyqPopularActivitiesView;
    //热门好商品
    private HyqMainItemView hotProductView;
    //专属特色服务
    private HyqMainItemView tesefuwuView;
    //H5
    private HyqMainItemView h5View;
    private HyqMainItemView hangyezhishuView;
    /**
     * Built once in onCreateView; picking a provider in it asks the presenter to switch company.
     */
    private FuwushangPopWindow popWindow;
    /**
     * Survives view recreation as a fragment field, so onCreateView builds it only when it is
     * still null.
     */
    private HyqMainPagePresenterImpl presenter;
    /**
     * Scoped to the activity through requireActivity, so the same instance is shared with anything
     * else in that activity that asks for MainViewModel.
     */
    private MainViewModel viewModel;

    /**
     * True only while the combined action is 1; the hasGptMsg observer ignores updates unless it
     * is set.
     */
    private boolean isGptState = false;
    /**
     * Click time in milliseconds as a string, set when the assistant icon is tapped in state 1. It
     * stays null until the first tap, and every poll passes it to fetchGPTMsg.
     */
    private String timeStamp;
    /**
     * Every message, whatever its what, fetches and then posts message 1 again after 30000 ms, so
     * one send starts a loop that only removeCallbacksAndMessages(null) stops. For example, a send
     * at 0 s polls at 0, 30 and 60 s, and so on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // viewModel is assigned in onViewCreated before the observer can post the first
            // message, so it is set here.
            viewModel.fetchGPTMsg(timeStamp);
            mHandler.sendEmptyMessageDelayed(1, 30000);
        }
    };

    /**
     * Runs after onCreateView, so every view the observers touch is already bound. Using
     * getViewLifecycleOwner detaches the observers when the view is destroyed.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        // Action 1 shows the assistant icon and starts polling, action 2 shows the butler icon,
        // and any other value, or an account that isn't a Hyn account, hides the icon.
        viewModel.getCombinedActionLiveData().observe(getViewLifecycleOwner(),new Observer<Integer>() {
            @Override
            public void onChanged(Integer action) {
                // First resets the icon to a visible default with the online-service image and
                // link. Cases 1 and 2 then replace the image and the click, and the other branches
                // hide the icon.
                img_zhuanshuguanjia.setVisibility(View.VISIBLE);
                img_zhuanshuguanjia.setImageResource(R.mipmap.icon_zaixiankefu);
                img_zhuanshuguanjia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HynUtils.enterH5Page(getActivity(),
                                "https://workbench-fat.example/agent-runtime-mobile/c8cea5ccad8c4d5fa2863b9947bcc42a");
                    }
                });
                // Stops any earlier polling chain before case 1 restarts it. Because each message
                // reschedules itself, a second send without this clear would leave two chains
                // running and double the poll rate.
                mHandler.removeCallbacksAndMessages(null);
                if (GetServerModel.getServerModelBuidler().isHynAccount()) {
                    switch (action){
                        case 2:
                            isGptState = false;
                            img_zhuanshuguanjia.setImageResource(R.mipmap.icon_zhuanshuguanjia);
                            img_zhuanshuguanjia.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ZhugeModel.clickJinGangQu(getActivity(), "专属管家");
                                    enterH5Page("https://mobile-prod.example/subPages/butler/butler");
                                }
                            });
                            mHandler.removeCallbacksAndMessages(null);
                            // Cancels a pulse left over from an earlier new-message state and puts
                            // the scale back to 1.
                            cacelAnimator(img_zhuanshuguanjia);
                            break;
                        case 1:
                            isGptState = true;
                            img_zhuanshuguanjia.setImageResource(R.mipmap.icon_zhinengzhushou);
                            img_zhuanshuguanjia.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The click time recorded here is what later polls send to
                                    // fetchGPTMsg.
                                    timeStamp = System.currentTimeMillis()+"";
                                    enterH5Page("https://mobile-prod.example/subPagesB/pages/gpt/index");
                                }
                            });
                            // Polls at once; handleMessage then repeats every 30 seconds.
                            mHandler.sendEmptyMessage(1);
                            break;
                        default:
                            isGptState = false;
                            mHandler.removeCallbacksAndMessages(null);
                            img_zhuanshuguanjia.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    isGptState = false;
                    mHandler.removeCallbacksAndMessages(null);
                    img_zhuanshuguanjia.setVisibility(View.GONE);
                }
            }
        });

        // Any change to the model list rebuilds the title and hyng tool sections from the latest
        // data.
        viewModel.getAllModels().observe(getViewLifecycleOwner(),new Observer<List<APPModelBean>>() {
            @Override
            public void onChanged(List<APPModelBean> appModelBeans) {
                refreshTitle();
                refreshYQGL();
            }
        });

        viewModel.getHasGptMsg().observe(getViewLifecycleOwner(),new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasMsg) {
                // Outside the assistant state the icon shows the butler or default image, and this
                // early return keeps it from being overwritten.
                if (!isGptState) {
                    return;
                }
                // With new messages the icon switches to its active image and pulses; otherwise it
                // goes back to the plain image at normal scale.
                if (hasMsg) {
                    img_zhuanshuguanjia.setImageResource(R.mipmap.icon_zhinengzhushou_active);
                    setScaleXAnimator(img_zhuanshuguanjia);
                } else {
                    img_zhuanshuguanjia.setImageResource(R.mipmap.icon_zhinengzhushou);
                    cacelAnimator(img_zhuanshuguanjia);
                }
            }
        });
    }

    /**
     * Every section view shares one presenter, and only five are added to contentLayout, in the
     * order title, tools, modules, messages, H5. The others are still built because
     * refreshProject, refreshHotProduct, refreshTodoCard and onPause call them. This must run
     * before hideAndShow, which uses ygglView and h5View.
     */
    private void addView(){
        h5View = new HyqH5View(getActivity(), presenter);
        hyqTitleView = new HyqTitleView(getActivity(), presenter);
        ygglView = new HyqYQGLView(getActivity(), presenter);
        hyqModelView = new HyqModelView(getActivity(), presenter);
        blankView = new HyqBlankView(getActivity(), presenter);
        aiView = new HyqAIView(getActivity(), presenter);
        hyqProjectView = new HyqProjectView(getActivity(), presenter);
        hyqMessageView = new HyqMessageView(getActivity(), presenter);
        hyqPopularActivitiesView = new HyqHotActivitiesView(getActivity(), presenter);
        hotProductView = new HyqHotProductView(getActivity(), presenter);
        tesefuwuView = new HyqTeSeFuWuView(getActivity(), presenter);

        contentLayout.addView(hyqTitleView.getView());
        contentLayout.addView(ygglView.getView());
        contentLayout.addView(hyqModelView.getView());
        contentLayout.addView(hyqMessageView.getView());
        contentLayout.addView(h5View.getView());

    }

    /**
     * Shows the presenter's failure text as a toast; a null or empty message shows nothing.
     */
    @Override
    public void toDoFail(String msg) {
        if(!TextUtils.isEmpty(msg)){
            Toaster.show(msg);
        }
    }

    /**
     * UserManger may call this off the main thread, so the work is posted to the UI thread. A
     * detached fragment returns early.
     */
    @Override
    public void onMsgCountChange(String msgCount) {
      if (getActivity() == null) {
          return;
      }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fragment can detach between posting and running, so the activity is checked
                // again.
                if (getActivity() == null) {
                    return;
                }
                // The badges are bound in onCreateView; a count that arrives before then is
                // dropped.
                if (unreadFlagView == null || tv_msg_count_nobind == null) {
                    return;
                }
                // A non-empty count shows the same text in the bound and unbound badges.
                if (StringUtil.isNotEmpty(msgCount)) {
                    unreadFlagView.setVisibility(View.VISIBLE);
                    unreadFlagView.setText(msgCount);
                    // The badge width is only known after layout, so the margin is set in a post.
                    // A badge 24 px wide with 10 dp converting to 30 px gives img_go2 a 54 px end
                    // margin.
                    unreadFlagView.post(new Runnable() {
                        @Override
                        public void run() {
                           if (getActivity() == null) {
                               return;
                           }
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img_go2.getLayoutParams();
                            layoutParams.setMarginEnd(unreadFlagView.getWidth() + ScreenUtil.dip2px(getActivity(), 10));
                            img_go2.setLayoutParams(layoutParams);
                        }
                    });
                    tv_msg_count_nobind.setVisibility(View.VISIBLE);
                    tv_msg_count_nobind.setText(msgCount);
                }else {
                    unreadFlagView.setVisibility(View.GONE);
                    tv_msg_count_nobind.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img_go2.getLayoutParams();
                    layoutParams.setMarginEnd(ScreenUtil.dip2px(getActivity(),14));
                    img_go2.setLayoutParams(layoutParams);
                }
                img_go2.requestLayout();
            }
        });
    }

    /**
     * Binds every view before the presenter is made. After that the order matters: addView needs
     * presenter and contentLayout, setListener and hideAndShow need the section views, and refresh
     * comes last so its callbacks find the views ready.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragement_hyq_main_layout, null);
        contentLayout = inflate.findViewById(R.id.main_content_layout);
        nestedScrollView = inflate.findViewById(R.id.sv_content);
        appBarLayout = inflate.findViewById(R.id.fragment_main_app_bar_layout);
        fuwushangClick = inflate.findViewById(R.id.ll_fuwushang_click);
        fuwushangName = inflate.findViewById(R.id.tv_fuwushang_name);
        zhanwei = inflate.findViewById(R.id.v_zhanwei);
        ll_notify = inflate.findViewById(R.id.ll_notify);
        fengexian = inflate.findViewById(R.id.v_fengexian_hyq_title);
        ll_company_name = inflate.findViewById(R.id.ll_company_name);
        fuwushang_root = inflate.findViewById(R.id.rl_fuwushang_root);
        //fuwushang_root_nobind 服务商抬头
        fuwushangRootNobind = inflate.findViewById(R.id.rl_fuwushang_root_no_bind);
        refreshLayout = inflate.findViewById(R.id.refresh_hyq);
        ll_qiehuangongsi = inflate.findViewById(R.id.ll_qiehuangongsi);
        img_zhuanshuguanjia = inflate.findViewById(R.id.img_zhuanshuguanjia);
        unreadFlagView = inflate.findViewById(R.id.t_main_page_title_bar_unread_flag_view);
        tv_msg_count_nobind = inflate.findViewById(R.id.tv_msg_count_nobind);
        img_nobind = inflate.findViewById(R.id.img_nobind);
        img_shehezhong = inflate.findViewById(R.id.img_shehezhong1);
        img_go = inflate.findViewById(R.id.img_go1);
        img_go2 = inflate.findViewById(R.id.img_go2);
        llFuwushang = inflate.findViewById(R.id.ll_fuwushang);
        message = inflate.findViewById(R.id.t_main_page_title_bar_message);
        zhuangtailan = inflate.findViewById(R.id.view_ztl);
        messageNoBind = inflate.findViewById(R.id.t_main_page_title_bar_message_nobind);
        messageNoBind = inflate.findViewById(R.id.t_main_page_title_bar_message_nobind);
        tv_company_name = inflate.findViewById(R.id.tv_company_name);
        tv_username = inflate.findViewById(R.id.tv_username);
        fl_bind = inflate.findViewById(R.id.hyq_main_page_view);
        fl_unBind = inflate.findViewById(R.id.fl_nobind);
        rlNobindLayout = inflate.findViewById(R.id.rl_nobind_layout);
        llSheneCompany = inflate.findViewById(R.id.ll_shene_company);
        hyqFuwushangTitle = inflate.findViewById(R.id.hyq_fuwushang_title);

        if(presenter == null){
            presenter = new HyqMainPagePresenterImpl(getActivity());
            presenter.onAttch(this);
        }

        addView();
        setListener();
        hideAndShow();

        // EventBus throws if the same subscriber registers twice, and this method runs again
        // whenever the view is recreated, so registration is checked first.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // Makes this fragment the one UserManger notifies about unread-count changes.
        UserManger.getInstance().setIRefushMsgCount(this);

        // Attaches the presenter and starts the first load; results arrive through the HyqPageView
        // callbacks.
        if(presenter != null) {
            presenter.onAttch(this);
            presenter.refresh();
        }

        // Created once and anchored on fuwushang_root; a selection passes the chosen bean to
        // requestChangeCompany.
        if(popWindow == null){
            popWindow = new FuwushangPopWindow(getActivity(), fuwushang_root, new FuwushangPopWindow.OnFuwushangClickListener() {
                @Override
                public void OnFuwushangClick(FuwushangBean bean) {
                    if(presenter != null) {
                        presenter.requestChangeCompany(bean);
                    }
                }
            });
        }
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Hides the AI section every time the page leaves the foreground.
        aiView.setVisibility(View.GONE);
        super.onPause();
    }

    /**
     * Stops the polling loop and drops the EventBus subscription when the fragment itself is
     * destroyed, not just its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Moves each header view down by the status bar height, then attaches the scroll, refresh and
     * click handlers.
     */
    private void setListener(){
        //title
        PViewSizeUtils.setMarginTop(fuwushang_root, PStatusBarUtil.getStatusBarHeight(getContext()));
        PViewSizeUtils.setMarginTop(zhuangtailan, PStatusBarUtil.getStatusBarHeight(getContext()));
        PViewSizeUtils.setMarginTop(rlNobindLayout, PStatusBarUtil.getStatusBarHeight(getContext()));
        PViewSizeUtils.setMarginTop(llFuwushang, PStatusBarUtil.getStatusBarHeight(getContext()));


        // popWindow is created later in onCreateView, but it is only read on a tap, by which time
        // it exists.
        fuwushangClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.updateList(fuwushang_root);
            }
        });

         //scrollView滑动事件
         //判断是否大于Android 23
        if (Build.VERSION.SDK_INT >= 23) {
            nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // At the top the app bar is fully transparent. Below that, alpha grows
                    // linearly and the scroll is capped at 150: scrollY 75 gives 255*75/150 = 127,
                    // and 150 or more gives 255.
                    if(scrollY == 0){
                        appBarLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                    }else {
                        //滑动150以上，状态栏透明度为255
                        scrollY = scrollY > 150 ? 150 : scrollY;
                        //透明度计算公式
                        int alpha = 255 * scrollY / 150;
                        alpha = Math.min(alpha, 255);
                        appBarLayout.setBackgroundColor(Color.argb(alpha,255,255,255));
                    }
                }
            });
        }

        // Reloads user info first. The callback then refreshes the presenter, the view model and
        // the unread count whether or not the reload succeeded, and finishRefresh(1000) closes the
        // spinner after 1000 ms.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                GetServerModel.getServerModelBuidler().getUserInfo(new OnlyUserInfoListener() {
                    @Override
                    public void getHynUserInfo(boolean isSuccess, UserInfoBean data, PersonalInfoBean personalInfoBean, String msg) {
                        torefush();
                        viewModel.fetchAll();
                        refreshLayout.finishRefresh(1000);
                        UserManger.getInstance().getUnReadMsgCount(null);
                    }
                });
            }
        });
        img_nobind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterH5Page("https://mobile-prod.example/pages/confirm-cusInfo/confirm-cusInfo/confirm-cusInfo");
            }
        });
        // Opens the test settings dialog only when AppUtils reports a fat, dev or uat build. It
        // returns true in every case, so a long press never also fires the click.
        message.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(AppUtils.isFat() || AppUtils.isDev() || AppUtils.isUat()){
                    CustomSettingDialogUtil.getInstance().showTestDialog(requireActivity());
                    return true;
                }
                return true;
            }
        });
        // The message icon, ll_notify and rlNobindLayout all send the same tracking event and open
        // the same message list page.
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZhugeModel.clickMsg(getContext(), "好用气-消息通知");
                enterH5Page("https://mobile-prod.example/subPages/my-message/list/list");
            }
        });
        ll_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZhugeModel.clickMsg(getContext(), "好用气-消息通知");
                enterH5Page("https://mobile-prod.example/subPages/my-message/list/list");
            }
        });
        rlNobindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZhugeModel.clickMsg(getContext(), "好用气-消息通知");
                enterH5Page("https://mobile-prod.example/subPages/my-message/list/list");
            }
        });
        // Tracks the switch using the current customer name, then opens the company switch page.
        ll_company_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZhugeModel.clickQiehuangongsi(getContext(), GetServerModel.getServerModelBuidler().getUserInfoBean().getCustomerName());
                enterH5Page("https://mobile-prod.example/pages/switch-bp/switch/switch?source=好用气");
            }
        });

        //智能助手内容
        img_zhuanshuguanjia.setVisibility(View.VISIBLE);
        // Initial assistant target; the combined-action observer replaces this click and image as
        // soon as it emits.
        img_zhuanshuguanjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HynUtils.enterH5Page(getActivity(),
                        "https://workbench.example/agent-runtime-mobile/45ce5d153a3f4be6b84f074a3e58694c");
            }
        });
    }

    /**
     * A Hyn account shows the bound page, hides the review marker and arrow, hides the tools
     * section for project accounts and reloads the H5 section. Any other account shows the unbound
     * page in one of two states: under review, or not yet bound.
     */
    private void hideAndShow(){
        if(GetServerModel.getServerModelBuidler().isHynAccount()){
            img_shehezhong.setVisibility(View.GONE);
            img_go.setVisibility(View.GONE);
            fl_bind.setVisibility(View.VISIBLE);
            fl_unBind.setVisibility(View.GONE);
            // Project accounts lose the tools section, and nothing here makes it visible again on
            // a later call.
            if(GetServerModel.getServerModelBuidler().isProjectAccount()) {
                //隐藏hyng工具
                ygglView.setVisibility(View.GONE);
            }
            h5View.refresh();
        }else {
            // Unbound accounts never show the floating assistant icon.
            img_zhuanshuguanjia.setVisibility(View.GONE);
            fl_bind.setVisibility(View.GONE);
            fl_unBind.setVisibility(View.VISIBLE);
            tv_username.setCompoundDrawables(null, null, null, null);
            // Both unbound states reset the company row's margins to zero.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llSheneCompany.getLayoutParams();
            // Under review, the header shows the customer name with a review marker and arrow, and
            // ll_qiehuangongsi opens the switch page.
            if(GetServerModel.getServerModelBuidler().isHynExamine()) {
                tv_username.setText(GetServerModel.getServerModelBuidler().getUserInfoBean().getCustomerName());
                img_shehezhong.setVisibility(View.VISIBLE);
                img_go.setVisibility(View.VISIBLE);
                llFuwushang.setVisibility(View.VISIBLE);
                rlNobindLayout.setVisibility(View.VISIBLE);
                layoutParams.setMargins(0,0,0,0);
                llSheneCompany.setLayoutParams(layoutParams);
                //审核中
                ll_qiehuangongsi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ZhugeModel.clickQiehuangongsi(getContext(), GetServerModel.getServerModelBuidler().getUserInfoBean().getCustomerName());
                        enterH5Page("https://mobile-prod.example/pages/switch-bp/switch/switch?source=好用气");
                    }
                });
            }else {
                //去绑定
                layoutParams.setMargins(0,0,0,0);
                llSheneCompany.setLayoutParams(layoutParams);
                rlNobindLayout.setVisibility(View.VISIBLE);
                llFuwushang.setVisibility(View.VISIBLE);
                img_shehezhong.setVisibility(View.GONE);
                img_go.setVisibility(View.GONE);
                String customerName = "";
                // Prefers the personal name and falls back to the customer name. With no customer
                // the greeting ends in an empty string; a blank personal name and a customer name
                // of Acme gives the greeting followed by Acme.
                CustomerBean customer = UserManger.getInstance().getUserMessage().getCustomer();
                if (customer != null && !TextUtils.isEmpty(customer.getCustomerPersonalName())) {
                    customerName = customer.getCustomerPersonalName();
                } else if(customer != null){
                    customerName = customer.getCustomerName();
                }
                tv_username.setText("您好，"+customerName);
                // Removes any switch click left over from the under-review state.
                ll_qiehuangongsi.setOnClickListener(null);
            }
        }

    }

    @Override
    public void torefush() {
        super.torefush();
        if(presenter != null) {
            presenter.refresh();
        }

    }

    /**
     * Public hook that may be called before onCreateView has created h5View, so h5View is
     * null-checked first.
     */
    public void refreshH5(){
        if(h5View != null){
            h5View.refresh();
        }
    }

    /**
     * Delivered on the main thread. For fuwushang_list the payload is a boolean: true puts the
     * arrow on the provider name, false removes it. Other event types are ignored.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleData(MessageEvent messageEvent) {
        switch (messageEvent.getTYPE()){
            case "fuwushang_list":
                 boolean status = (boolean)messageEvent.getMsg();
                 if(status){
                     Drawable drawable = getResources().getDrawable(R.mipmap.ic_service_arrow);
                     fuwushangName.setCompoundDrawablesWithIntrinsicBounds(null,null, drawable, null);
                 }else {
                     fuwushangName.setCompoundDrawablesWithIntrinsicBounds(null,null, null, null);
                 }
                 // Recomputes the drawable bounds after the compound drawable changes.
                 fuwushangName.setDrawableSize();
                break;
        }
    }

    @Override
    public void refreshPage() {
        // Re-runs the bound/unbound header choice after the account state changes.
        hideAndShow();
    }

    @Override
    public void refreshTitle() {
        hyqTitleView.handleData();
    }

    @Override
    public void refreshYQGL() {
        ygglView.handleData();
    }

    @Override
    public void refreshYQGLMeter() {
        // addView always builds ygglView as a HyqYQGLView, so this cast holds.
        HyqYQGLView yqglView = (HyqYQGLView)ygglView;
        yqglView.handleMeterData();
    }

    @Override
    public void refreshModels() {
        // Updates the company name and provider name from the current user info before the modules
        // section is rebuilt.
        tv_company_name.setAutoTitle(GetServerModel.getServerModelBuidler().getUserInfoBean().getCustomerName());
        fuwushangName.setText(GetServerModel.getServerModelBuidler().getUserInfoBean().getCompany());
        hyqModelView.handleData();
        ZhugeModel.setSuperProperty();
    }

    @Override
    public void refreshNews() {
        hyqMessageView.handleData();
    }

    @Override
    public void refreshRMHD() {
        hyqPopularActivitiesView.handleData();
    }

    @Override
    public void refreshProject(ProjectListReponse.ProjectItem item) {
        // Shows the project section only when an item exists and the user type is "2"; otherwise
        // the section is hidden.
        if(item == null || !"2".equals(GetServerModel.getServerModelBuidler().getUserInfoBean().getUserType())){
           hyqProjectView.setVisibility(View.GONE);
        }else if(item != null){
           hyqProjectView.setVisibility(View.VISIBLE);
            HyqProjectView hyqProjectView1 = (HyqProjectView)hyqProjectView;
            hyqProjectView1.handleData(item);
        }else {
            hyqProjectView.setVisibility(View.GONE);
        }

    }

    @Override
    public void refreshHotProduct() {
        hotProductView.handleData();
    }

    @Override
    public void refreshTeSeFuwu() {
        tesefuwuView.handleData();
    }

    @Override
    public void refreshTodoCard() {
        aiView.handleData();
    }

    @Override
    public void refreshConfigPopup(GetConfigPopupResponse.PopupInfo data) {
        HyqJPushBean bean = new HyqJPushBean();
        bean.setTitle(data.getTitle());
        bean.setContent(data.getBriefContent());
        bean.setUri(data.getDetailPageUrl());
        bean.setPopWinImg(data.getPopWinImg());
        // The numeric id is turned into a string by concatenation.
        bean.setId(data.getId()+"");
        if(bean.isImagePopup()){
            DialogXUtil.getInstance().showHyqImagePopup1(getActivity(), bean, new DialogXUtil.OnPopupClickListener() {
                @Override
                public void onOkClick(HyqJPushBean hyqJPushBean) {
                    presenter.configIgnore(hyqJPushBean.getId()+"");
                    enterH5Page(hyqJPushBean.getUri());
                }

                @Override
                public void onIgnoreClick(String id) {
                    presenter.configIgnore(id);
                }

            });
        }else {
            DialogXUtil.getInstance().showHyqMessgaeDialog(getActivity(), bean, new DialogXUtil.OnPopupClickListener() {
                @Override
                public void onOkClick(HyqJPushBean hyqJPushBean) {
                    presenter.configIgnore(hyqJPushBean.getId()+"");
                    enterH5Page(hyqJPushBean.getUri());
                }

                @Override
                public void onIgnoreClick(String id) {
                    presenter.configIgnore(id);
                }
            });
        }

    }

    @Override
    public void refreshChoujiangPopup(String imgUrl) {
        DialogXUtil.getInstance().showHyqImagePopup2(getActivity(), imgUrl, new DialogXUtil.OnPopupClickListener() {
            @Override
            public void onOkClick(HyqJPushBean hyqJPushBean) {
                presenter.requestRRXLinkUrl(new HyqMainPagePresenterImpl.OnRRXLinkListener() {
                    @Override
                    public void onLinkurlBack(String h5Url) {
                        enterRRXH5Page(h5Url);
                    }
                });
            }

            @Override
            public void onIgnoreClick(String id) {
                //点云抽奖不忽略
            }
        });
    }

    /**
     * Scales the color's alpha into 40–100% of its value while keeping RGB. Fraction 0 gives
     * 0.4×alpha and 1 keeps alpha; alpha 255 at fraction 0.5 gives 255×0.7, truncated to 178.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);
        alpha = (int) (alpha * (0.4f + fraction * (1 - 0.4f)));
        return Color.argb(alpha, red, green, blue);
    }


    /**
     * One set shared by setScaleXAnimator and cacelAnimator, so a cancel stops whichever pulse is
     * running.
     */
    AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Pulses the icon 1.0→1.2→1.0 on both axes over 1 s, repeating in reverse without end until
     * cacelAnimator. The null check reads the field, which the parameter shadows.
     */
    private void setScaleXAnimator(ImageView img_zhuanshuguanjia) {
        if(this.img_zhuanshuguanjia == null){
            return;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(img_zhuanshuguanjia, "scaleX", 1.0f, 1.2f, 1.0f);
        scaleX.setDuration(1000);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(img_zhuanshuguanjia, "scaleY", 1.0f, 1.2f, 1.0f);
        scaleY.setDuration(1000);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    /**
     * Cancelling can leave the view at a mid-pulse scale, so both axes are set back to 1.
     */
    private void cacelAnimator(ImageView img_zhuanshuguanjia) {
        if(this.img_zhuanshuguanjia == null){
            return;
        }
        animatorSet.cancel();
        img_zhuanshuguanjia.setScaleX(1f);
        img_zhuanshuguanjia.setScaleY(1f);
    }
}
