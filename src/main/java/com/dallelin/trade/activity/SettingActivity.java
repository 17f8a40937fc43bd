/*
 * Builds the settings screen: a list of InfoView rows, a logout row and a toggle image, each wired
 * to an action when tapped. Most rows route through this activity's onClick, which switches on the
 * view id to open H5 pages, show confirmation dialogs for clearing the cache and logging out,
 * fetch a company list before account deletion, or run a version check. The personalised-service
 * toggle keeps its state in SPFactory, so the factory created in getDataFormBundler must exist
 * before init reaches initRecommendView. Every onResume repeats the version check and switches the
 * update row between its plain and red-dot style.
 */
package com.dallelin.trade.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torlalia.jsbridge.utils.UpdateManager;
import com.hjq.toast.Toaster;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.mylhyl.circledialog.BaseCircleDialog;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.view.listener.OnButtonClickListener;
import com.renladex.response.FailResponse;
import com.dallelin.base.MyAbsBaseActivity;
import com.dallelin.component.titlebar.TitleBarForNew;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.hyn.bean.HyqMasterCompanyListResponse;
import com.dallelin.hyn.bean.VersionBean;
import com.dallelin.hyn.net.HynHttpServerApi;
import com.dallelin.hyq.util.DialogXUtil;
import com.dallelin.iot.R;
import com.dallelin.jpush.JPushLogin;
import com.dallelin.trade.fragment.dialog.AlertDialogFragment;
import com.dallelin.trade.manger.TradeUpdateManager;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.net.MyRequestDispatch;
import com.dallelin.trade.net.subscriber.TradeSubscriber;
import com.dallelin.trade.subview.InfoView;
import com.dallelin.trade.utils.DataCleanManagerUtils;
import com.dallelin.trade.utils.DialogUtils;
import com.dallelin.trade.utils.RouterUtil;
import com.dallelin.trade.utils.StatusBarUtils;
import com.dallelin.trade.utils.ToastUtils;
import com.dallelin.tradeJsBridge.TradeIpActivity;
import com.dallelin.utils.LogUtil;
import com.dallelin.utils.PhoneInfoTools;
import com.dallelin.utils.SPFactory;
import com.dallelin.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings activity; the base class supplies the layout, title bar and loadingDialog hooks that
 * the overrides below fill in.
 */
public class SettingActivity extends MyAbsBaseActivity implements View.OnClickListener {
    /**
     * Views looked up in init; develop is looked up later in testUI, so it stays null until testUI
     * runs.
     */
    private InfoView ivMessage, cache, update, unRegister, develop;//消息通知设置,清理缓存,检查新版本
    private InfoView ivPrivacyPolicy, ivLegalNotice, ivAboutUs, ivRigsterPolicy, personalView; //隐私政策,法律声明,关于我们,用户注册协议,个人信息授权处理协议
    private LinearLayout logout;//退出登录
    /**
     * Each dialog action builds a new builder and overwrites this field and dialogFragment, so
     * only the most recently shown dialog is kept.
     */
    private CircleDialog.Builder builder;
    private BaseCircleDialog dialogFragment;
    private ImageView recommendBtn;
    private SPFactory factory;
    /**
     * Mirrors the stored preference; it changes only when the user confirms the toggle dialog,
     * never on cancel.
     */
    private boolean isOpenRecomment = false;

    @Override
    public String getClassname() {
        return getResources().getString(R.string.u_t_setting);
    }


    @Override
    public int setContentLayout() {
        return R.layout.t_activity_setting;
    }

    @Override
    public void getDataFormBundler() {
        // Runs before init, which is why the SPFactory is created here rather than in
        // initRecommendView.
        StatusBarUtils.setStatusBarDarkFont(this, true);
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        factory = new SPFactory(this);
    }

    @Override
    public void init() {
        // Each row gets the base style from setInfoUi right after lookup; logout is a plain
        // LinearLayout and is not styled this way.
        ivMessage = findViewById(R.id.setting_message);
        setInfoUi(ivMessage);
        cache = findViewById(R.id.setting_info_huancun);
        setInfoUi(cache);
        update = findViewById(R.id.setting_info_update);
        setInfoUi(update);
        logout = findViewById(R.id.setting_lin_logout);
        unRegister = findViewById(R.id.setting_info_unrigster);
        setInfoUi(unRegister);
        recommendBtn = findViewById(R.id.setting_info_recommend_btn);
        ivPrivacyPolicy = findViewById(R.id.iv_privacy_policy);
        setInfoUi(ivPrivacyPolicy);
        ivLegalNotice = findViewById(R.id.iv_legal_notice);
        setInfoUi(ivLegalNotice);
        ivAboutUs = findViewById(R.id.iv_about_us);
        setInfoUi(ivAboutUs);
        ivRigsterPolicy = findViewById(R.id.iv_rigster_policy);
        setInfoUi(ivRigsterPolicy);
        personalView = findViewById(R.id.iv_personal_policy);
        setInfoUi(personalView);
        // setView must come after all the findViewById calls above because it dereferences every
        // row field.
        setView();
        testUI();
    }

