package com.dallelin.trade.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.jpush.android.api.JPushInterface;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.Toaster;
import com.tencent.bugly.crashreport.CrashReport;
import com.dallelin.base.MyAbsBaseActivity;
import com.dallelin.base.adapter.TabFragmentPagerAdapter;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.hyn.HynUtils;
import com.dallelin.hyn.bean.H5PopDataBean;
import com.dallelin.hyn.bean.UserInfoBean;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.hyq.fragment.HmqFragment;
import com.dallelin.hyq.fragment.HyqFragment;
import com.dallelin.hyq.fragment.MyFragment;
import com.dallelin.hyq.presenter.impl.OnlyUserInfoListener;
import com.dallelin.hyq.util.DialogXUtil;
import com.dallelin.hyq.util.DialogxListUtil;
import com.dallelin.hyq.viewmodel.Event;
import com.dallelin.hyq.viewmodel.MainViewModel;
import com.dallelin.intelligent.ClawManger;
import com.dallelin.iot.R;
import com.dallelin.trade.ApplictaionConfig;
import com.dallelin.trade.MyApplication;
import com.dallelin.trade.entity.user.PersonalInfoBean;
import com.dallelin.trade.fragment.ClawFragment;
import com.dallelin.trade.fragment.MainMenuH5Fragment;
import com.dallelin.trade.fragment.MainMenuH5Fragment2;
import com.dallelin.trade.manger.AppSpUtils;
import com.dallelin.trade.manger.TradeUpdateManager;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.model.ZhugeModel;
import com.dallelin.trade.model.impl.LocationModelImp;
import com.dallelin.trade.receiver.HyqJPushBean;
import com.dallelin.trade.service.LogoutService;
import com.dallelin.trade.utils.DeviceUtils;
import com.dallelin.trade.utils.MsgUtils;
import com.dallelin.util.AppThemeUtils;
import com.dallelin.utils.PhoneInfoTools;
import com.dallelin.utils.StringUtil;
import com.dallelin.viewunit.CustViewPager;
import com.dallelin.viewunit.selector.SLinearLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>Title:主界面 </p>
 */
public class TradeMainActivity extends MyAbsBaseActivity implements UserManger.IRefushMsgCount {


    /**
     * 好用气
     */
    private final static int FRAGMENT_TRAD_CODE = 0x00;

    private final static int FRAGMENT_PRICE_CODE = 0x01;

    /**
     * 智能体
     */
    private final static int FRAGMENT_CLAW_CODE = 0x04;

    /**
     * Pager whose page positions follow the order of adapter.addFragment in initMainPage: 0 hyq, 1
     * hmq, 2 AI, 3 zixun, 4 claw, 5 mine.
     */
    CustViewPager viewPage;
    private TabFragmentPagerAdapter adapter;

    /**
     * Bottom tab bar; toOn(index) highlights a child, and every place that changes the page calls
     * it with the same index so the bar and the pager stay in step.
     */
    SLinearLayout indexLayout;

    private View clawTab; // 需求端tab按钮

    private View v_haoyongqi;
    private View v_haomaiqi;
    private View v_zhinengti;
    private View v_zhinengti_icon;
    private View v_zhinengti_mask;
    private View v_haozixun;
    private View v_wode;

    /**
     * Full-screen guide overlay shown by SHOW_CLAW_INDEX; while it is visible, isCanClickTab is
     * false and only the claw tab responds.
     */
    private View clawIndexView;
    /**
     * Badge on the claw tab, shown with the guide overlay and hidden again on logout.
     */
    private View clawNewIcon;


    /**
     * TAB_* values are bar child positions, used directly as pager positions when a tab is
     * clicked.
     */
    private final static int TAB_TRAD_CODE = 0x00;
    private final static int TAB_PRICE_CODE = 0x01;

    private final static int TAB_NEWS_CODE = 0x03;

    private final static int TAB_CLAW_CODE = 0x04;
    /**
     * The fragments are created in initMainPage; the same instances receive refreshes,
     * EventBus-driven updates and forwarded activity results.
     */
    private HyqFragment hyqFragment;
    private HmqFragment hmqFragment;
    private MainMenuH5Fragment zixunH5Fragment;
    private MainMenuH5Fragment clawFragment;
    private MainMenuH5Fragment2 AIFragment;
    private MyFragment mineFragment;
    private MainViewModel viewModel;

