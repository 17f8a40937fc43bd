/*
 * Drives the personal-center tab. On creation it inflates the layout, wires the views and click
 * handling, then loads the user's profile and a list of service entries and fills the header, the
 * role-specific rows and the list from them. refush fetches user info through GetServerModel. Its
 * first callback fills the avatar and role views and then requests the list, whose result arrives
 * in getFuwushangList. Its second callback calls viewModel.fetchAll so the LiveData observers set
 * up in onViewCreated can show or hide the payment record, help and trade rows. Login state from
 * UserManger and the account flags from GetServerModel decide which layout variant
 * refushForRoleView applies. Scrolling fades the header into a compact title bar, and an EventBus
 * event decides whether the service name opens the popup.
 */
package com.dallelin.hyq.fragment;

import com.dallelin.trade.manger.TradeConstance;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.Toaster;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.hyn.HynConstants;
import com.dallelin.hyn.HynUtils;
import com.dallelin.hyn.bean.APPModelBean;
import com.dallelin.hyn.bean.FuwushangBean;
import com.dallelin.hyn.bean.UserInfoBean;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.hyq.adapter.PersonalServiceAdapter;
import com.dallelin.hyq.presenter.impl.HyqMainPagePresenterImpl;
import com.dallelin.hyq.presenter.impl.OnlyUserInfoListener;
import com.dallelin.hyq.viewmodel.MainViewModel;
import com.dallelin.hyq.widget.DrawableTextView;
import com.dallelin.hyq.widget.FuwushangPopWindow;
import com.dallelin.iot.R;
import com.dallelin.trade.activity.LoginActivity;
import com.dallelin.trade.activity.SettingActivity;
import com.dallelin.trade.activity.user.UserDataActivity;
import com.dallelin.trade.entity.user.PersonalInfoBean;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.model.ZhugeModel;
import com.dallelin.trade.net.NetApiConfig;
import com.dallelin.trade.net.bean.user.CustomerBean;
import com.dallelin.trade.subview.InfoView;
import com.dallelin.trade.utils.AppUtils;
import com.dallelin.trade.utils.RouterUtil;
import com.dallelin.trade.viewapi.PersonalView;
import com.dallelin.tradeJsBridge.TradeX5WebViewActivity;
import com.dallelin.utils.DeviceUtils;
import com.dallelin.utils.LogUtil;
import com.dallelin.utils.ScreenUtil;
import com.dallelin.utils.StringUtil;
import com.ypx.imagepicker.utils.PStatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the PersonalView for presenter callbacks, the unread-count listener registered with
 * UserManger, the list listener passed to GetServerModel, and the one click listener for every
 * clickable view, with onClick dispatching on the view id.
 */
public class MyFragment extends Fragment implements PersonalView, UserManger.IRefushMsgCount, GetServerModel.FuwushangListener, View.OnClickListener {

    private ImageView personalPhotoIv;
    private TextView personalNameTv;
    private ImageView settingView;
    private TextView personalAddressTv;
    private LinearLayout llFragmentNoAddress;
    private TextView personalNoAddressTv;
    private TextView loginBtn;
    private RelativeLayout personalMessagImg;//消息通知中心
    private TextView unreadFlagView;//未读消息标志
    /**
     * Created only when null in onCreateView, so one presenter is reused when the view is
     * recreated; the popup uses it to switch company.
     */
    private HyqMainPagePresenterImpl hyqMainPagePresenter;
    /**
     * Set to true by tradeCenterInfoSuccess after a profile load succeeds; nothing in this class
     * resets it.
     */
    public boolean isCanRefushCenterInfo = false;
    private LinearLayout llLogin, llCompanyBind, llCompanyLoginBind;
    private ImageView ivLoginBind;
    private InfoView tMyFragmentAccountSecure, tMyFragmentHelp, tPaymentRecord;
    private View viewSign, viewHelp, viewRecord;
    private CardView cvTrad;
    private RelativeLayout rl_daiqueren, rl_shengxiaozhong, rl_jiaoyiwancheng, rl_jiaoyiguanbi;
    private LinearLayout llTradFull;
    private TextView ivKhda;
    private MainViewModel viewModel;
    private ImageView ivNoAccountArrow;
    private TextView tvBottomText;
    private LinearLayout ll_fuwurexian;
    private InfoView tFragmentContract, eSignOpenView;
    private View viewContract;
    private LinearLayout llCompanyTitle;
    private LinearLayout llRightTitle;
    private LinearLayout llService;
    private RecyclerView rvService;
    private TextView tvExpanded;
    private DrawableTextView tvServiceName;
    private NestedScrollView nestedScrollView;
    /**
     * Status bar height in pixels, read in initView and used as top padding or margin so the title
     * rows sit below the status bar.
     */
    private int statusHeight;
    /**
     * True while the service list is collapsed: the label then offers the hidden count, and a tap
     * expands the list and sets this to false.
     */
    private boolean isExpanded = true;
    private RelativeLayout rlFeedback, rlCustomerService;
    private PersonalServiceAdapter personalServiceAdapter;
    /**
     * Built once in initView; onClick passes the current title row to updateList each time the
     * popup is opened.
     */
    private FuwushangPopWindow popWindow;
    private LinearLayout llServiceTitle;
    private DrawableTextView tvTitleCompanyName;
    private ImageView imgFuwushang;
    private ImageView imgCircle;
    private ImageView imgState;
    private SmartRefreshLayout refushLayout;