    /**
     * Sets the shared row style and hides the red dot; onResume reuses it to clear the dot when no
     * update is needed.
     */
    private void setInfoUi(InfoView ivMessage) {
        ivMessage.getTitleView().setTextSize(16);
        ivMessage.getTitleView().setTextColor(Color.parseColor("#1C1C1E"));
        ivMessage.showArrowImage();
        ivMessage.hideRedImage();
    }

    /**
     * Same style as setInfoUi but with the red dot shown, marking the update row when a newer
     * version exists.
     */
    private void setInfoUiWithRed(InfoView redIv) {
        redIv.getTitleView().setTextSize(16);
        redIv.getTitleView().setTextColor(Color.parseColor("#1C1C1E"));
        redIv.showArrowImage();
        redIv.showRedImage();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after init. When an update is needed and
        // updateLevel equals "02", the update dialog opens at once; any other level only adds the
        // red dot. The null check on update guards the callback against a row that was never
        // bound.
        TradeUpdateManager.getInstance().checkVesion(this, new TradeUpdateManager.VersionCallBack() {
            @Override
            public void versionInfo(boolean isNeedUpdateVersion, VersionBean versionBean) {
                // Dismisses the base loadingDialog only if it is showing, so this call has no
                // effect when no loading dialog was opened.
                closeDialog();
                if (isNeedUpdateVersion && versionBean != null && update != null) {
                    if (StringUtil.isQualsStr("02", versionBean.getUpdateLevel())) {
                        TradeUpdateManager.getInstance().showUpdatDiloag(SettingActivity.this, versionBean);
                    }
                    setInfoUiWithRed(update);
                } else {
                    setInfoUi(update);
                }
            }
        });
    }

    private void setView() {
        cache.init("清空缓存");
        // getCacheNum returns an empty string if reading the size throws, so the row then shows no
        // value.
        cache.setData(getCacheNum());
        update.init(getResources().getString(R.string.t_fragment_personal_center_check_update));
        // The update row shows the installed version name as its value, next to its title.
        update.setData(PhoneInfoTools.getVersionName(this));
        unRegister.init("注销账号");
        ivPrivacyPolicy.init(getResources().getString(R.string.privacy_policy_title));
        ivLegalNotice.init(getResources().getString(R.string.legal_botice_title));
        ivAboutUs.init(getResources().getString(R.string.about_hyq_title));
        ivRigsterPolicy.init(getResources().getString(R.string.user_agreement_title));
        personalView.init("敏感个人信息授权处理协议");
        personalView.setOnClickListener(this);
        ivMessage.init("消息接收设置");
        ivMessage.setOnClickListener(this);
        ivPrivacyPolicy.setOnClickListener(this);
        ivLegalNotice.setOnClickListener(this);
        ivAboutUs.setOnClickListener(this);
        cache.setOnClickListener(this);
        update.setOnClickListener(this);
        logout.setOnClickListener(this);
        unRegister.setOnClickListener(this);

        ivRigsterPolicy.setOnClickListener(this);

        // Reads the saved toggle state, so it depends on factory having been created in
        // getDataFormBundler.
        initRecommendView();

    }