    public static void startActivty(Context con, String smsParam, String gotoUrl){
        final Intent intent = new Intent(con, TradeMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle mBundle = new Bundle();
        if(StringUtil.isNotEmpty(smsParam))
            mBundle.putString("sms_extras", smsParam);
        if(StringUtil.isNotEmpty(gotoUrl))
            mBundle.putString("extras", gotoUrl);
        intent.putExtras(mBundle);
        con.startActivity(intent);
    }

    /**
     * Returns true when any of three conditions holds: the server model has no user info bean,
     * UserManger has no user message, or the user is not logged in. The rest of the screen reads
     * these objects without null checks, so every entry point tests this first.
     */
    private boolean isRecovery() {
        boolean isRecovery = false;
        if (!GetServerModel.getServerModelBuidler().hasUserInfoBean()
                || UserManger.getInstance().getUserMessage() == null
                || !UserManger.getInstance().isLogin()) {
            isRecovery = true;
        }
        return isRecovery;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // finish() does not stop this method, so super.onCreate still runs below;
        // getDataFormBundler and init therefore repeat the check and return early instead of
        // building the UI.
        if (isRecovery()){
            //若在application中被回收，重新跳到start
            Intent intent = new Intent(TradeMainActivity.this, LoadingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // 打开新的Activity
            startActivity(intent);
            // 关闭己
            finish();
        }
        // viewModel is assigned before super.onCreate; initMainPage registers its observers only
        // when viewModel is non-null.
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setContentLayout() {
        return R.layout.t_activity_trade_main;
    }

    @Override
    public View setTitleLayout() {
        return null;
    }

    @Override
    public void getDataFormBundler() {
        if (isRecovery()){
            return;
        }

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void init() {
        if (isRecovery()) {
            return;
        }
        initMainPage();
        switch2Normal();
    }

    @Override
    public void toBegin() {

    }

    @Override
    public void torefush() {

    }

    @Override
    public void toDoFail(String failId) {

    }

    @Override
    public void toDone(String doneData) {

    }

    /**
     * Builds the whole screen and can run again from onRequestPermissionsResult, in which case
     * views, the adapter and the fragments are created anew. The login branch tags crash reports
     * with the username and sets the push alias from the user id; otherwise the alias is cleared.
     */
    public void initMainPage() {
        ZhugeModel.initZhuge(getApplicationContext());
        //初始Main
        viewPage = (CustViewPager) findViewById(R.id.t_trade_main_viewpager);
        indexLayout = (SLinearLayout) findViewById(R.id.t_trade_main_index_layout);
        unreadFlag = (TextView) findViewById(R.id.t_main_unread_flag);
        unreadFlag.setVisibility(View.GONE);

        v_haoyongqi = findViewById(R.id.t_trade_main_index_haoyongqi);
        v_haomaiqi = findViewById(R.id.t_trade_main_index_haomaiqi);
        v_haozixun = findViewById(R.id.t_trade_main_index_haozixun);
        v_wode = findViewById(R.id.t_trade_main_index_wode);
        v_zhinengti = findViewById(R.id.t_trade_main_index_zhinengti);
        v_zhinengti_mask = findViewById(R.id.t_trade_main_extra_mask_zhinengti);
        v_zhinengti_icon = findViewById(R.id.t_trade_main_extra_icon_zhinengti);

        clawIndexView = findViewById(R.id.trade_main_index_layout);
        clawNewIcon = findViewById(R.id.main_claw_new_flag);
        clawNewIcon.setVisibility(View.GONE);
        clawTab = findViewById(R.id.main_tab_claw_view);
        clawTab.setVisibility(View.GONE);

        if (UserManger.getInstance().isLogin()) {
            CrashReport.setUserId(GetServerModel.getServerModelBuidler().getUserInfoBean().getUsername());
            UserManger.getInstance().setAlias(TradeMainActivity.this, GetServerModel.getServerModelBuidler().getUserInfoBean().getUserId());
        } else {
            UserManger.getInstance().exitAias(TradeMainActivity.this, null);
        }

        adapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        hyqFragment = new HyqFragment();
        hmqFragment = new HmqFragment();

        mineFragment = new MyFragment();

        clawFragment = new ClawFragment();
        // Both web pages get their start URL through fragment arguments here, and again through
        // refushView below if the fragment still reports an empty URL.
        Bundle bundle = MainMenuH5Fragment.getMyBundle("智能助理", "", false, 1, "", false, false, HynUtils.getClawUrl("https://claw.example/gas-claw/?channel=demand&hideTitle=true"));
        clawFragment.setArguments(bundle);

        zixunH5Fragment = new MainMenuH5Fragment();
        Bundle bundle1 = MainMenuH5Fragment.getMyBundle("", "", true, 0, "", false, false, HynUtils.modfiyUrl("https://h5.example/pages/information/information"));
        zixunH5Fragment.setArguments(bundle1);

        AIFragment = new MainMenuH5Fragment2();
        // The AI page only gets arguments when the user is on the AI white list; otherwise it is
        // added to the pager with no arguments at all.
        if(GetServerModel.getServerModelBuidler().getUserInfoBean().isAiWhiteList()) {
            Bundle bundle2 = MainMenuH5Fragment2.getMyBundle("", "", true, 0, "", false, false, HynUtils.modfiyUrl("https://h5.example/pages/gptList/gptList"));
            AIFragment.setArguments(bundle2);
        }

        clawIndexView.setVisibility(View.GONE);
        // Leaving the guide overlay by tapping it jumps straight to page 4, but it does not reset
        // isCanClickTab; only CLAW_CHAT_INITIATED or NOT_SHOW_CLAW_INDEX unlock the other tabs.
        clawIndexView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clawIndexView.setVisibility(View.GONE);
                indexLayout.toOn(FRAGMENT_CLAW_CODE);
                viewPage.setCurrentItem(FRAGMENT_CLAW_CODE);
            }
        });

        adapter.addFragment(hyqFragment);
        adapter.addFragment(hmqFragment);
        adapter.addFragment(AIFragment);
        adapter.addFragment(zixunH5Fragment);
        adapter.addFragment(clawFragment);
        adapter.addFragment(mineFragment);


        viewPage.setAdapter(adapter);
        // With six pages a limit of 4 keeps up to four neighbours on each side alive; from page 0,
        // pages 1 to 4 are retained and page 5 may be destroyed and recreated.
        viewPage.setOffscreenPageLimit(4);

        int childCount = indexLayout.getChildCount();

        // Each bar child stores its own position as a tag, so the shared click handler can recover
        // which tab was pressed; this relies on the bar's child order matching the pager order.
        for (int index = 0; index < childCount; index++) {
            indexLayout.getChildAt(index).setTag(index);
            indexLayout.getChildAt(index).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    int index = (int) arg0.getTag();
                    // While tabs are locked, every tab except position 4 is ignored; position 4
                    // hides the overlay and switches without the analytics call or the status bar
                    // reset done in the normal path.
                    if (!isCanClickTab && index != TAB_CLAW_CODE){
                        return;
                    }
                    if (!isCanClickTab && index == TAB_CLAW_CODE){
                        clawIndexView.setVisibility(View.GONE);
                        indexLayout.toOn(index);
                        viewPage.setCurrentItem(index);
                    }else {
                        ZhugeModel.clickBottmMenu(TradeMainActivity.this,getTabName(index));
                        indexLayout.toOn(index);
                        ImmersionBar.with(TradeMainActivity.this)
                                .statusBarDarkFont(true)
                                .init();
                        viewPage.setCurrentItem(index);
                    }

                }
            });
        }
        indexLayout.toOn(0);
        if (zixunH5Fragment != null && StringUtil.isEmpty(zixunH5Fragment.getmUrl())) {
            zixunH5Fragment.refushView(HynUtils.modfiyUrl("https://h5.example/pages/information/information"));
        }
        if(clawFragment != null && StringUtil.isEmpty(clawFragment.getmUrl())){
            clawFragment.refushView(HynUtils.getClawUrl("https://claw.example/gas-claw/?channel=demand&hideTitle=true"));
        }
        //默认首页
        viewPage.setCurrentItem(FRAGMENT_TRAD_CODE);

        // Push may have been stopped by an earlier logout or exit, so it is resumed whenever this
        // screen is built.
        if (JPushInterface.isPushStopped(TradeMainActivity.this)) {
            JPushInterface.resumePush(TradeMainActivity.this);
        }
        EventBus.getDefault().register(this);

        // 设置状态栏高底颜色
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        if (viewModel != null) {
            // The flag is stored on the application object as well as applied to this window, so
            // state kept there matches the current theme.
            viewModel.getAppGrayTheme().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(final Boolean aBoolean) {
                    MyApplication application = (MyApplication)TradeMainActivity.this.getApplicationContext();
                    application.setGrayScaleTheme(aBoolean);
                    if (aBoolean){
                        AppThemeUtils.applyGrayScale(TradeMainActivity.this);
                    }else {
                        AppThemeUtils.applyNormalScale(TradeMainActivity.this);
                    }
                }
            });

            viewModel.getPrivacyDialog().observe(this, booleanEvent -> {
                Boolean handled = booleanEvent.getContentIfNotHandled();
                if (handled != null && handled){
                    DialogXUtil.getInstance().showPrivacyDialog(this);
                } else {
                    DialogXUtil.getInstance().closePrivacyDialog();
                    toDoMsg();
                }
            });

            // The dialog is shown and dismissed under the same "H5Dialog" tag, so a later
            // non-popup value or login_in removes the one shown here.
            viewModel.getH5PopDialog().observe(this, h5PopDataBeanEvent -> {
                H5PopDataBean h5PopDataBean = h5PopDataBeanEvent.getContentIfNotHandled();
                if (h5PopDataBean != null && h5PopDataBean.isPopup()) {
                    DialogXUtil.getInstance().showH5Dialog(TradeMainActivity.this, h5PopDataBean.getParamUrl(), "H5Dialog");
                } else {
                    DialogxListUtil.getInstance().dismissDialogByTag("H5Dialog");
                }
            });


            viewModel.getShortLinkUrl().observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    // Only paths beginning with "/" are opened: "/a/b" becomes "a/b" and is
                    // appended to the H5 host address; any other value is ignored.
                    if(!TextUtils.isEmpty(s)&&s.startsWith("/")){
                        String path =s.substring(1);
                        HynUtils.enterH5Page(TradeMainActivity.this, "https://h5.example/"+path);
                    }
                }
            });
        }
    }

    private void checkVersionUp() {
        // Privacy state is fetched only from the update check's callback, so the update check
        // always runs first.
        TradeUpdateManager.getInstance().checkVersionUpdate(new TradeUpdateManager.VersionCheckCallBack() {
            @Override
            public void versionCheckCallBack() {
                viewModel.fetchPrivacy();
            }
        }, TradeMainActivity.this);
    }

    /**
     * Shows the three standard tabs, hides the zixun and zhinengti entries with their mask and
     * icon, and selects page 0.
     */
    private void switch2Normal() {
        v_haoyongqi.setVisibility(View.VISIBLE);
        v_haomaiqi.setVisibility(View.VISIBLE);
        v_haozixun.setVisibility(View.GONE);
        v_wode.setVisibility(View.VISIBLE);
        v_zhinengti.setVisibility(View.GONE);
        v_zhinengti_mask.setVisibility(View.GONE);
        v_zhinengti_icon.setVisibility(View.GONE);
        handleIndexIcon(FRAGMENT_TRAD_CODE);
    }
    /**
     * Hides the hyq and hmq tabs, shows the zixun, wode and zhinengti entries, and selects page 4.
     */
    private void switch2NoBindWithWhiteList() {
        v_haoyongqi.setVisibility(View.GONE);
        v_haomaiqi.setVisibility(View.GONE);
        v_haozixun.setVisibility(View.VISIBLE);
        v_wode.setVisibility(View.VISIBLE);
        v_zhinengti.setVisibility(View.VISIBLE);
        v_zhinengti_mask.setVisibility(View.VISIBLE);
        v_zhinengti_icon.setVisibility(View.VISIBLE);
        handleIndexIcon(FRAGMENT_CLAW_CODE);
    }

    /**
     * Shows every bar entry and selects page 2.
     */
    private void switch2BindWithWhiteList() {
        v_haoyongqi.setVisibility(View.VISIBLE);
        v_haomaiqi.setVisibility(View.VISIBLE);
        v_haozixun.setVisibility(View.VISIBLE);
        v_wode.setVisibility(View.VISIBLE);
        v_zhinengti.setVisibility(View.VISIBLE);
        v_zhinengti_mask.setVisibility(View.VISIBLE);
        v_zhinengti_icon.setVisibility(View.VISIBLE);
        handleIndexIcon(2);
    }

    /**
     * Moves the pager and the bar highlight to the same index in one call.
     */
    private void handleIndexIcon(int index) {
        viewPage.setCurrentItem(index);
        indexLayout.toOn(index);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        toDoMsg();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ClawManger.getInstance().isClawOpen();
        if (isRecovery()){
            //若在application中被回收，重新跳到start
            Intent intent = new Intent(TradeMainActivity.this, LoadingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // 打开新的Activity
            startActivity(intent);
            // 关闭己
            finish();
            return;
        }

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        // inFirst is still true on the first resume after creation, so the refresh is skipped
        // then; every later resume re-fetches user info and refreshes the fragments, view model
        // and unread count whether or not the fetch succeeded.
        if (!inFirst) {
            GetServerModel.getServerModelBuidler().getUserInfo(new OnlyUserInfoListener() {
                @Override
                public void getHynUserInfo(boolean isOk, UserInfoBean userInfoBean, PersonalInfoBean personalInfoBean, String error) {
                    if (hyqFragment != null) {
                        hyqFragment.torefush();
                    }
                    if (hmqFragment != null) {
                        hmqFragment.torefush();
                    }
                    if (mineFragment != null) {
                        mineFragment.refushHynView();
                    }
                    viewModel.fetchAll();
                    UserManger.getInstance().getUnReadMsgCount(null);
                }
            }, true);
        }
        inFirst = false;
    }

    @Override
    public void onBackPressed() {
        // mExitTime starts at 0, so the first press always shows the toast. Example: a press at
        // 10000 ms stores 10000; a second at 11500 ms gives 1500, which is not above 2000, so the
        // app exits; a second at 12500 ms gives 2500, so the toast shows again and the timer
        // restarts.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toaster.show("再按一次退出");
            mExitTime = System.currentTimeMillis();
        } else {
            UserManger.getInstance().exitApp(TradeMainActivity.this);
            MyApplication.isOpen = false;
            uihandle.sendEmptyMessage(1);
        }
    }

    /**
     * Any message received here finishes the activity and starts LogoutService; the message
     * content is not read.
     */
    private Handler uihandle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
            Intent inotent = new Intent(TradeMainActivity.this, LogoutService.class);
            startService(inotent);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                // Request 0: the device id is stored only when the phone state permission is
                // granted, the device name is stored either way, and the main page is then
                // rebuilt.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    AppSpUtils.setDeviceId(TradeMainActivity.this, DeviceUtils.getAndroidId(TradeMainActivity.this));
                }
                AppSpUtils.setDeviceName(TradeMainActivity.this, PhoneInfoTools.getDeviceName(TradeMainActivity.this));
                initMainPage();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 11 for request 10 refreshes the hyq page; result 42 for request 41 switches to
        // page 1.
        if (resultCode == 11 && requestCode == 10) {
            if (hyqFragment != null) {
                hyqFragment.torefush();
            }
        }else if(requestCode == 41 && resultCode == 42){
            indexLayout.toOn(1);
            viewPage.setCurrentItem(1);
        }
        if(requestCode ==48){//同步授权登录结果
            zixunH5Fragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 1) {// 网页选择的文件，交给等待它的网页
            zixunH5Fragment.onActivityResult(requestCode, resultCode, data);
            clawFragment.onActivityResult(requestCode, resultCode, data);
            AIFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private long mExitTime;
    private TextView unreadFlag;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onMsgCountChange(String count) {
        if (StringUtil.isNotEmpty(count)) {
            unreadFlag.setVisibility(View.VISIBLE);
            unreadFlag.setText(count);
        } else {
            unreadFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread, so the view changes below need no thread switch; a message
     * with a null type is ignored.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleData(MessageEvent eventEntity) {
        if (eventEntity.getTYPE() == null) {
            return;
        }
        switch (eventEntity.getTYPE()) {
            case "HYQ_TEST":
                // The message payload is cast to String; only "0" switches to the normal layout
                // and any other value does nothing.
                if (((String) eventEntity.getMsg()).equals("0")) {
                    switch2Normal();
                }
                break;
            case "HYQ_PRIVACY_AGREE":
                // After agreement, the H5 popup is requested and the launch extras are processed,
                // the same follow-up as a settled privacy event.
                LocationModelImp.agreePrivacy(this);
                viewModel.getH5PopDialogRequest();
                toDoMsg();
                break;
            case "HYQ_JPUSH_003":
                HyqJPushBean jpushBean = (HyqJPushBean) eventEntity.getMsg();
                // The image popup opens the URI of the bean captured from this message, while the
                // text dialog opens the URI of the bean passed back by its callback; ignoring
                // either dialog does nothing.
                if(jpushBean.isImagePopup()){
                    DialogXUtil.getInstance().showHyqImagePopup2(this, jpushBean.getPopWinImg(), new DialogXUtil.OnPopupClickListener() {
                        @Override
                        public void onOkClick(final HyqJPushBean bean) {
                            HynUtils.enterH5Page(TradeMainActivity.this, jpushBean.getUri());
                        }

                        @Override
                        public void onIgnoreClick(String orderId) {
                        }
                    });
                }else{
                    DialogXUtil.getInstance().showHyqMessgaeDialog(this, jpushBean, new DialogXUtil.OnPopupClickListener() {
                        @Override
                        public void onOkClick(final HyqJPushBean bean) {
                            HynUtils.enterH5Page(TradeMainActivity.this, bean.getUri());
                        }

                        @Override
                        public void onIgnoreClick(String orderId) {
                        }
                    });
                }
                break;
            case "HYQ_JPUSH_DEFAULT":
                HyqJPushBean jpbean = (HyqJPushBean) eventEntity.getMsg();
                DialogXUtil.getInstance().showDefaultDialog(this, jpbean, bean -> MsgUtils.toDetail(TradeMainActivity.this, bean));
                break;
            case "hyn.notify":
                // Unlike the refresh in onResume, the fragments are only refreshed here when the
                // user info fetch reports success.
                GetServerModel.getServerModelBuidler().getUserInfo(new OnlyUserInfoListener() {
                    @Override
                    public void getHynUserInfo(boolean isOk, UserInfoBean userInfoBean, PersonalInfoBean personalInfoBean, String error) {
                        if (isOk) {
                            if (hyqFragment != null) {
                                hyqFragment.torefush();
                            }
                            if (hmqFragment != null) {
                                hmqFragment.torefush();
                            }
                            if (mineFragment != null) {
                                mineFragment.refushHynView();
                            }
                            viewModel.fetchAll();
                            UserManger.getInstance().getUnReadMsgCount(null);
                        }
                    }
                }, true);
                break;
            case "main_page_type_photo_change":
                if (mineFragment != null){
                    mineFragment.refushPhoteView();
                }
                break;
            case "hyn.openHomePage":
                // Stores the main page type as false and returns to page 0 with the status bar
                // reset.
                ApplictaionConfig.saveMainPageType(TradeMainActivity.this, false);
                viewPage.setCurrentItem(TAB_TRAD_CODE);
                indexLayout.toOn(TAB_TRAD_CODE);
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .init();
                break;
            case "MODIFY_USERNAME":
                if(AIFragment!=null){
                    AIFragment.setAiUserName();
                }
                break;
            case "login_in":
                //登录检查智能体创建会话框
                ClawManger.getInstance().checkIsInit(UserManger.getInstance().getUserMessage().getCustomer().getCustomerMobile());
                // Any privacy dialog or H5 popup left over from before the login is closed.
                DialogXUtil.getInstance().closePrivacyDialog();
                DialogxListUtil.getInstance().dismissDialogByTag("H5Dialog");
                break;
            case "login_out":
                if (clawNewIcon != null){
                    clawNewIcon.setVisibility(View.GONE);
                }
                if (viewModel != null) {
                    viewModel.getPrivacyDialog().setValue(new Event<>(false));
                    viewModel.getH5PopDialog().setValue(new Event<>(new H5PopDataBean()));
                }
                break;
            case "SHOW_CLAW_INDEX":
                clawIndexView.setVisibility(View.VISIBLE);
                clawNewIcon.setVisibility(View.VISIBLE);
                if (clawFragment != null){
                    // The claw page is reloaded with the guide flag while page 0 is selected
                    // without animation behind the overlay; the other tabs stay locked until the
                    // claw chat starts or the guide is not shown.
                    clawFragment.refushView(HynUtils.getClawUrl("https://claw.example/gas-claw/?channel=demand&hideTitle=true&showGuide=true"));
                }
                indexLayout.toOn(TAB_TRAD_CODE);
                viewPage.setCurrentItem(TAB_TRAD_CODE, false);
                //其他tab禁止点击
                isCanClickTab = false;
                break;
            case "CLAW_CHAT_INITIATED":
                // Unlocks the tabs, then starts the update check, whose callback fetches privacy
                // state.
                isCanClickTab = true;
                checkVersionUp();
                break;
            case "NOT_SHOW_CLAW_INDEX":
                // Same as CLAW_CHAT_INITIATED, and also shows whatever the dialog list is holding.
                isCanClickTab = true;
                //检查版本更新
                checkVersionUp();
                //弹窗提示
                DialogxListUtil.getInstance().showDialog();
                break;
            case "HASE_CLAW":
                //有智能体，展示入口
                clawTab.setVisibility(View.VISIBLE);
                //接口校验
                ClawManger.getInstance().checkIsInit(UserManger.getInstance().getUserMessage().getCustomer().getCustomerMobile());
                break;
            case "NO_CLAW":
                //无智能体，隐藏入口
                clawTab.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The goto URL has priority over the SMS parameters. Once handled, the extras are swapped for
     * an empty bundle so later calls from the privacy observer or a new intent do not open it
     * again; SMS parameters are not cleared and are fetched again on each call.
     */
    private void toDoMsg() {
        String smsExtras = null;
        String gotoUrl = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gotoUrl = getIntent().getExtras().getString("extras");
            smsExtras = getIntent().getExtras().getString("sms_extras");
        }
        if (!TextUtils.isEmpty(gotoUrl)) {
            MsgUtils.startAppMsgAction(this, gotoUrl);
            getIntent().replaceExtras(new Bundle());
        } else if (!TextUtils.isEmpty(smsExtras)) {
            viewModel.fetchSMSParams(smsExtras);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding this finished activity and delivering messages
        // to it; the dialog list is cleared as well.
        EventBus.getDefault().unregister(this);
        DialogxListUtil.getInstance().clearAll();
    }

    private String getTabName(int index){
        // Indexes 0, 1, 3 and 4 have their own names; every other index gets the last name.
        if (index == TAB_TRAD_CODE) {
            return "好用气";
        } else if (index == TAB_PRICE_CODE) {
            return "好买气";
        } else if (index == TAB_NEWS_CODE) {
            return "好资讯";
        } else if (index == TAB_CLAW_CODE) {
            return "智能体";
        }else {
            return "我的";
        }
    }

    /**
     * Set false by SHOW_CLAW_INDEX and back to true by CLAW_CHAT_INITIATED or NOT_SHOW_CLAW_INDEX;
     * the tab click handler reads it.
     */
    private boolean isCanClickTab = true;
    /**
     * Cleared at the end of the first onResume so that only later resumes refresh user info.
     */
    private boolean inFirst = true;
}