    /**
     * Passed to the adapter at construction and refilled in place by getFuwushangList, which then
     * hands it to setList again.
     */
    private List<FuwushangBean> serviceList = new ArrayList<>();


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 获取 ViewModel 实例，关注作用域使用 requireActivity()
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);

        // The ViewModel is scoped to the activity, so its data outlives this fragment's view. The
        // observers are bound to the view lifecycle, so they stop with the view and are added
        // again for each new view.
        viewModel.getAllModels().observe(getViewLifecycleOwner(), apiList -> {
            // contains relies on APPModelBean's equals to match a fixed model code. Each observer
            // here changes views only for a logged-in account with the isHynAccount flag;
            // otherwise the state set by refushForRoleView stands.
            boolean haveJfgl = apiList.contains(new APPModelBean("20287"));
            if (UserManger.getInstance().isLogin() && GetServerModel.getServerModelBuidler().isHynAccount()) {

                tPaymentRecord.setVisibility(haveJfgl ? View.VISIBLE : View.GONE);
                viewRecord.setVisibility(haveJfgl ? View.VISIBLE : View.GONE);
                tPaymentRecord.init("缴费记录", "", R.mipmap.ic_rercord);
            }
        });
        // 监听"帮助中心"的显示状态
        viewModel.getIsShowHelpCenter().observe(getViewLifecycleOwner(), visible -> {
            if (UserManger.getInstance().isLogin() && GetServerModel.getServerModelBuidler().isHynAccount()) {
                tMyFragmentHelp.setVisibility(visible ? View.VISIBLE : View.GONE);
                viewHelp.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });


        // The trade card follows the combined package flag under the same login and account guard.
        viewModel.getCombinedPackageLiveData().observe(getViewLifecycleOwner(), visible -> {
            if (UserManger.getInstance().isLogin() && GetServerModel.getServerModelBuidler().isHynAccount()) {

                cvTrad.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.my_fragment, null);
        // Kept across view recreations, since the fragment instance and this field survive
        // onDestroyView.
        if (hyqMainPagePresenter == null) {
            hyqMainPagePresenter = new HyqMainPagePresenterImpl(getActivity());
        }
        // initView must run first because it assigns every field that setListener dereferences.
        initView(view);
        setListener();
        // The check avoids a second registration when the view is recreated; onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Looks up every view and sets up the service list, pull-to-refresh, scroll fading and popup.
     * It then starts the first data load and registers for unread counts.
     */
    private void initView(View view) {
        personalPhotoIv = view.findViewById(R.id.t_fragement_personal_headSculptureBgIv);
        personalNameTv = view.findViewById(R.id.t_fragement_personal_name);
        personalAddressTv = view.findViewById(R.id.t_fragement_personal_address);
        personalNoAddressTv = view.findViewById(R.id.t_fragement_no_address);
        llFragmentNoAddress = view.findViewById(R.id.ll_fragement_no_address);
        loginBtn = view.findViewById(R.id.t_fragement_personal_login_view);
        personalMessagImg = view.findViewById(R.id.t_fragement_personal_center_message_layout);
        unreadFlagView = view.findViewById(R.id.t_fragement_personal_unread_flag_view);
        // The badge stays hidden until onMsgCountChange reports a non-empty count.
        unreadFlagView.setVisibility(View.GONE);
        llLogin = view.findViewById(R.id.ll_login);
        llCompanyBind = view.findViewById(R.id.ll_company_bind);
        llCompanyLoginBind = view.findViewById(R.id.ll_company_login_bind);
        ivLoginBind = view.findViewById(R.id.iv_login_bind);
        tvBottomText = view.findViewById(R.id.tv_bottom_text);
        ivKhda = view.findViewById(R.id.iv_khda);
        settingView = view.findViewById(R.id.iv_setting);
        tMyFragmentAccountSecure = view.findViewById(R.id.t_my_fragment_account_secure);
        tMyFragmentHelp = view.findViewById(R.id.t_my_fragment_help);
        setInfoUi(tMyFragmentAccountSecure);
        setInfoUi(tMyFragmentHelp);
        tPaymentRecord = view.findViewById(R.id.t_payment_record);
        setInfoUi(tPaymentRecord);
        viewSign = view.findViewById(R.id.view_sign);
        viewHelp = view.findViewById(R.id.view_help);
        viewRecord = view.findViewById(R.id.view_record);
        eSignOpenView = view.findViewById(R.id.t_fragement_personal_center_for_e_sign_open_view);
        setInfoUi(eSignOpenView);
        tFragmentContract = view.findViewById(R.id.t_fragement_personal_center_contract);
        setInfoUi(tFragmentContract);
        viewContract = view.findViewById(R.id.view_contract);
        //交易
        cvTrad = view.findViewById(R.id.cv_trad);
        llTradFull = view.findViewById(R.id.ll_full);
        rl_daiqueren = view.findViewById(R.id.rl_daiqueren);
        rl_shengxiaozhong = view.findViewById(R.id.rl_shengxiaozhong);
        rl_jiaoyiwancheng = view.findViewById(R.id.rl_jiaoyiwancheng);
        rl_jiaoyiguanbi = view.findViewById(R.id.rl_jiaoyiguanbi);
        ivNoAccountArrow = view.findViewById(R.id.iv_no_account_arrow);
        ll_fuwurexian = view.findViewById(R.id.ll_fuwurexian);
        rlFeedback = view.findViewById(R.id.rl_feedback);
        rlCustomerService = view.findViewById(R.id.rl_customer_service);
        tvExpanded = view.findViewById(R.id.tv_expanded);

        rvService = view.findViewById(R.id.rv_service);
        llService = view.findViewById(R.id.ll_service);
        llServiceTitle = view.findViewById(R.id.ll_service_title);
        tvServiceName = view.findViewById(R.id.tv_service_name);
        imgFuwushang = view.findViewById(R.id.img_fuwushang);
        imgCircle = view.findViewById(R.id.img_cicrle);
        imgState = view.findViewById(R.id.img_state);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvService.setLayoutManager(layoutManager);
        // The adapter receives serviceList itself, which getFuwushangList later refills.
        personalServiceAdapter = new PersonalServiceAdapter(getActivity(), serviceList);
        rvService.setAdapter(personalServiceAdapter);

        tMyFragmentAccountSecure.init("账号与安全", "", R.mipmap.ic_account_secue);
        tMyFragmentHelp.init("帮助中心", "", R.mipmap.icon_my_help);


        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        llCompanyTitle = view.findViewById(R.id.ll_company_title);
        llRightTitle = view.findViewById(R.id.ll_right_title);

        // The compact title starts fully transparent; the scroll listener makes it visible once
        // the header has scrolled past the fade band.
        llCompanyTitle.setAlpha(0);
        statusHeight = PStatusBarUtil.getStatusBarHeight(getActivity());
        // Left padding is 15dp and top padding is the status bar height, so the compact title
        // clears the status bar.
        llCompanyTitle.setPadding(ScreenUtil.dip2px(getActivity(), 15), statusHeight + ScreenUtil.dip2px(getActivity(), 0), 0, ScreenUtil.dip2px(getActivity(), 0));

        llServiceTitle.setPadding(ScreenUtil.dip2px(getActivity(), 12), statusHeight, 0, ScreenUtil.dip2px(getActivity(), 15));
        // Pushes the right-hand title group down by the status bar height through its top margin.
        // The cast needs llRightTitle's parent to give margin-capable layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llRightTitle.getLayoutParams();
        layoutParams.setMargins(0, statusHeight, 0, 0);
        llRightTitle.setLayoutParams(layoutParams);

        tvTitleCompanyName = view.findViewById(R.id.tv_title_company_name);

        refushLayout = view.findViewById(R.id.t_personal_fragment_refush_view);
        // Only pull-down refresh is used; loading more at the bottom is switched off.
        refushLayout.setEnableLoadMore(false);

        refushLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refush();
                // refush starts an asynchronous load. finishRefresh(1000) closes the spinner after
                // a 1000 ms delay even if no response arrives, while the user-info callback in
                // refush closes it as soon as a response comes.
                refushLayout.finishRefresh(1000);
            }
        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The fade band runs from 15dp to 70dp of scroll. At a density of 3 that is 45px
                // to 210px, and scrollY 105 gives alphaValue 105 / 210 = 0.5, leaving the name,
                // address, service name and icon at half opacity.
                int alphaOffsetDistance = ScreenUtil.dip2px(getActivity(), 70);
                // Up to 15dp of scroll the compact title is hidden and the header texts are fully
                // opaque.
                if (scrollY <= ScreenUtil.dip2px(getActivity(), 15)) {
                    //距离当前高度距离
                    llCompanyTitle.setAlpha(0);
                    llCompanyTitle.setVisibility(View.GONE);
                    tvServiceName.setAlpha(1f);
                    imgFuwushang.setAlpha(1f);
                    personalNameTv.setAlpha(1f);
                    personalAddressTv.setAlpha(1f);
                } else if (scrollY > ScreenUtil.dip2px(getActivity(), 15) && scrollY < alphaOffsetDistance) {
                    // 当滚动距离处于渐变区域时，计算并设置 alpha 值
                    llCompanyTitle.setVisibility(View.VISIBLE);
                    // Inside the band the compact title stays visible but transparent, and only
                    // the header items fade. alphaValue divides by the full 70dp rather than the
                    // band width, so it already starts at about 15 / 70 ≈ 0.21 at the lower edge.
                    llCompanyTitle.setAlpha(0);
                    float alphaValue = 0f + (float) scrollY / alphaOffsetDistance * 1.0f;
                    tvServiceName.setAlpha(1f - alphaValue);
                    imgFuwushang.setAlpha(1f - alphaValue);
                    personalNameTv.setAlpha(1f - alphaValue);
                    personalAddressTv.setAlpha(1f - alphaValue);
                } else {
                    // 当滚动距离超出渐变区域时，保持完全显示状态
                    llCompanyTitle.setAlpha(1f);
                    llCompanyTitle.setVisibility(View.VISIBLE);
                    tvServiceName.setAlpha(0);
                    imgFuwushang.setAlpha(0);
                    personalNameTv.setAlpha(0);
                    personalAddressTv.setAlpha(0);

                }
                // Runs after every scroll change so the title's clickability follows its current
                // opacity.
                setCompanytitle();
            }
        });


        if (popWindow == null) {
            // The popup hands the chosen entry to the presenter, which performs the company
            // change.
            popWindow = new FuwushangPopWindow(getActivity(), llServiceTitle, new FuwushangPopWindow.OnFuwushangClickListener() {
                @Override
                public void OnFuwushangClick(FuwushangBean service) {
                    hyqMainPagePresenter.requestChangeCompany(service);
                }
            });
        }

        //数据刷新
        refush();
        // Registers this fragment to receive unread count changes through onMsgCountChange;
        // refushHynView registers it again.
        UserManger.getInstance().setIRefushMsgCount(this);
    }

    public void setCompanytitle() {
        // Only the past-band scroll branch sets alpha to exactly 1, so a hidden or partly faded
        // title ignores taps.
        if (llCompanyTitle.getAlpha() == 1) {
            llCompanyTitle.setOnClickListener(this);
        } else {
            llCompanyTitle.setOnClickListener(null);

        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setInfoUi(InfoView infoView) {
        // Gives each InfoView row a 16 text size and shows its arrow, so the rows look alike.
        infoView.getTitleView().setTextSize(16);
        infoView.showArrowImage();
    }


    /**
     * 我的界面的信息
     **/
    public void refush() {
        // Returns early until initView has assigned the views, because the callbacks write to
        // them.
        if (personalPhotoIv == null) return;
        //获取自己的用户信息
        GetServerModel.getServerModelBuidler().getUserInfo(new OnlyUserInfoListener() {
            @Override
            public void getHynUserInfo(boolean isSuccess, UserInfoBean userInfoBean, PersonalInfoBean personalInfoBean, String errorMsg) {
                // Stops the refresh spinner on any response, before success is checked.
                refushLayout.finishRefresh();
                // The views update only when the call succeeds and both beans are present. The
                // list is then requested with this fragment as listener, so the result arrives in
                // getFuwushangList.
                if (isSuccess && userInfoBean != null && personalInfoBean != null) {
                    tradeCenterInfoSuccess(personalInfoBean);
                    refushForRoleView();
                    GetServerModel.getServerModelBuidler().getFuwushangList(MyFragment.this);

                }
            }
        }, new GetServerModel.HynUserInfoListener2() {
            @Override
            public void getHynUserInfo(boolean settelSuccess, UserInfoBean userInfo, PersonalInfoBean personalInfo, String errorMsg) {
                // fetchAll reloads the ViewModel data that feeds the observers registered in
                // onViewCreated.
                if (settelSuccess) {
                    viewModel.fetchAll();
                }
            }

        }, true);
    }


    /**
     * Stores the buyer and seller flags in UserManger as "1" or "0" strings. This has to happen
     * before refushForRoleView, because showLoginView reads isBuyer from there.
     */
    private void tradeCenterInfoSuccess(PersonalInfoBean info) {
        refushLayout.finishRefresh();
        Log.d("whq3", "url: " + info.getHeadPhoto());
        DisplayImageOptions options = initImgLoad();
        UserManger.getInstance().setIsBuyer(info.isBuyer() ? "1" : "0");
        UserManger.getInstance().setIsSeller(info.isSaler() ? "1" : "0");
        // The avatar loads with the options from initImgLoad, so loading and failure show the
        // default avatar.
        ImageLoader.getInstance().displayImage(info.getHeadPhoto(), personalPhotoIv, options);
        isCanRefushCenterInfo = true;
        toShowData();
        refushForRoleView();
    }

    /**
     * Redoes the service list and the role views without reloading the user info, and registers
     * again for unread counts.
     */
    public void refushHynView() {
        UserManger.getInstance().setIRefushMsgCount(this);
        GetServerModel.getServerModelBuidler().getFuwushangList(this);
        refushForRoleView();
    }


    public void refushPhoteView() {
        Log.d("whq1", "url: " + UserManger.getInstance().getPersonalInfoBean().getHeadPhoto());
        DisplayImageOptions options = initImgLoad();
        if (UserManger.getInstance().isLogin()) {
            ImageLoader.getInstance().displayImage(UserManger.getInstance().getPersonalInfoBean().getHeadPhoto(), personalPhotoIv, options);
        } else {
            // An empty URI makes ImageLoader show the showImageForEmptyUri drawable, which here is
            // the default avatar.
            ImageLoader.getInstance().displayImage("", personalPhotoIv, options);
        }
    }

    public void refushForRoleView() {
        // Returns early until initView has run.
        if (personalAddressTv == null) return;
        // When logged out it turns off pull-to-refresh and opens LoginActivity for a result with
        // request code 1. It returns without applying any logged-in layout.
        if (!UserManger.getInstance().isLogin()) {
            //未登录
            refushLayout.setEnableRefresh(false);
            LogUtil.i("zdydebug", "准备跳登录  位置 4          " + Thread.currentThread().getId());
            RouterUtil.getIntance().intentResult(getActivity(), LoginActivity.class, null, 1);
            return;
        }
        //已登录
        refushLayout.setEnableRefresh(true);
        showLoginView();
        // With the isHynAccount flag the customer name is shown as both the address and the
        // compact title, with no title drawable. Otherwise isHynExamine picks between two variants
        // below.
        if (GetServerModel.getServerModelBuidler().isHynAccount()) {
            //会员卡设置供气地址
            llCompanyLoginBind.setVisibility(View.GONE);
            llFragmentNoAddress.setVisibility(View.GONE);
            personalAddressTv.setVisibility(View.VISIBLE);
            personalAddressTv.setText(GetServerModel.getServerModelBuidler().getUserInfoBean().getCustomerName());
            ivKhda.setBackgroundResource(R.drawable.ff9500_shap_17_bg);
            tvTitleCompanyName.setText(GetServerModel.getServerModelBuidler().getUserInfoBean().getCustomerName());
            tvTitleCompanyName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            // When isHynExamine is set, the title shows the customer name with the btn_sh icon,
            // the bind prompt is hidden and the arrow is shown. When it is not set, the title is
            // blank, the bind prompt is visible and a default no-account text appears.
            tvTitleCompanyName.setText(GetServerModel.getServerModelBuidler().isHynExamine() ? GetServerModel.getServerModelBuidler().getUserInfoBean().getCustomerName() : "");
            Drawable drawable = getResources().getDrawable(R.mipmap.btn_sh);
            tvTitleCompanyName.setCompoundDrawablesWithIntrinsicBounds(null, null, GetServerModel.getServerModelBuidler().isHynExamine() ? drawable : null, null);

            ivKhda.setBackgroundResource(GetServerModel.getServerModelBuidler().isHynExamine() ? R.drawable.ff9500_shap_17_bg : R.drawable.blue_shap_17_bg);
            //会员卡没有设置供气地址
            tPaymentRecord.setVisibility(View.GONE);
            llFragmentNoAddress.setVisibility(View.VISIBLE);
            llCompanyLoginBind.setVisibility(GetServerModel.getServerModelBuidler().isHynExamine() ? View.GONE : View.VISIBLE);
            tvBottomText.setText(getResources().getString(R.string.text_no_account_bottom));
            ivLoginBind.setImageResource(R.mipmap.btn_auth);
            personalNoAddressTv.setText(GetServerModel.getServerModelBuidler().isHynExamine() ? GetServerModel.getServerModelBuidler().getUserInfoBean().getCustomerName() : getResources().getString(R.string.text_no_account));

            imgCircle.setVisibility(GetServerModel.getServerModelBuidler().isHynExamine() ? View.GONE : View.VISIBLE);
            imgState.setImageResource(GetServerModel.getServerModelBuidler().isHynExamine() ? R.mipmap.btn_sh : R.mipmap.btn_auth2);
            ivNoAccountArrow.setVisibility(GetServerModel.getServerModelBuidler().isHynExamine() ? View.VISIBLE : View.GONE);
            personalAddressTv.setVisibility(View.GONE);
            viewRecord.setVisibility(View.GONE);
            cvTrad.setVisibility(View.GONE);
        }
        // Runs after either branch has set or cleared the title's drawable.
        tvTitleCompanyName.setDrawableSize();
    }

    @Override
    public void toShowData() {
    }

    @Override
    public void noLoginView() {
        personalAddressTv.setVisibility(View.GONE);
        loginBtn.setVisibility(View.VISIBLE);
        llCompanyLoginBind.setVisibility(View.VISIBLE);
        tvBottomText.setText("登录并绑定企业即可享受更多用能服务");
        tPaymentRecord.setVisibility(View.GONE);
        ivLoginBind.setImageResource(R.mipmap.btn_login);
        llLogin.setVisibility(View.GONE);
        cvTrad.setVisibility(View.GONE);
        eSignOpenView.setVisibility(View.GONE);
        viewSign.setVisibility(View.GONE);
        viewRecord.setVisibility(View.GONE);
        personalAddressTv.setText("");
        ivNoAccountArrow.setVisibility(View.GONE);
    }

    private void showLoginView() {
        llLogin.setVisibility(View.VISIBLE);
        loginBtn.setVisibility(View.GONE);
        // 用户的基本信息
        CustomerBean customer = UserManger.getInstance().getUserMessage().getCustomer();

        // Name fallback: a non-empty personal name wins, then the customer name, and an empty
        // string when there is no customer. For example, an empty personal name with customer name
        // "X" shows "X".
        personalNameTv.setText(customer != null && !TextUtils.isEmpty(customer.getCustomerPersonalName()) ? customer.getCustomerPersonalName() : (customer != null ? customer.getCustomerName() : ""));

        //登录成功显示通知
        personalMessagImg.setVisibility(View.VISIBLE);
        // The buyer flag stored by tradeCenterInfoSuccess decides the contract and e-sign rows
        // with their dividers, and the label of ivKhda.
        tFragmentContract.setVisibility(UserManger.getInstance().isBuyer() ? View.VISIBLE : View.GONE);
        viewContract.setVisibility(UserManger.getInstance().isBuyer() ? View.VISIBLE : View.GONE);
        tFragmentContract.init("合同查询", "", R.mipmap.ic_my_contract);
        eSignOpenView.setVisibility(UserManger.getInstance().isBuyer() ? View.VISIBLE : View.GONE);
        viewSign.setVisibility(UserManger.getInstance().isBuyer() ? View.VISIBLE : View.GONE);
        eSignOpenView.init("电子签章", "", R.mipmap.e_sign_open_icon);

        ivKhda.setText(UserManger.getInstance().isBuyer() ? "完善信息" : "去认证");

        // Reads the company from GetServerModel's user info bean.
        tvServiceName.setText(GetServerModel.getServerModelBuidler().getUserInfoBean().getCompany());
    }

    @Override
    public void toBegin() {
    }

    @Override
    public void toShowNodata() {
    }

    @Override
    public void toDone(String msg) {
    }

    @Override
    public void torefush() {
        // Lets the presenter ask for a full reload.
        refush();
    }

    @Override
    public void toDoFail(String msg) {
    }

    @Override
    public void toShowLoading() {
    }

    @Override
    public void getFuwushangList(boolean isSuccess, List<FuwushangBean> list, String errorMsg) {
        // Ignores results that arrive before the views exist or after the fragment has left its
        // activity.
        if (llService == null || getActivity() == null) {
            return;
        }
        if (isSuccess) {
            // Cleared on every successful result so stale entries are dropped; a null or empty
            // list then hides the section.
            serviceList.clear();
            if (list != null && list.size() > 0) {
                serviceList.addAll(list);
                // A non-empty list is shown only when the isHynAccount or isHynExamine flag is
                // set.
                llService.setVisibility(GetServerModel.getServerModelBuidler().isHynAccount() || GetServerModel.getServerModelBuidler().isHynExamine() ? View.VISIBLE : View.GONE);

            } else {
                llService.setVisibility(View.GONE);
            }

            personalServiceAdapter.setList(serviceList);
            // The toggle label appears only for more than two entries, so the count shown is
            // always at least 1. With five entries while collapsed it carries 5 - 2 = 3.
            tvExpanded.setVisibility(serviceList.size() > 2 ? View.VISIBLE : View.GONE);
            tvExpanded.setText(isExpanded ? "更多" + (serviceList.size() - 2) + "家服务商" : "收起");
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_arrow_down);
            tvExpanded.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            // A failed request hides the whole section and leaves serviceList as it was.
            llService.setVisibility(View.GONE);

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only for the qualification request code paired with its response code; every
        // other result goes straight to super.
        if (requestCode == TradeConstance.request_qualication_code && resultCode == TradeConstance.response_qualication_code) {
            refush();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the registration in onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onMsgCountChange(final String count) {
        // Does nothing if the fragment has no activity. Otherwise it runs the update on the UI
        // thread, so the method can be called from any thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips the update if initView has not yet assigned the badge.
                    if (unreadFlagView == null) {
                        return;
                    }
                    // A non-empty count is shown as the badge text; an empty or null count hides
                    // the badge.
                    if (StringUtil.isNotEmpty(count)) {
                        unreadFlagView.setVisibility(View.VISIBLE);
                        unreadFlagView.setText(count);
                    } else {
                        unreadFlagView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void setListener() {
        // Every view listed here routes to onClick. handleData can later remove the listeners on
        // tvServiceName and imgFuwushang and put them back.
        loginBtn.setOnClickListener(this);
        personalPhotoIv.setOnClickListener(this);
        personalMessagImg.setOnClickListener(this);
        llCompanyLoginBind.setOnClickListener(this);
        settingView.setOnClickListener(this);
        tMyFragmentAccountSecure.setOnClickListener(this);
        tMyFragmentHelp.setOnClickListener(this);
        personalAddressTv.setOnClickListener(this);
        tPaymentRecord.setOnClickListener(this);

        llTradFull.setOnClickListener(this);
        rl_daiqueren.setOnClickListener(this);
        rl_shengxiaozhong.setOnClickListener(this);
        rl_jiaoyiwancheng.setOnClickListener(this);
        rl_jiaoyiguanbi.setOnClickListener(this);
        cvTrad.setOnClickListener(this);
        llCompanyBind.setOnClickListener(this);
        ivKhda.setOnClickListener(this);
        llFragmentNoAddress.setOnClickListener(this);
        ll_fuwurexian.setOnClickListener(this);
        tFragmentContract.setOnClickListener(this);
        eSignOpenView.setOnClickListener(this);

        rlFeedback.setOnClickListener(this);
        rlCustomerService.setOnClickListener(this);

        tvExpanded.setOnClickListener(this);
        tvServiceName.setOnClickListener(this);
        imgFuwushang.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // intent and the bundle declared in a later case are shared by several cases of this
        // switch.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.t_fragement_personal_login_view:
                LogUtil.i("zdydebug", "准备跳登录  位置 5          " + Thread.currentThread().getId());
                // Uses request code 1, the same as refushForRoleView.
                RouterUtil.getIntance().intentResult(getActivity(), LoginActivity.class, null, 1);
                break;
            case R.id.t_fragement_personal_headSculptureBgIv:
                // The avatar opens the user data screen only when logged in; otherwise the tap
                // does nothing.
                if (UserManger.getInstance().isLogin()) {
                    RouterUtil.getIntance().intent(getActivity(), UserDataActivity.class, null);
                }
                break;
            case R.id.t_fragement_personal_center_message_layout:
                //通知消息
                if (UserManger.getInstance().isLogin()) {
                    // Records the click through ZhugeModel, then opens the message page in an H5
                    // view.
                    ZhugeModel.clickMsg(getContext(), "我的-消息通知");
                    RouterUtil.getIntance().enterH5Page(getActivity(), "https://h5.example/subPages/my-message/list/list");
                } else {
                    LogUtil.i("zdydebug", "准备跳登录  位置 6          " + Thread.currentThread().getId());
                    RouterUtil.getIntance().intentResult(getActivity(), LoginActivity.class, null, 1);

                }
                break;
            case R.id.iv_setting:
                //系统设置
                RouterUtil.getIntance().intent(getActivity(), SettingActivity.class, null);
                break;
            case R.id.t_my_fragment_account_secure:
                //账号与安全
                ZhugeModel.clickMineList(getContext(), "账号与安全");
                if (UserManger.getInstance().isLogin()) {
                    // The account page address carries the current isBuyer value as a query
                    // parameter.
                    RouterUtil.getIntance().enterH5Page(getActivity(), "https://h5.example/subPagesB/pages/accountSecurity/index?isBuyer=" + UserManger.getInstance().isBuyer());
                } else {
                    LogUtil.i("zdydebug", "准备跳登录  位置 8          " + Thread.currentThread().getId());
                    RouterUtil.getIntance().intentResult(getActivity(), LoginActivity.class, null, 1);
                }
                break;
            case R.id.t_my_fragment_help:
                //帮助中心
                ZhugeModel.clickMineList(getContext(), "帮助中心");
                if (UserManger.getInstance().isLogin()) {
                    RouterUtil.getIntance().enterH5Page(getActivity(), HynConstants.H5HELPCENTER);
                } else {
                    LogUtil.i("zdydebug", "准备跳登录  位置 8。          " + Thread.currentThread().getId());
                    RouterUtil.getIntance().intentResult(getActivity(), LoginActivity.class, null, 1);
                }
                break;
            case R.id.t_payment_record:
                //缴费记录
                ZhugeModel.clickMineList(getContext(), "缴费记录");
                RouterUtil.getIntance().enterH5Page(getActivity(), "https://h5.example/subPages/gasPaymentOrder/gasPaymentOrder/gasPaymentOrder?source=spa");
                break;
            // Falls through, so both rows share one handling. When logged in with isHynExamine the
            // company switch page opens; otherwise the customer-info confirmation page opens.
            case R.id.ll_company_login_bind:
                //会员卡登陆未设置供气地址 && 没有登录
            case R.id.ll_fragement_no_address:
                //会员卡置供气地址
                if (!UserManger.getInstance().isLogin()) {
                    LogUtil.i("zdydebug", "准备跳登录  位置 7          " + Thread.currentThread().getId());
                    RouterUtil.getIntance().intentResult(getActivity(), LoginActivity.class, null, 1);
                } else {
                    if (GetServerModel.getServerModelBuidler().isHynExamine()) {
                        //切换公司
                        ZhugeModel.clickMineQiehuangongsi(getContext(), GetServerModel.getServerModelBuidler().getUserInfoBean().getCustomerName());
                        RouterUtil.getIntance().enterH5Page(getActivity(), "https://h5.example/pages/switch-bp/switch/switch?source=我的");
                    } else {
                        RouterUtil.getIntance().enterH5Page(getActivity(), "https://h5.example/pages/confirm-cusInfo/confirm-cusInfo/confirm-cusInfo");
                    }
                }
                break;
            case R.id.ll_full:
                //全部交易订单
                ZhugeModel.clickMineList(getContext(), "交易订单");
                // The order pages differ only in the key query parameter, which selects the order
                // states to list; this entry passes no key.
                RouterUtil.getIntance().enterH5Page(getActivity(), "https://h5.example/subPagesB/pages/gas-package/order-list?fromPage=wode");
                break;
            case R.id.rl_daiqueren:
                //待确认订单
                RouterUtil.getIntance().enterH5Page(getActivity(), "https://h5.example/subPagesB/pages/gas-package/order-list?key=13,14&fromPage=wode");
                break;
            case R.id.rl_shengxiaozhong:
                //生效中订单
                RouterUtil.getIntance().enterH5Page(getActivity(), "https://h5.example/subPagesB/pages/gas-package/order-list?key=01&fromPage=wode");
                break;
            case R.id.rl_jiaoyiwancheng:
                //交易完成订单
                RouterUtil.getIntance().enterH5Page(getActivity(), "https://h5.example/subPagesB/pages/gas-package/order-list?key=02&fromPage=wode");
                break;
            case R.id.rl_jiaoyiguanbi:
                //交易关闭订单
                RouterUtil.getIntance().enterH5Page(getActivity(), "https://h5.example/subPagesB/pages/gas-package/order-list?key=05,07&fromPage=wode");
                break;
            case R.id.ll_fuwurexian:
                //服务专线

                DeviceUtils.showDianhua(getActivity());
                break;
            case R.id.t_fragement_personal_center_contract:
                //合同查询
                ZhugeModel.clickMineList(getContext(), "合同查询");
                RouterUtil.getIntance().enterHynH5Page(getActivity(), "https://h5.example/subPagesB/pages/signManagement/index?pulldown=1");
                break;
            case R.id.t_fragement_personal_center_for_e_sign_open_view:
                //电子签章
                ZhugeModel.clickMineList(getContext(), "电子签章");
                TradeX5WebViewActivity.enterX5Page(getContext(), NetApiConfig.ESIGNOPEN);
                break;

            case R.id.rl_feedback:
                // Builds the feedback page address from fixed channel parameters plus the user's
                // id from getEnnId, and opens it in TradeX5WebViewActivity.
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("https://feedback.example?");
                stringBuffer.append("channel=cyz");
                stringBuffer.append("&secretKey=YOUR_SECRET_KEY");
                stringBuffer.append("&userId=").append(UserManger.getInstance().getEnnId());
                intent = new Intent(getContext(), TradeX5WebViewActivity.class);
                // This bundle variable stays in scope for the later cases of the same switch
                // block, which is why the iv_khda case assigns it without declaring it.
                Bundle bundle = TradeX5WebViewActivity.getMyBundle("", stringBuffer.toString(), false, 1, "", false, false, true);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                break;
            case R.id.rl_customer_service:
                AppUtils.enterKefu(getActivity());
                break;
            case R.id.tv_expanded:
                // Switching to expanded shows the collapse label with an up arrow; switching back
                // restores the count label, for example 4 entries give 4 - 2 = 2.
                if (isExpanded) {
                    //展开
                    isExpanded = false;
                    tvExpanded.setText("收起");
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_arrow_up);
                    tvExpanded.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    personalServiceAdapter.expand();
                } else {
                    //收起
                    isExpanded = true;
                    tvExpanded.setText("更多" + (serviceList.size() - 2) + "家服务商");
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_arrow_down);
                    tvExpanded.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    personalServiceAdapter.collapse();
                }
                break;
            // Falls through, so the address text and the compact title both record the click and
            // open the company switch page.
            case R.id.t_fragement_personal_address:
                // 统计点击“切换公司”的事件
            case R.id.ll_company_title:
                ZhugeModel.clickMineQiehuangongsi(getContext(), GetServerModel.getServerModelBuidler().getUserInfoBean().getCustomerName());
                RouterUtil.getIntance().enterH5Page(getActivity(), "https://h5.example/pages/switch-bp/switch/switch?source=我的");

                break;
            case R.id.tv_service_name:
            case R.id.img_fuwushang:
                // Opens the popup anchored at the current title row.
                popWindow.updateList(llServiceTitle);
                break;

            case R.id.iv_khda:
                // While isSHZH is set, a toast is shown and the method returns before the click is
                // recorded.
                if (GetServerModel.getServerModelBuidler().isSHZH()) {
                    Toaster.show("资质认证审核中，请稍后再试。");
                    return;
                }
                // 统计点击“完善档案”的事件
                ZhugeModel.clickMineWanshandangan(getContext());
                // Buyers open their record page. Non-buyers with an empty parent id are treated as
                // main accounts and open certification. Any other account gets a sub-account
                // toast.
                if (UserManger.getInstance().isBuyer()) {
                    intent = new Intent(getActivity(), TradeX5WebViewActivity.class);
                    bundle = TradeX5WebViewActivity.getMyBundle("", HynUtils.modfiyUrl("https://h5.example/pages/record/myRecord/myRecord"), true, 0, "", false, false, true);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                } else {
                    // 总账号
                    if (TextUtils.isEmpty(UserManger.getInstance().getParentId())) {
                        intent = new Intent(getActivity(), TradeX5WebViewActivity.class);
                        bundle = TradeX5WebViewActivity.getMyBundle("", HynUtils.modfiyUrl("https://h5.example/pages/certification/index"), true, 0, "", false, false, true);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    } else {
                        Toaster.show("您当前为子账号，不具备资质认证权限");
                    }
                }

                break;

        }
    }

    /**
     * 初始化头像加载设置
     *
     * @return DisplayImageOptions
     */
    private DisplayImageOptions initImgLoad() {
        // The default avatar covers loading, failure and empty URIs. Images are cached in memory
        // and on disk and downsampled by powers of two; the large corner radius rounds the avatar.
        return new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
                .delayBeforeLoading(0)
                .showImageOnLoading(R.drawable.t_default_avatar).showImageOnFail(R.drawable.t_default_avatar)
                .showImageForEmptyUri(R.drawable.t_default_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer())
                .displayer(new RoundedBitmapDisplayer(360))
                .build();
    }

    /**
     * Runs on the main thread and reacts only to events of type "fuwushang_list", whose payload
     * must be a Boolean.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleData(MessageEvent messageEvent) {
        if (messageEvent.getTYPE().equals("fuwushang_list")) {
            // True adds the arrow and restores the click listeners so tapping opens the popup;
            // false removes both, so those taps do nothing.
            if ((Boolean) messageEvent.getMsg()) {
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_service_arrow);
                tvServiceName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                tvServiceName.setOnClickListener(this);
                imgFuwushang.setOnClickListener(this);
            } else {
                tvServiceName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvServiceName.setOnClickListener(null);
                imgFuwushang.setOnClickListener(null);
            }
            // Runs after the drawable has been set or cleared, in both branches.
            tvServiceName.setDrawableSize();
        }
    }

}