    private void initRecommendView() {
        // The key "isOpenRecmment" is spelled the same here and in the write below; both spellings
        // must match or the saved state is lost.
        isOpenRecomment = factory.getBooleanVale("isOpenRecmment", false);
        recommendBtn.setImageResource(isOpenRecomment ? R.drawable.login_cb_y : R.drawable.login_cb_n);
        recommendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title and text come from the current state. If isOpenRecomment is false, the
                // dialog offers to open the service, and confirming flips the state to true.
                builder = new CircleDialog.Builder()
                        .setTitle(isOpenRecomment ? "关闭" : "开启")
                        .setText("您确认" + (isOpenRecomment ? "关闭" : "开启") + "个性化服务")
                        .setPositive("确定", new OnButtonClickListener() {
                            @Override
                            public boolean onClick(View v) {
                                // Flip, persist, then refresh the icon, so the stored value and
                                // the image always agree after confirmation.
                                isOpenRecomment = !isOpenRecomment;
                                factory.setValue("isOpenRecmment", isOpenRecomment);
                                recommendBtn.setImageResource(isOpenRecomment ? R.drawable.login_cb_y : R.drawable.login_cb_n);
                                return true;
                            }
                        })
                        .configNegative(params -> params.textColor = Color.parseColor("#737782"))
                        .configPositive(params -> params.textColor = Color.parseColor("#0473FF"))
                        .setNegative("取消", (OnButtonClickListener) null);
                // Shown through the support FragmentManager; the reference is kept in
                // dialogFragment.
                dialogFragment = builder.show(getSupportFragmentManager());
            }
        });
    }

    @Override
    public View setTitleLayout() {
        TitleBarForNew tbfn = new TitleBarForNew(this);
        tbfn.setBgColor(getResources().getColor(R.color.white));
        tbfn.setTitle(R.string.t_fragment_personal_center_setting);
        tbfn.setTitleColor(Color.parseColor("#1C1C1E"));
        tbfn.getTitleTxt().setTypeface(Typeface.DEFAULT_BOLD);
        tbfn.getBtnLeft().setImageResource(R.mipmap.ic_back);
        return tbfn;
    }

    @Override
    public void onClick(View v) {
        // The view id picks the action; ids not listed fall to default and do nothing.
        switch (v.getId()) {
            case R.id.setting_message:
                RouterUtil.getIntance().enterH5Page(this, "https://h5.example/subPagesB/pages/messageReceptionSettings/index");
                break;
            case R.id.setting_info_huancun:
                // Clearing happens only after the user confirms. Cancel is registered with a null
                // listener and runs no code of ours.
                builder = new CircleDialog.Builder().setTitle("提示").setText("确定清空缓存？")
                        .setPositive("确定", new OnButtonClickListener() {
                            @Override
                            public boolean onClick(View v) {
                                // Opens the loading dialog, clears through UserManger, closes the
                                // dialog via closeDialog(0), then blanks the cache value and shows
                                // a toast. All of this runs on the click thread.
                                showLoadingDialogNSecLong("正在清除，请稍候");
                                UserManger.getInstance().clearCache();
                                closeDialog(0);
                                // The size label is set to an empty string rather than recomputed
                                // with getCacheNum.
                                cache.setData("");
                                ToastUtils.showS(SettingActivity.this, "清空成功");
                                return true;
                            }
                        })
                        .configNegative(new ConfigButton() {
                            @Override
                            public void onConfig(ButtonParams params) {
                                params.textColor = Color.parseColor("#737782");
                            }
                        })
                        .configPositive(params -> params.textColor = Color.parseColor("#0473FF"))
                        .setNegative("取消", (OnButtonClickListener) null);
                dialogFragment = builder.show(getSupportFragmentManager());
                break;
            case R.id.setting_lin_logout:
                // Logout needs confirmation; the steps below run only on the positive button.
                builder = new CircleDialog.Builder()
                        .setTitle("退出登录")
                        .setText("您确定退出登录么？")
                        .setPositive("确定", new OnButtonClickListener() {
                            @Override
                            public boolean onClick(View v) {
                                // Order: mark push as logged out, clear all user info, start
                                // LoginActivity, post a "login_out" MessageEvent for subscribers,
                                // then finishAffinity to close this activity and those below it in
                                // the same task.
                                JPushLogin.getInstance().setIsLogin(false);
                                UserManger.getInstance().clearALLInfo(SettingActivity.this);
                                LogUtil.i("devdebug", "准备跳登录  位置 1          " + Thread.currentThread().getId());
                                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                                startActivityForResult(intent, 1);
                                EventBus.getDefault().post(new MessageEvent("login_out"));
                                finishAffinity();
                                return true;
                            }
                        })
                        .configNegative(params -> params.textColor = Color.parseColor("#737782"))
                        .configPositive(params -> params.textColor = Color.parseColor("#0473FF"))
                        .setNegative("取消", (OnButtonClickListener) null);
                dialogFragment = builder.show(getSupportFragmentManager());
                break;
            case R.id.setting_info_unrigster:
                // Shows a wait dialog while the transferable master-company list loads; the
                // success and failure paths both dismiss it.
                WaitDialog.show("");
                MyRequestDispatch.excute(
                        new HynHttpServerApi().getTransferMasterCompanyList(),
                        new TradeSubscriber<HyqMasterCompanyListResponse>() {
                            @Override
                            public void call(HyqMasterCompanyListResponse loadDataResponse) {
                                WaitDialog.dismiss();
                                // A non-empty company list opens the logoff dialog with those
                                // companies. A null response, null data or empty list goes
                                // straight to the H5 account-deletion page.
                                if (loadDataResponse != null && loadDataResponse.getData() != null && !loadDataResponse.getData().isEmpty()) {
                                    DialogXUtil.getInstance().showLogoffDialog(SettingActivity.this,loadDataResponse.getData());
                                }else {
                                    RouterUtil.getIntance().enterH5Page(SettingActivity.this, "https://h5.example/subPages/lawWorks/logoutAccount");
                                }

                            }

                            @Override
                            public void fail(FailResponse failResponse) {
                                WaitDialog.dismiss();
                                Toaster.show(failResponse.getFailMsg());
                            }
                        });
                break;
            case R.id.iv_privacy_policy:
                // These policy rows open H5 pages with a toolbar titled by the same string
                // resource used as the row's label.
                RouterUtil.getIntance().enterH5PageWithToolBar(this, "https://h5.example/pages/about/privacyPolicy", getResources().getString(R.string.privacy_policy_title));
                break;
            case R.id.iv_legal_notice:
                RouterUtil.getIntance().enterH5PageWithToolBar(this, "https://h5.example/pages/about/legalStatement", getResources().getString(R.string.legal_botice_title));
                break;
            case R.id.iv_about_us:
                RouterUtil.getIntance().enterH5PageWithToolBar(this, "https://h5.example/pages/about/about?version=1.6.5", getResources().getString(R.string.about_hyq_title));
                break;
            case R.id.iv_rigster_policy:
                RouterUtil.getIntance().enterH5PageWithToolBar(this, "https://h5.example/pages/about/userRegistrationAgreement", getResources().getString(R.string.user_agreement_title));
                break;
            case R.id.iv_personal_policy:
                // The toolbar title here is a literal string, not a resource, unlike the policy
                // rows above.
                RouterUtil.getIntance().enterH5PageWithToolBar(this, "https://h5.example/pages/about/sensitiveInformation", "敏感信息");
                break;
            case R.id.setting_info_update:
                // For any package name other than the two listed, TradeUpdateManager runs with a
                // loading dialog and either shows the update dialog or a "no update" toast. For
                // those two packages, UpdateManager.checkUpdate handles it instead.
                if (!StringUtil.isQualsStr(getPackageName(), "com.ralrovel.easygas.fat") && !StringUtil.isQualsStr(getPackageName(), "com.ralrovel.easygas.uat")) {
                    showLoadingDialogNSecLong("正在检测..");
                    TradeUpdateManager.getInstance().checkVesion(this, new TradeUpdateManager.VersionCallBack() {
                        @Override
                        public void versionInfo(boolean isNeedUpdateVersion, VersionBean versionBean) {
                            // Closes the loading dialog opened just before the request, whatever
                            // the result.
                            closeDialog();
                            // Unlike onResume, this manual check shows the update dialog for any
                            // update level.
                            if (isNeedUpdateVersion && versionBean != null) {
                                TradeUpdateManager.getInstance().showUpdatDiloag(SettingActivity.this, versionBean);
                            } else {
                                Toast.makeText(SettingActivity.this, R.string.soft_update_no, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    UpdateManager.getInstance().checkUpdate(this, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Thin wrapper that passes its title, content and listener to DialogUtils with this activity
     * as the context.
     */
    private void showQueryDialog(String title, String content, AlertDialogFragment.AlertDialogOnClickListener l) {
        DialogUtils.showAlertDialog(this, title, content, l);
    }

    /**
     * Guarded dismiss: it is safe to call whether or not loadingDialog was created or is showing.
     */
    private void closeDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Callbacks from the base class; this screen does not use them, so they are left empty.
     */
    @Override
    public void torefush() {

    }

    @Override
    public void toDoFail(String msg) {

    }

    @Override
    public void toDone(String msg) {

    }

    @Override
    public void toBegin() {

    }


    /**
     * Reads the picture cache size from DataCleanManagerUtils; any exception is printed and turned
     * into an empty string, so setView never fails here.
     */
    private String getCacheNum() {
        try {
            return DataCleanManagerUtils.getPicCacheSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The developer row is always looked up, labelled and given a click handler that opens
     * TradeIpActivity, but it is visible only when the package name equals the one checked below.
     */
    private void testUI() {
        develop = findViewById(R.id.iv_develop);
        develop.init("H5开发人员调试");
        setInfoUi(develop);
        develop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, TradeIpActivity.class);
                startActivity(intent);
            }
        });
        // The row and its divider line are toggled together, so no stray divider is left when the
        // row is hidden.
        if (StringUtil.isQualsStr(getPackageName(), "com.ralrovel.easygas.fat")) {
            develop.setVisibility(View.VISIBLE);
            findViewById(R.id.iv_develop_line).setVisibility(View.VISIBLE);
        } else {
            develop.setVisibility(View.GONE);
            findViewById(R.id.iv_develop_line).setVisibility(View.GONE);
        }
    }

}
