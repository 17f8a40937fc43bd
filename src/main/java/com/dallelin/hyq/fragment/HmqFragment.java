package com.dallelin.hyq.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.hjq.toast.Toaster;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.hyn.bean.FuwushangBean;
import com.dallelin.hyn.bean.UserInfoBean;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.hyq.presenter.impl.HmqMainPagePresenterImpl;
import com.dallelin.hyq.presenter.impl.OnlyUserInfoListener;
import com.dallelin.hyq.subview.HmqBannerView;
import com.dallelin.hyq.subview.HmqH5View;
import com.dallelin.hyq.subview.HmqMainItemView;
import com.dallelin.hyq.subview.HmqMarketView;
import com.dallelin.hyq.subview.HmqProductView;
import com.dallelin.hyq.subview.HmqUnBindView;
import com.dallelin.hyq.viewapi.HmqPageView;
import com.dallelin.hyq.viewmodel.MainViewModel;
import com.dallelin.hyq.widget.AutoDrawableTextview;
import com.dallelin.hyq.widget.DrawableTextView;
import com.dallelin.hyq.widget.FuwushangPopWindow;
import com.dallelin.iot.R;
import com.dallelin.trade.entity.user.PersonalInfoBean;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.model.ZhugeModel;
import com.dallelin.trade.net.bean.user.CustomerBean;
import com.dallelin.trade.view.MySmartRefreshLayout;
import com.dallelin.utils.StringUtil;
import com.ypx.imagepicker.utils.PStatusBarUtil;
import com.ypx.imagepicker.utils.PViewSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HmqFragment extends BaseHyqFragment implements HmqPageView , UserManger.IRefushMsgCount {
    private HmqMainItemView bannerView;
    private HmqMainItemView h5View;
    private HmqMainItemView packageView;
    private HmqMainItemView productView;
    private HmqMainItemView hmqUnBindView;
    private LinearLayout contentLayout;
    private NestedScrollView nestedScrollView;
    private LinearLayout fuwushangClick;
    private LinearLayout nobind_content;
    private LinearLayout hmqFuwushangTitle;
    private View fuwushang_root;
    private View rlNobindLayout;
    private View zhanwei;
    private View zhuangtailan;
    private View fuwushangRootNobind;
    private AppBarLayout appBarLayout;
    private View fengexian;
    private HmqMainPagePresenterImpl presenter;
    private MySmartRefreshLayout refreshLayout;
    private LinearLayout ll_title_qiehuangongsi;
    private DrawableTextView fuwushangName;
    private DrawableTextView tv_username;
    private AutoDrawableTextview tv_company_name;
    private FrameLayout fl_bind;
    private RelativeLayout fl_unBind;

    private ImageView img_shehezhong;
    private ImageView img_go;
    private ImageView img_go2;

    private ImageView messageNoBind;
    private ImageView img_noBind;
    private ImageView message;
    private TextView unreadFlagView;
    private TextView tv_msg_count_nobind;
    private LinearLayout llFuwushang;
    private LinearLayout llSheneCompany;

    private LinearLayout ll_company_name;
    private LinearLayout ll_notify;
    private LinearLayout ll_qiehuangongsi;

    private FuwushangPopWindow popWindow;

    private MainViewModel viewModel;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
    }

    private void addView() {
        h5View = new HmqH5View(getActivity(), presenter);
        bannerView = new HmqBannerView(getActivity(), presenter);
        hmqUnBindView = new HmqUnBindView(getActivity(), presenter);
        packageView = new HmqMarketView(getActivity(), presenter);
        productView = new HmqProductView(getActivity(), presenter);
        contentLayout.addView(h5View.getView());
    }


    /**
     * 失败
     */
    @Override
    public void toDoFail(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toaster.show(message);
        }
    }

    @Override
    public void onMsgCountChange(final String count) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (unreadFlagView != null && tv_msg_count_nobind != null) {
                        if (StringUtil.isNotEmpty(count)) {
                            unreadFlagView.setVisibility(View.VISIBLE);
                            unreadFlagView.setText(count);
                            tv_msg_count_nobind.setVisibility(View.VISIBLE);
                            tv_msg_count_nobind.setText(count);
                        } else {
                            unreadFlagView.setVisibility(View.GONE);
                            tv_msg_count_nobind.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View bindsubViews = inflater.inflate(R.layout.fragement_hmq_main_layout, null);
        contentLayout = bindsubViews.findViewById(R.id.main_content_layout);
        tv_username = bindsubViews.findViewById(R.id.tv_username);
        nestedScrollView = bindsubViews.findViewById(R.id.sv_content);
        fuwushangClick = bindsubViews.findViewById(R.id.ll_fuwushang_click);
        tv_company_name = bindsubViews.findViewById(R.id.tv_company_name);
        nobind_content = bindsubViews.findViewById(R.id.ll_hmq_nobinid_content);
        fuwushang_root = bindsubViews.findViewById(R.id.rl_fuwushang_root);
        rlNobindLayout = bindsubViews.findViewById(R.id.rl_nobind_layout);
        zhanwei = bindsubViews.findViewById(R.id.v_zhanwei);
        zhuangtailan = bindsubViews.findViewById(R.id.view_ztl);
        fuwushangRootNobind = bindsubViews.findViewById(R.id.rl_fuwushang_root_no_bind);
        appBarLayout = bindsubViews.findViewById(R.id.fragment_main_app_bar_layout);
        fengexian = bindsubViews.findViewById(R.id.v_fengexian_hyq_title);
        fuwushangName = bindsubViews.findViewById(R.id.tv_fuwushang_name);
        ll_title_qiehuangongsi = bindsubViews.findViewById(R.id.ll_title_qiehuangongsi);
        unreadFlagView = bindsubViews.findViewById(R.id.t_main_page_title_bar_unread_flag_view);
        ll_notify = bindsubViews.findViewById(R.id.ll_notify);
        img_shehezhong = bindsubViews.findViewById(R.id.img_shehezhong1);
        img_go = bindsubViews.findViewById(R.id.img_go1);
        ll_company_name = bindsubViews.findViewById(R.id.ll_company_name);
        img_go2 = bindsubViews.findViewById(R.id.img_go2);
        fl_bind = bindsubViews.findViewById(R.id.hyq_main_page_view);
        fl_unBind = bindsubViews.findViewById(R.id.fl_nobind);
        message = bindsubViews.findViewById(R.id.t_main_page_title_bar_message);
        messageNoBind = bindsubViews.findViewById((R.id.t_main_page_title_bar_message_nobind));
        refreshLayout = bindsubViews.findViewById(R.id.hmq_refush_view);
        img_noBind = bindsubViews.findViewById(R.id.img_nobind);
        llFuwushang = bindsubViews.findViewById(R.id.ll_fuwushang);
        llSheneCompany = bindsubViews.findViewById(R.id.ll_shene_company);
        ll_qiehuangongsi = bindsubViews.findViewById(R.id.ll_qiehuangongsi);
        tv_msg_count_nobind = bindsubViews.findViewById(R.id.tv_msg_count_nobind);
        hmqFuwushangTitle = bindsubViews.findViewById(R.id.hmq_fuwushang_title);

        if (presenter == null) {
            presenter = new HmqMainPagePresenterImpl(getActivity());
            presenter.onAttch(this);
        }
        addView();
        setListener();
        hideAndShow();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (popWindow == null) {
            popWindow = new FuwushangPopWindow(getActivity(), fuwushang_root, new FuwushangPopWindow.OnFuwushangClickListener() {
                @Override
                public void OnFuwushangClick(FuwushangBean item) {
                    if (presenter != null) {
                        presenter.requestChangeCompany(item);
                    }
                }
            });
        }
        UserManger.getInstance().setIRefushMsgCount(this);

        if (presenter != null) {
            presenter.onAttch(this);
            presenter.refresh();
        }
        return bindsubViews;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void setListener() {
        PViewSizeUtils.setMarginTop(fuwushang_root, PStatusBarUtil.getStatusBarHeight(this.getContext()));
        PViewSizeUtils.setMarginTop(zhuangtailan, PStatusBarUtil.getStatusBarHeight(this.getContext()));
        PViewSizeUtils.setMarginTop(rlNobindLayout, PStatusBarUtil.getStatusBarHeight(this.getContext()));
        PViewSizeUtils.setMarginTop(llFuwushang, PStatusBarUtil.getStatusBarHeight(this.getContext()));
        fuwushangClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.updateList(fuwushang_root);
            }
        });

        if (Build.VERSION.SDK_INT >=23) {
            nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY == 0) {
                        appBarLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                    } else {
                        int alpha = 150;
                        if (scrollY > alpha) {
                            scrollY = alpha;
                        }
                        int bili = 255 * scrollY / alpha;
                        int min = Math.min(255, bili);
                        int color = Color.argb(min, 255, 255, 255);
                        appBarLayout.setBackgroundColor(color);
                    }
                }
            });
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                GetServerModel.getServerModelBuidler().getUserInfo(new OnlyUserInfoListener() {
                    @Override
                    public void getHynUserInfo(boolean success, UserInfoBean userInfoBean, PersonalInfoBean personalInfoBean, String errMsg) {
                        torefush();
                        if (GetServerModel.getServerModelBuidler().isHynAccount()) {
                            viewModel.fetchAll();
                        }
                        refreshLayout.finishRefresh(1000);
                        UserManger.getInstance().getUnReadMsgCount(null);

                    }
                });

            }
        });


        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击消息
                ZhugeModel.clickMsg(getContext(), "好买气-消息通知");
                enterH5Page("https://h5-app.example/subPages/my-message/list/list");
            }
        });
        ll_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击消息
                ZhugeModel.clickMsg(getContext(), "好买气-消息通知");
                enterH5Page("https://h5-app.example/subPages/my-message/list/list");
            }
        });
        messageNoBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击消息
                ZhugeModel.clickMsg(getContext(), "好买气-消息通知");
                enterH5Page("https://h5-app.example/subPages/my-message/list/list");
            }
        });

        img_noBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterH5Page("https://h5-app.example/pages/confirm-cusInfo/confirm-cusInfo/confirm-cusInfo");
            }
        });

        ll_company_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterH5Page("https://h5-app.example/pages/switch-bp/switch/switch?source=好买气");
            }
        });
    }

    private void hideAndShow() {
        if (!GetServerModel.getServerModelBuidler().isHynAccount()) {
            fl_bind.setVisibility(View.GONE);
            fl_unBind.setVisibility(View.VISIBLE);
            tv_username.setCompoundDrawables(null, null, null, null);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llSheneCompany.getLayoutParams();
            //审核中
            if (GetServerModel.getServerModelBuidler().isHynExamine()) {
                tv_username.setText(GetServerModel.getServerModelBuidler().getUserInfoBean().getCustomerName());
                img_shehezhong.setVisibility(View.VISIBLE);
                img_go.setVisibility(View.VISIBLE);
                llFuwushang.setVisibility(View.VISIBLE);
                hmqFuwushangTitle.setBackground(null);

                layoutParams.setMargins(0, 0, 0, 0);
                llSheneCompany.setLayoutParams(layoutParams);

                ll_qiehuangongsi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterH5Page("https://h5-app.example/pages/switch-bp/switch/switch?source=好买气");
                    }
                });
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
                llSheneCompany.setLayoutParams(layoutParams);
                hmqFuwushangTitle.setBackground(null);
                llFuwushang.setVisibility(View.VISIBLE);
                img_shehezhong.setVisibility(View.GONE);
                img_go.setVisibility(View.GONE);
                CustomerBean customer = UserManger.getInstance().getUserMessage().getCustomer();
                String name = "";
                if (customer != null && !TextUtils.isEmpty(customer.getCustomerPersonalName())) {
                    name = customer.getCustomerPersonalName();
                } else if (customer != null) {
                    name = customer.getCustomerName();
                }
                tv_username.setText("您好，" + name);
                ll_qiehuangongsi.setOnClickListener(null);
            }

        } else {
            img_shehezhong.setVisibility(View.GONE);
            img_go.setVisibility(View.GONE);
            fl_bind.setVisibility(View.VISIBLE);
            fl_unBind.setVisibility(View.GONE);
            h5View.refresh();
        }
    }

    @Override
    public void torefush() {
        super.torefush();
        if (presenter != null) {
            presenter.refresh();
        }
    }

    public void refreshH5() {
        if (h5View != null) {
            h5View.refresh();
        }
    }

    @Override
    public void refreshPage() {
        hideAndShow();
    }

    @Override
    public void refreshCompany() {
        tv_company_name.setAutoTitle(GetServerModel.getServerModelBuidler().getUserInfoBean().getCustomerName());
        fuwushangName.setText(GetServerModel.getServerModelBuidler().getUserInfoBean().getCompany());
    }


    @Override
    public void refreshNews() {

    }

    @Override
    public void refreshBanner() {
        bannerView.handleData();
    }

    @Override
    public void refreshPackage() {
        packageView.handleData();
    }

    @Override
    public void refreshProduct() {
        productView.handleData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void handleData(MessageEvent messageEvent) {
        switch (messageEvent.getTYPE()) {
            case "fuwushang_list":
                boolean changeicon = (boolean) messageEvent.getMsg();
                if (changeicon) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_service_arrow);
                    fuwushangName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                } else {
                    fuwushangName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                fuwushangName.setDrawableSize();
                break;
            case "refresh_package":
                if (packageView != null) {
                    packageView.refresh();
                }
                break;
        }
    }


    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        //减少背景的透明度变化的比例
        fraction = fraction * 0.6f + 0.4f;
        int alpha = (int) (Color.alpha(color) * fraction);//根据变化的比例改变透明度
        return Color.argb(alpha, red, green, blue);
    }

}
