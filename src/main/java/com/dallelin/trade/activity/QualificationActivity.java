/*
 * Lets a user view and submit company qualification data for review: company details, an
 * authorized person, and photos of licenses and authorization documents. The activity is the view
 * side of QualificationPresenterImp, which it creates in init. The presenter reads the form
 * through the many getters and reports back through the refush*, show* and submit callbacks.
 * Screen state turns on isCanSubmit: the title-bar edit button flips it, and initViewForSubmit
 * rebuilds the views as editable or read-only. Photo slots share photoCode and the per-slot File
 * fields, which are set before a capture and read back in onActivityResult to upload the file and
 * then preview it.
 */
package com.dallelin.trade.activity;

import com.dallelin.trade.manger.TradeConstance;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallelin.base.MyAbsBaseActivity;
import com.dallelin.component.addselector.RegionDialog;
import com.dallelin.component.addselector.bean.Area;
import com.dallelin.component.addselector.bean.City;
import com.dallelin.component.addselector.bean.Province;
import com.dallelin.component.titlebar.TitleBarForNew;
import com.dallelin.hyn.HynUtils;
import com.dallelin.hyn.bean.CompanyTaxBean;
import com.dallelin.hyn.widget.SwitchView;
import com.dallelin.iot.R;
import com.dallelin.trade.activity.success.QualitySucessAcitivty;
import com.dallelin.trade.entity.SelectShowEntity;
import com.dallelin.trade.entity.auth.CertificatesEntity;
import com.dallelin.trade.entity.local.AreaBean;
import com.dallelin.trade.manger.AppConfig;
import com.dallelin.trade.manger.TradeStanderManger;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.model.ZhugeModel;
import com.dallelin.trade.model.impl.LocationModelImp;
import com.dallelin.trade.net.NetApiConfig;
import com.dallelin.trade.net.bean.user.AuthInfoBean;
import com.dallelin.trade.net.bean.user.CustomerExtBean;
import com.dallelin.trade.net.bean.user.SuppLicenseCheckAssignBean;
import com.dallelin.trade.presenter.impl.QualificationPresenterImp;
import com.dallelin.trade.subview.SelectPhotoPdfView;
import com.dallelin.trade.subview.SelectPhotoQualificationView;
import com.dallelin.trade.subview.SelectValueView;
import com.dallelin.trade.subview.SetInfoSubView;
import com.dallelin.trade.utils.AppUtils;
import com.dallelin.trade.utils.FileDownUtil;
import com.dallelin.trade.utils.StatusBarUtils;
import com.dallelin.trade.utils.ToastUtils;
import com.dallelin.trade.view.CompanyNamePopWindow;
import com.dallelin.trade.view.TradeSelectDialog;
import com.dallelin.trade.viewapi.QualityViewApi;
import com.dallelin.tradeJsBridge.TradeX5WebViewActivity;
import com.dallelin.utils.DateUtil;
import com.dallelin.utils.DeviceUtils;
import com.dallelin.utils.FileUtils;
import com.dallelin.utils.StringUtil;

import java.io.File;
import java.util.List;

/**
 * 我的界面二级页面资质认证界面
 */

public class QualificationActivity extends MyAbsBaseActivity implements QualityViewApi {
    //isfromeBuyer  true 我 false 账号与安全
    private SelectValueView companyStyleView;
    /**
     * Chooses between one combined license photo and separate license, code and tax photos. Its
     * isOpened state is what is3To1 reports to the presenter.
     */
    private SwitchView isTo1View;

    /**
     * Photo slots take a new capture on click only in editable mode. They are filled from server
     * data through the refushSelectPhotoFor* callbacks.
     */
    private SelectPhotoQualificationView businessCodeView;
    private SelectPhotoQualificationView businessLicenseView;
    private SelectPhotoQualificationView businessTaxView;
    /**
     * Holds either the authorization letter or the legal representative proof, and updateAuthType
     * switches between them. Unlike the other slots it is a PDF-capable view.
     */
    private SelectPhotoPdfView businessTrustView;
    private SelectPhotoQualificationView safeView;
    private SelectPhotoQualificationView businessLicense3to1View;


    private ImageView codeLineView;
    private ImageView taxLineView;
    private LinearLayout to1Layout;
    private View viewLine3to1;


    private TextView okBtn;
    private SetInfoSubView userNameView;
    private SetInfoSubView telNoView;

    private SetInfoSubView selectCityView;
    private SetInfoSubView addressView;
    private SetInfoSubView companyNameView;
    private SetInfoSubView taxNumView;
    private TextView applyRefuseView;

    private LinearLayout llTs;
    private ImageView ivPicTs;

    private TextView photoIndexView;
    private TextView contentView;
    private TextView tvWeiTuoRen;
    private TextView tvFaRen;
    private SetInfoSubView authName;
    private SetInfoSubView authCardNumber;
    private LinearLayout llSelectAuthType;
    private TextView tvAuthType;

    private QualificationPresenterImp presenter;
    private TitleBarForNew bar;

    /**
     * Mode passed to RegionDialog. checkType sets it to 0 while no region has been chosen and to 1
     * afterwards.
     */
    private int mType;

    //是否从“我的”进入
    private boolean isFromeBuyer;
    //判断买卖家状态
    private String applyRole;
    //判断申请状态
    private String applyStatus;
    //判断是否从注册进来
    private boolean isFromeRegist;
    //照片文件
    private File licenseFile;
    private File licenseFile3to1;
    private File codeFile;
    private File taxFile;
    private File trustFile;
    private File safeFile;
    private File dangrousFile;
    private FrameLayout flService;


    private String noramlUrl;
    private String threeto1URl;
    //url
    private final String urlStyleLicense = "license";
    /**
     * These codes name the upload slots. Each prefixes its temp file name, is sent with its
     * upload, and is mapped back to a file by getFile and to a view by getSelectPhotoView.
     */
    private final String urlStyleLicense3to1 = "license3To1";
    private final String urlStyleCode = "code";
    private final String urlStyleTax = "tax";
    private final String urlStyleTrust = "trust";
    private final String urlStyleCardNumber = "cardNumber";
    private final String urlStyleDangerous = "dangerous";
    private final String urlStyleSafe = "safe";
    /**
     * Code of the slot whose capture is in progress. A slot click sets it before launching the
     * camera or picker, and onActivityResult reads it to find the target file and to tell the
     * presenter which certificate was uploaded.
     */
    private String photoCode;


    //地址相关
    private String provinceCode;
    /**
     * Region codes are written from four places: the saved company data, the RegionDialog
     * callback, a company picked in the name popup, and the area picker result with code 33.
     * Whichever ran last is what gets submitted.
     */
    private String cityCode;
    private String countyCode;

    /**
     * Company type code from the type selector or the saved data. The value "10" shows the safety
     * certificate slot.
     */
    private String companyStyleCode;

    /**
     * True while the form is editable. init clears it for existing buyers and sellers,
     * initBarEidtBtn can force it off, and the edit button flips it.
     */
    private boolean isCanSubmit = true;
    private LinearLayout llQualificationTitle;
    private TextView tvFuwuPhone;
    private TextView tvOnlineService;


    @Override
    public String getClassname() {
        return getResources().getString(R.string.u_t_qualification);
    }

    @Override
    public int setContentLayout() {
        return R.layout.t_activity_qualifications_auth_layout;
    }


    @Override
    public void getDataFormBundler() {
        StatusBarUtils.setStatusBarDarkFont(this, true);
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        // Extras are optional. With no bundle, both flags stay false and applyRole and applyStatus
        // stay null; the status is read from the key "applyStatu".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromeBuyer = bundle.getBoolean("isfromeBuyer");
            applyRole = bundle.getString("applyRole", "");
            applyStatus = bundle.getString("applyStatu", "");
            isFromeRegist = bundle.getBoolean("isFromeRegist", false);
        }
    }

    @Override
    public void init() {
        // The presenter must exist before anything below and before refushCompany, since both call
        // into it.
        presenter = new QualificationPresenterImp(this, this);
        companyStyleView = (SelectValueView) findViewById(R.id.t_activity_qualification_auth_company_style_view);
        isTo1View = (SwitchView) findViewById(R.id.t_activity_qualification_auth_is_3to1_view);
        businessCodeView = (SelectPhotoQualificationView) findViewById(R.id.t_activity_qualification_auth_business_code_view);
        businessLicenseView = (SelectPhotoQualificationView) findViewById(R.id.t_activity_qualification_auth_business_license_view);
        businessTaxView = (SelectPhotoQualificationView) findViewById(R.id.t_activity_qualification_auth_business_tax_view);
        businessTrustView = (SelectPhotoPdfView) findViewById(R.id.t_activity_qualification_auth_business_entrust_view);
        safeView = (SelectPhotoQualificationView) findViewById(R.id.t_activity_qualification_auth_business_safe_view);
        businessLicense3to1View = (SelectPhotoQualificationView) findViewById(R.id.t_activity_qualification_auth_business_license3to1_view);
        codeLineView = (ImageView) findViewById(R.id.t_activity_qualification_auth_business_code_line_view);
        taxLineView = (ImageView) findViewById(R.id.t_activity_qualification_auth_business_tax_line_view);
        to1Layout = (LinearLayout) findViewById(R.id.t_activity_qualification_auth_is_3to1_layout);
        viewLine3to1 = findViewById(R.id.view_line_3to1);
        okBtn = (TextView) findViewById(R.id.activity_quality_auth_oK);
        userNameView = (SetInfoSubView) findViewById(R.id.t_activity_qualification_auth_user_name_view);
        telNoView = (SetInfoSubView) findViewById(R.id.t_activity_qualification_auth_tel_no_view);
        selectCityView = (SetInfoSubView) findViewById(R.id.t_activity_qualification_auth_select_city_view);
        addressView = (SetInfoSubView) findViewById(R.id.t_activity_qualification_auth_address_view);
        companyNameView = (SetInfoSubView) findViewById(R.id.t_activity_qualification_auth_company_name_view);
        taxNumView = (SetInfoSubView) findViewById(R.id.t_activity_qualification_auth_tax_num_view);
        applyRefuseView = (TextView) findViewById(R.id.t_activity_qualification_apply_refuse_view);
        llTs = (LinearLayout) findViewById(R.id.ll_ts);
        ivPicTs = (ImageView) findViewById(R.id.iv_pic_ts);
        photoIndexView = (TextView) findViewById(R.id.t_activity_qualification_photo_index_view);
        contentView = (TextView) findViewById(R.id.t_activity_qualification_content_view);
        contentView.setLinksClickable(true);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        tvWeiTuoRen = (TextView) findViewById(R.id.tv_wei_tuo_ren);
        tvFaRen = (TextView) findViewById(R.id.tv_fa_ren);
        tvWeiTuoRen.setOnClickListener(null);
        tvFaRen.setOnClickListener(null);
        authName = (SetInfoSubView) findViewById(R.id.ss_auth_name);
        authCardNumber = (SetInfoSubView) findViewById(R.id.ss_auth_card_number);
        llSelectAuthType = (LinearLayout) findViewById(R.id.ll_select_auth_type);
        tvAuthType = (TextView) findViewById(R.id.tv_auth_type);
        // The authorized name is capped at 25 characters and the ID number, below, at 18.
        InputFilter[] filters = {new InputFilter.LengthFilter(25)};
        authName.getInfoView().setFilters(filters);
        authName.initDataForEdit(getResources().getString(R.string.t_activity_qualification__auth_man_weituo_name), getResources().getString(R.string.t_activity_qualification__auth_man_name_hint), false);
        InputFilter[] filters1 = {new InputFilter.LengthFilter(18)};
        authCardNumber.getInfoView().setFilters(filters1);
        authCardNumber.initDataForEdit(getResources().getString(R.string.t_activity_qualification_auth_man_card_weituo_number), getResources().getString(R.string.t_activity_qualification_auth_man_card_number_hint), false);
        llQualificationTitle = (LinearLayout) findViewById(R.id.ll_qualification_title);
        flService = (FrameLayout) findViewById(R.id.fl_service);
        tvFuwuPhone = (TextView) findViewById(R.id.tv_fuwu_phone);
        tvOnlineService = (TextView) findViewById(R.id.tv_online_service);
        tvFuwuPhone.setOnClickListener(view -> {
            DeviceUtils.showDianhua(QualificationActivity.this);
        });
        tvOnlineService.setOnClickListener(v -> {
            AppUtils.enterKefu(QualificationActivity.this);
        });
        // While the company name field has focus, the title block above is hidden; it is shown
        // again when focus leaves, and a pick in the company popup also restores it.
        companyNameView.getInfoView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    llQualificationTitle.setVisibility(View.GONE);
                }else {
                    llQualificationTitle.setVisibility(View.VISIBLE);
                }
            }
        });
        companyNameView.getInfoView().setHint(getResources().getString(R.string.t_activity_qualification_auth_basic_info_company_hint));
        companyNameView.getTitleView().setText(getResources().getString(R.string.t_activity_qualification_auth_basic_info_company));

        taxNumView.initDataForEdit(getResources().getString(R.string.t_activity_qualification_auth_basic_info_tax)
                , getResources().getString(R.string.t_activity_qualification_auth_basic_info_tax_hint), false);
        // The tax number field is disabled. It is filled from saved data or from a company chosen
        // in the name popup.
        taxNumView.getInfoView().setEnabled(false);
        taxNumView.setIsMust(false);

        userNameView.initDataForEdit(getResources().getString(R.string.t_activity_qualification_auth_basic_info_username)
                , getResources().getString(R.string.t_activity_qualification_auth_basic_info_username_hint), false);
        telNoView.initDataForEdit(getResources().getString(R.string.t_activity_qualification_auth_basic_info_tel)
                , getResources().getString(R.string.t_activity_qualification_auth_basic_info_tel_hint), false);
        telNoView.getInfoView().setInputType(InputType.TYPE_CLASS_PHONE);
        telNoView.setIsMust(false);
        companyStyleView.setTitleAndHint(getResources().getString(R.string.t_activity_qualification_auth_basic_info_company_style)
                , getResources().getString(R.string.t_activity_qualification_auth_company_hint));
        selectCityView.init(getResources().getString(R.string.t_activity_qualification_auth_basic_info_select_address_code), null, null, -1, null);
        selectCityView.getInfoView().setHint(getResources().getString(R.string.t_activity_qualification_auth_basic_info_select_address_code_hint));
        selectCityView.setIsMust(false);
        // The city row acts as a button: it is clickable but not focusable in touch mode, so a tap
        // opens the region chooser instead of a keyboard. The click listener itself is attached by
        // initViewForSubmit only in editable mode.
        selectCityView.getInfoView().setClickable(true);
        selectCityView.getInfoView().setEnabled(true);
        selectCityView.getInfoView().setFocusableInTouchMode(false);
        addressView.initDataForEdit(getResources().getString(R.string.t_activity_qualification_auth_basic_info_address)
                , getResources().getString(R.string.t_activity_qualification_auth_basic_info_address_hint), false);
        addressView.setIsMust(false);
        // Toggling the switch swaps the combined license slot for the three separate slots and
        // their divider lines. show3to1 applies the same layout from server data.
        isTo1View.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                businessLicenseView.setVisibility(View.GONE);
                businessLicense3to1View.setVisibility(View.VISIBLE);
                businessCodeView.setVisibility(View.GONE);
                businessTaxView.setVisibility(View.GONE);
                codeLineView.setVisibility(View.GONE);
                taxLineView.setVisibility(View.GONE);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                businessLicenseView.setVisibility(View.VISIBLE);
                businessLicense3to1View.setVisibility(View.GONE);
                businessCodeView.setVisibility(View.VISIBLE);
                businessTaxView.setVisibility(View.VISIBLE);
                codeLineView.setVisibility(View.VISIBLE);
                taxLineView.setVisibility(View.VISIBLE);
            }
        });
        // Combined mode is the default, and the visibility is set here by hand to match the
        // switch's on state.
        isTo1View.setOpened(true);
        businessLicenseView.setVisibility(View.GONE);
        businessLicense3to1View.setVisibility(View.VISIBLE);
        businessCodeView.setVisibility(View.GONE);
        businessTaxView.setVisibility(View.GONE);
        codeLineView.setVisibility(View.GONE);
        taxLineView.setVisibility(View.GONE);
        businessLicenseView.setTitle(getResources().getString(R.string.t_activity_qualification_auth_business_license), false);
        businessLicense3to1View.setTitle(getResources().getString(R.string.t_activity_qualification_auth_business_license), false);
        businessCodeView.setTitle(getResources().getString(R.string.t_activity_qualification_auth_business_code), false);
        businessTaxView.setTitle(getResources().getString(R.string.t_activity_qualification_auth_business_tax), false);
        businessTrustView.setTitle(getResources().getString(R.string.t_activity_qualification_auth_business_entrust), false);
        safeView.setTitle(getResources().getString(R.string.t_activity_qualification_auth_business_safe), false);
        // Html.fromHtml turns the font tags from getIndexStr into colored text.
        photoIndexView.setText(Html.fromHtml(getIndexStr()));
        contentView.setText(getClickableSpan());
        isCanSubmit = true;
        // The authorization slot starts with the letter template before authType is known;
        // updateAuthType switches it later.
        businessTrustView.isAuthPdf(true, NetApiConfig.AUTHWEITUOSHU, "授权委托书.pdf", this);
        // Existing sellers and buyers start read-only: isCanSubmit becomes false and
        // justShowQualityView locks the slots. A seller also gets isChoose set, so a later submit
        // still asks for the seller role.
        if (UserManger.getInstance().isSeller()) {
            isChoose = true;
            isCanSubmit = false;
        }
        if (UserManger.getInstance().isBuyer()) {
            isCanSubmit = false;
        }
        if (!isCanSubmit) {
            justShowQualityView();
        }
        // When the user arrives from registration, the form is built straight from the cached
        // customer data, with no pending application and no role flag, so the name stays editable.
        // Otherwise the presenter fetches the certificate list while a loading indicator shows.
        if (isFromeRegist) {
            //从注册此界面进来，不需录入公司信息
            refushCompany(false, false, UserManger.getInstance().getUserMessage().getCustomer().getCustomerExt(), UserManger.getInstance().getCustomerName());
        } else {
            presenter.getCertificatesList();
            toShowLoading();

        }

    }

    @Override
    public void onDestroy() {
        // The temp photo directory is deleted when the screen is destroyed, so captures do not
        // carry over to the next visit.
        super.onDestroy();
        delTempFile();
    }

    /**
     * This is the value isApplaySeller returns. It becomes true for current sellers and for
     * pending applications with role "12" or "20". No code here sets it back to false.
     */
    private boolean isChoose = false;

    /**
     * b true selects the entrusted person (authType "01") and false the legal representative
     * ("02"). The trust slot gets the chosen type's template URL and file name, and the other type
     * gets empty strings. Tab colors, field titles and the slot title follow the choice, and
     * presenter.showAuthProve is then called. For example, tapping the legal representative tab
     * passes AUTHCARDNUMBER and "法人身份证明书.pdf" and sets authType to "02".
     */
    public void updateAuthType(boolean b, String url, String name) {
        businessTrustView.isAuthPdf(b, b ? url : "", b ? name : "", this);
        businessTrustView.isCardNumberPdf(!b, b ? "" : url, !b ? name : "", this);
        tvWeiTuoRen.setBackgroundResource(b ? R.drawable.qualification_select_bg : R.drawable.qualification_no_select_bg);
        tvWeiTuoRen.setTextColor(b ? getResources().getColor(R.color.color_0473ff) : getResources().getColor(R.color.color_3D3E42));
        tvFaRen.setTextColor(b ? getResources().getColor(R.color.color_3D3E42) : getResources().getColor(R.color.color_0473ff));
        tvFaRen.setBackgroundResource(b ? R.drawable.qualification_no_select_bg : R.drawable.qualification_select_bg);
        businessTrustView.setTitle(FileDownUtil.getFileName(name), false);

        authType = b ? "01" : "02";
        authName.getTitleView().setText(getResources().getString(b ? R.string.t_activity_qualification__auth_man_weituo_name : R.string.t_activity_qualification__auth_man_fa_name));
        authCardNumber.getTitleView().setText(b ? getResources().getString(R.string.t_activity_qualification_auth_man_card_weituo_number) : getResources().getString(R.string.t_activity_qualification_auth_man_card_fa_number));
        presenter.showAuthProve();
    }

    @Override
    public void toShowView() {

        toShowData();
    }

    @Override
    public void show3to1(boolean is3to1, boolean isOpen) {

        isTo1View.setOpened(isOpen);
        isTo1View.setEnabled(is3to1);
        businessLicense3to1View.setVisibility(isOpen ? View.VISIBLE : View.GONE);

        businessLicenseView.setVisibility(isOpen ? View.GONE : View.VISIBLE);

        businessCodeView.setVisibility(isOpen ? View.GONE : View.VISIBLE);

        businessTaxView.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        codeLineView.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        taxLineView.setVisibility(isOpen ? View.GONE : View.VISIBLE);

    }

    @Override
    public void showQualityView(boolean isShenHe) {

        initBarEidtBtn(!isShenHe);
        if (isShenHe) {
            // 代表提交了资质认证并且正在被审核中
            okBtn.setVisibility(View.VISIBLE);
            okBtn.setOnClickListener(null);
            okBtn.setText("审核中");
            okBtn.setTextColor(getResources().getColor(R.color.color_0473ff));
            okBtn.setBackgroundResource(R.drawable.shape_btn_qualification_shz);
        }


    }

    @Override
    public void refushCompanyInfo(AuthInfoBean applyCompanyBean) {

        if (applyCompanyBean.isAuditFail()) {
            llTs.setVisibility(View.VISIBLE);
            applyRefuseView.setVisibility(View.VISIBLE);
            applyRefuseView.setTextColor(getResources().getColor(R.color.color_f55858));
            ivPicTs.setImageResource(R.mipmap.ic_error);
            llTs.setBackgroundColor(getResources().getColor(R.color.ffece8));
            SuppLicenseCheckAssignBean bean = applyCompanyBean.getCheckAssign();
            String applyText = null;
            if (StringUtil.isNotEmpty(bean.getRole())) {
                if (StringUtil.isQualsStr(bean.getRole(), "12")) {
                    applyText = "买卖家";
                } else if (StringUtil.isQualsStr(bean.getRole(), "10")) {
                    applyText = "买家";

                } else if (StringUtil.isQualsStr(bean.getRole(), "20")) {
                    applyText = "卖家";


                } else if (StringUtil.isQualsStr(bean.getRole(), "33")) {
                    applyText = "承运商";

                }
                // For role "20" with remark R the text reads "您的【卖家】权限认证：申请失败", then a new line
                // and "备注：R".
                StringBuffer buffer = new StringBuffer();
                buffer.append("您的【");
                buffer.append(applyText);
                buffer.append("】权限认证：");
                buffer
                        .append("申请失败");
                if (applyCompanyBean.getCheckAssign() != null && StringUtil.isNotEmpty(applyCompanyBean.getCheckAssign().getCheckRemark())) {
                    buffer.append("\n");
                    buffer.append("备注：");
                    buffer.append(applyCompanyBean.getCheckAssign().getCheckRemark());
                }
                applyRefuseView.setText(buffer.toString());
            } else {
                applyRefuseView.setVisibility(View.GONE);
                llTs.setVisibility(View.GONE);
            }
        } else
        //申请状态不为审核失败
        {
            applyRefuseView.setVisibility(View.GONE);
            llTs.setVisibility(View.GONE);
        }


    }

    @Override
    public void refushCompany(boolean isApply, boolean isRole, CustomerExtBean applyCompanyBean, String customerName) {
        //当前是不是卖家
        boolean seller = UserManger.getInstance().isSeller();
        if (isApply) {
            //存在申请
            String applyText = null;
            if (StringUtil.isQualsStr(applyCompanyBean.getComanyApplyRole(), "12")) {
                applyText = "买卖家";
                seller = true;
                isChoose = true;
            } else if (StringUtil.isQualsStr(applyCompanyBean.getComanyApplyRole(), "10")) {
                applyText = "买家";

            } else if (StringUtil.isQualsStr(applyCompanyBean.getComanyApplyRole(), "20")) {
                applyText = "卖家";
                seller = true;
                isChoose = true;

            } else if (StringUtil.isQualsStr(applyCompanyBean.getComanyApplyRole(), "33")) {
                applyText = "承运商";

            }
            // An unknown role code leaves applyText null, and then the banner is not touched.
            if (StringUtil.isNotEmpty(applyText)) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("您的【");
                buffer.append(applyText);
                buffer.append("】权限认证申请：");
                buffer
                        .append("申请中");
                applyRefuseView.setVisibility(View.VISIBLE);
                applyRefuseView.setTextColor(getResources().getColor(R.color.color_0473ff));

                llTs.setVisibility(View.VISIBLE);
                ivPicTs.setImageResource(R.mipmap.ic_shz);
                llTs.setBackgroundColor(getResources().getColor(R.color.e8f2ff));


                applyRefuseView.setText(buffer.toString());
            }
        }
        //不存在申请
        else {
            applyRefuseView.setVisibility(View.GONE);
            llTs.setVisibility(View.GONE);
        }
        showDangerView(seller);
        // The name is editable only when there is neither a role nor a pending application. In
        // those locked cases the title and text turn grey.
        userNameView.initDataForEdit1(getResources().getString(R.string.t_activity_qualification_auth_basic_info_username)
                , customerName, isRole ? false : isApply ? false : true);
        if (isRole || isApply) {
            userNameView.getTitleView().setTextColor(Color.parseColor("#737782"));
            userNameView.getInfoView().setTextColor(Color.parseColor("#737782"));

        }
        userNameView.getInfoView().setCompoundDrawables(null, null, null, null);
        userNameView.setIsMust(false);
        if (applyCompanyBean != null) {
            authType = applyCompanyBean.getAuthorizedType();

        }
        // showQualityView rebuilds the edit mode through initBarEidtBtn. That path calls
        // updateAuthType with the authType read just above, so this call must come after it.
        showQualityView(isApply);
        authName.setData(applyCompanyBean != null ? applyCompanyBean.getAuthorizedName() : null, null);
        authCardNumber.setData(applyCompanyBean != null ? applyCompanyBean.getAuthorizedId() : null, null);
        taxNumView.setData(applyCompanyBean != null ? applyCompanyBean.getDutyParagraph() : null, null);
        // The tax title and text are dark when locked by a role or an application, and grey
        // otherwise.
        taxNumView.getTitleView().setTextColor(isRole || isApply ? getResources().getColor(R.color.color_1c1c1e) : getResources().getColor(R.color.color_737782));
        taxNumView.getInfoView().setTextColor(isRole || isApply ? getResources().getColor(R.color.color_1c1c1e) : getResources().getColor(R.color.color_737782));
        companyNameView.setData(applyCompanyBean != null ? applyCompanyBean.getCompanyName() : null, null);
        // The watcher is added after setData, so filling in the saved name does not schedule a
        // company search.
        companyNameView.getInfoView().addTextChangedListener(companyTextWatcher);
        companyNameView.setIsMust(false);
        telNoView.setData(applyCompanyBean != null ? applyCompanyBean.getTelNo() : null, null);
        //根据编码查询地址名称
        if (applyCompanyBean != null && applyCompanyBean.getProvinceCode() != null) {
            // Each code is looked up on its own and the names are joined with no separator:
            // province P, city C and county A give "PCA". The codes are kept, so an unchanged
            // region is submitted as stored.
            LocationModelImp locationModelImp = new LocationModelImp(false);
            String province = locationModelImp.getCityNameByCode(applyCompanyBean.getProvinceCode(), this);
            String city = locationModelImp.getCityNameByCode(applyCompanyBean.getCityCode(), this);
            String area = locationModelImp.getCityNameByCode(applyCompanyBean.getCountyCode(), this);
            String infoStr = province + city + area;
            provinceCode = applyCompanyBean.getProvinceCode();
            cityCode = applyCompanyBean.getCityCode();
            countyCode = applyCompanyBean.getCountyCode();

            selectCityView.getInfoView().setText(infoStr);
        }

        addressView.setData(applyCompanyBean != null ? applyCompanyBean.getCompanyAddr() : null, null);

        // The selector label is the presenter's name for the saved type, "其他" when the presenter
        // has no name for the code, and nothing when there is no bean or type. Picking a value
        // stores its code and shows the safety slot only for "10".
        companyStyleView.initValue(getResources().getString(R.string.t_activity_qualification_auth_basic_info_company_style), TradeStanderManger.getInstance().getCompanyStyle(this), applyCompanyBean != null && applyCompanyBean.getCompanyType() != null ? presenter.companyStyle(applyCompanyBean.getCompanyType()) == null ? "其他" : presenter.companyStyle(applyCompanyBean.getCompanyType()) : null, getResources().getString(R.string.t_activity_qualification_auth_company_hint), new TradeSelectDialog.SelectFinishClickListener() {
            @Override
            public void OnSelectFinishClickListener(List<SelectShowEntity> values) {

                companyStyleCode = (String) values.get(0).getValue();
                showSafeView(companyStyleCode.equals("10"));
            }
        });
        companyStyleView.getValueView().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // With no bean, or an unknown type, the code falls back to presenter.companyType("其他").
        // This keeps getCompanyStyle in line with the "其他" label shown above.
        companyStyleCode = applyCompanyBean != null ? presenter.companyStyle(applyCompanyBean.getCompanyType()) == null ? presenter.companyType("其他").toString() : applyCompanyBean.getCompanyType() : presenter.companyType("其他").toString();
        showSafeView(StringUtil.isQualsStr(companyStyleCode, "10"));
    }


    /**
     * isMoRen true builds editable mode and false builds read-only mode. The method sets the text
     * fields' enabled state, shows either the auth-type tabs or a fixed label, and reapplies
     * updateAuthType from authType. It also creates the company popup once and wires the region
     * row. In editable mode it also wires every photo slot, both tabs and the submit button.
     */
    private void initViewForSubmit(boolean isMoRen) {
        initEidtView(companyNameView.getInfoView(), isMoRen);
        initEidtView(telNoView.getInfoView(), isMoRen);
        initEidtView(authName.getInfoView(), isMoRen);
        initEidtView(authCardNumber.getInfoView(), isMoRen);
        if (!isMoRen) {
            llSelectAuthType.setVisibility(View.GONE);
            tvAuthType.setVisibility(View.VISIBLE);
            // "02" reads as legal representative; any other value, empty included, reads as
            // entrusted person.
            tvAuthType.setText(StringUtil.isQualsStr(authType, "02") ? "法定代表人" : "委托人");

        } else {
            llSelectAuthType.setVisibility(View.VISIBLE);
            tvAuthType.setVisibility(View.GONE);
        }
        updateAuthType(!StringUtil.isQualsStr(authType, "02"), StringUtil.isQualsStr(authType, "02") ? NetApiConfig.AUTHCARDNUMBER :
                        NetApiConfig.AUTHWEITUOSHU, StringUtil.isQualsStr(authType, "02") ? "法人身份证明书.pdf" :
                "授权委托书.pdf");
        taxNumView.getTitleView().setTextColor(isMoRen ? getResources().getColor(R.color.color_737782) : getResources().getColor(R.color.color_1c1c1e));
        taxNumView.getInfoView().setTextColor(isMoRen ? getResources().getColor(R.color.color_737782) : getResources().getColor(R.color.color_1c1c1e));
        // The popup is created the first time edit mode opens and reused on later toggles. The
        // debounced companyHandler sends it each query.
        if (isMoRen && popWindow == null) {
            popWindow = new CompanyNamePopWindow(this,companyNameView,new CompanyNamePopWindow.OnCompanyClickListener() {
                @Override
                public void OnCompanyClick(CompanyTaxBean bean) {
                    // The watcher is removed around setText, so inserting the picked name does not
                    // start another search.
                    companyNameView.getInfoView().removeTextChangedListener(companyTextWatcher);
                    companyNameView.getInfoView().setText(bean.getName());
                    companyNameView.getInfoView().setSelection(bean.getName().length());
                    taxNumView.getInfoView().setText(bean.getCredit_no());
                    selectCityView.getInfoView().setText(bean.getProvinces());
                    addressView.getInfoView().setText(bean.getAddress());
                    countyCode = bean.getProvincesCode();
                    // City and province codes come from the county code by replacing its last two
                    // or four digits with zeros: county "320506" gives city "320500" and province
                    // "320000". The code needs at least four characters.
                    cityCode = countyCode.substring(0, countyCode.length() - 2) + "00";
                    provinceCode = countyCode.substring(0, countyCode.length() - 4) + "0000";
                    companyNameView.getInfoView().addTextChangedListener(companyTextWatcher);
                    llQualificationTitle.setVisibility(View.VISIBLE);
                    companyNameView.getInfoView().clearFocus();
                }
            });
        }

        // In read-only mode the listener is cleared. checkType runs after the dialog opens, so the
        // mode it sets applies from the next open.
        selectCityView.setClick(isMoRen ? new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selector();
                checkType();
            }
        } : null);
        initEidtView(addressView.getInfoView(), isMoRen);
        companyStyleView.setViewEnabled(isMoRen);
        to1Layout.setVisibility(isMoRen ? View.VISIBLE : View.GONE);
        viewLine3to1.setVisibility(isMoRen ? View.VISIBLE : View.GONE);
        if (!isMoRen) {
            justShowQualityView();
        } else {
            // Each slot's select button is shown again so the photo can be retaken.
            businessLicense3to1View.getSelectView().setVisibility(View.VISIBLE);
            businessLicenseView.getSelectView().setVisibility(View.VISIBLE);
            businessCodeView.getSelectView().setVisibility(View.VISIBLE);
            businessTaxView.getSelectView().setVisibility(View.VISIBLE);
            businessTrustView.getSelectView().setVisibility(View.VISIBLE);
            safeView.getSelectView().setVisibility(View.VISIBLE);
            // Every slot click follows the same steps: ask for camera and storage permission,
            // record photoCode, create a fresh target with initFile, and launch getPhonePhoto with
            // its file Uri. The result comes back in onActivityResult. isMoRen is the captured
            // parameter, which is true in this branch.
            businessLicenseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMoRen) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        photoCode = urlStyleLicense;
                        licenseFile = initFile(urlStyleLicense);
                        com.dallelin.trade.utils.DeviceUtils.getPhonePhoto(QualificationActivity.this, getUri(licenseFile));

                    }
                }
            });
            businessLicense3to1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMoRen) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        photoCode = urlStyleLicense3to1;
                        licenseFile3to1 = initFile(urlStyleLicense3to1);
                        com.dallelin.trade.utils.DeviceUtils.getPhonePhoto(QualificationActivity.this, getUri(licenseFile3to1));

                    }
                }
            });
            businessCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMoRen) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        photoCode = urlStyleCode;
                        codeFile = initFile(urlStyleCode);
                        com.dallelin.trade.utils.DeviceUtils.getPhonePhoto(QualificationActivity.this, getUri(codeFile));
                    }
                }
            });
            businessTaxView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isMoRen) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        photoCode = urlStyleTax;
                        taxFile = initFile(urlStyleTax);
                        com.dallelin.trade.utils.DeviceUtils.getPhonePhoto(QualificationActivity.this, getUri(taxFile));
                    }
                }
            });
            businessTrustView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMoRen) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        // The code and file name follow authType at the moment of the tap: "02"
                        // uploads under cardNumber, and anything else under trust. Both keep their
                        // file in trustFile.
                        photoCode = StringUtil.isQualsStr(authType, "02") ? urlStyleCardNumber : urlStyleTrust;
                        trustFile = initFile(!StringUtil.isQualsStr(authType, "02") ? urlStyleTrust : urlStyleCardNumber);
                        com.dallelin.trade.utils.DeviceUtils.getPhonePhoto(QualificationActivity.this, getUri(trustFile));
                    }
                }
            });
            safeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMoRen) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        photoCode = urlStyleSafe;
                        safeFile = initFile(urlStyleSafe);
                        com.dallelin.trade.utils.DeviceUtils.getPhonePhoto(QualificationActivity.this, getUri(safeFile));
                    }
                }
            });

            selectCityView.setClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selector();
                    checkType();
                }
            });

            // Each tab resets the trust slot to the matching template and updates authType.
            tvWeiTuoRen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    updateAuthType(true, NetApiConfig.AUTHWEITUOSHU, "授权委托书.pdf");
                }
            });
            tvFaRen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    updateAuthType(false, NetApiConfig.AUTHCARDNUMBER, "法人身份证明书.pdf");
                }
            });
            okBtn.setVisibility(View.VISIBLE);
            okBtn.setText("提交");
            okBtn.setBackgroundResource(R.drawable.shape_btn_bule);
            okBtn.setTextColor(getResources().getColor(R.color.white));
            // Submit logs a click event with the source label "我的" or "账号与安全" and shows a loading
            // dialog. presenter.submit then reads the form through the getters, and the success,
            // error and toast callbacks close the dialog.
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ZhugeModel.clickZZRZSubmit(QualificationActivity.this, isFromeBuyer ? "我的" : "账号与安全");
                    showLoadingDialogNSecLong("正在提交中，请稍候");
                    presenter.submit();
                }
            });

        }
    }

    /**
     * 根据是否已选择过地区设置选择器模式
     */
    private void checkType() {
        // The selected names are set only in selector's callback, so mType stays 0 until the
        // dialog has returned once.
        if (TextUtils.isEmpty(selectedProvince) && TextUtils.isEmpty(selectedCity) && TextUtils.isEmpty(selectedArea)) {
            mType = 0;
        } else {
            mType = 1;
        }
    }

    private String selectedArea;
    private String selectedCity;
    private String selectedProvince;

    /**
     * 选择城市
     */
    private void selector() {
        // A missing province, city or area becomes an empty string in both the name and the code.
        // Only province P chosen shows "P", with empty city and county codes.
        RegionDialog.show(this, mType, selectedProvince,selectedCity, selectedArea, (Province province, City city, Area area) -> {
            selectedProvince = province != null ? province.getName() : "";
            selectedCity = city != null ? city.getName() : "";
            selectedArea = area != null ? area.getName() : "";
            selectCityView.setData(selectedProvince + selectedCity + selectedArea, null);

            provinceCode = province != null ? province.getId() : "";
            cityCode = city != null ? city.getId() : "";
            countyCode = area != null ? area.getId() : "";
        });
    }

    @Override
    public void setYinye1Url(String threetoonePictrueUrl, String mormalPictrueUrl) {
        this.threeto1URl = threetoonePictrueUrl;
        this.noramlUrl = mormalPictrueUrl;
    }

    @Override
    public void refushSelectPhotoForLisence(boolean isTo1, boolean isNormal, CertificatesEntity certificatesList) {

        if (isNormal) {
            businessLicense3to1View.updateTitleAndStatus(getResources().getString(R.string.t_activity_qualification_auth_business_license), false, getStatus(isTo1, certificatesList.getCertificateStatus()));
            businessLicense3to1View.showPhoto(certificatesList.getCertificateSrc());
            businessLicense3to1View.getSelectView().setVisibility(isCanSubmit ? View.VISIBLE : View.GONE);
        } else {
            businessLicenseView.updateTitleAndStatus(getResources().getString(R.string.t_activity_qualification_auth_business_license), false, getStatus(isTo1, certificatesList.getCertificateStatus()));
            businessLicenseView.showPhoto(certificatesList.getCertificateSrc());
            businessLicenseView.getSelectView().setVisibility(isCanSubmit ? View.VISIBLE : View.GONE);
        }

    }


    @Override
    public void refushSelectPhotoForCode(boolean isNormal, CertificatesEntity certificatesList) {

        businessCodeView.updateTitleAndStatus(getResources().getString(R.string.t_activity_qualification_auth_business_code), false, getStatus(isNormal, certificatesList.getCertificateStatus()));
        businessCodeView.showPhoto(certificatesList.getCertificateSrc());

        businessCodeView.getSelectView().setVisibility(isCanSubmit ? View.VISIBLE : View.GONE);

    }


    @Override
    public void refushSelectPhotoForTax(boolean isNormal, CertificatesEntity certificatesList) {
        businessTaxView.updateTitleAndStatus(getResources().getString(R.string.t_activity_qualification_auth_business_tax), false, getStatus(isNormal, certificatesList.getCertificateStatus()));
        businessTaxView.showPhoto(certificatesList.getCertificateSrc());
        businessTaxView.getSelectView().setVisibility(isCanSubmit ? View.VISIBLE : View.GONE);
    }


    @Override
    public void refushSelectPhotoForTrust(boolean isNormal, CertificatesEntity certificatesList) {

        // The trust slot keeps its current title from getValue, which names the template chosen in
        // updateAuthType.
        businessTrustView.updateTitleAndStatus(businessTrustView.getValue(), false, getStatus(isNormal, certificatesList.getCertificateStatus()));
        businessTrustView.showPhoto(certificatesList.getCertificateSrc());
        businessTrustView.getSelectView().setVisibility(isCanSubmit ? View.VISIBLE : View.GONE);

    }

    @Override
    public void refushSelectPhotoForSafe(boolean isNormal, CertificatesEntity certificatesList) {

        safeView.updateTitleAndStatus(getResources().getString(R.string.t_activity_qualification_auth_business_safe), false, getStatus(isNormal, certificatesList.getCertificateStatus()));
        safeView.showPhoto(certificatesList.getCertificateSrc());
        safeView.getSelectView().setVisibility(isCanSubmit ? View.VISIBLE : View.GONE);
    }


    @Override
    public void refushSelectPhotoForDangrous(boolean isNormal, CertificatesEntity certificatesList) {
    }

    @Override
    public void submitPhotoSuccess(String photoCode, String certificatesSrc) {
        closeDialog(0);
        if (urlStyleTrust.equals(photoCode) || urlStyleCardNumber.equals(photoCode)) {
            businessTrustView.showPhoto("file://" + getFile(photoCode).getPath());

        } else {

            getSelectPhotoView(photoCode).showPhoto("file://" + getFile(photoCode).getPath());
        }
    }

    //是否3合1
    @Override
    public boolean is3To1() {
        return isTo1View.isOpened();
    }

    //获取公司类型
    @Override
    public String getCompanyStyle() {
        // Null until refushCompany or the type selector assigns it.
        return companyStyleCode;
    }

    //获取公司名称
    @Override
    public String getCompanyName() {
        return companyNameView.getValue();
    }

    //获取是否选择成为卖家 默认买家
    @Override
    public boolean isApplaySeller() {
        return isChoose;
    }

    //获取是否选择成为买家 默认是
    @Override
    public boolean isApplayBuyer() {
        // Always true: every submission asks for the buyer role.
        return true;
    }

    //获取用户真实姓名
    @Override
    public String getUserName() {
        return userNameView.getValue();
    }

    //获取用户联系方式
    @Override
    public String getTelNo() {
        return telNoView.getValue();
    }

    //获取省份
    @Override
    public String getProvinceCode() {
        // The region getters return "" after a RegionDialog pick that lacked that part, and null
        // if no code was ever set.
        return provinceCode;
    }

    //获取社会纳税人识别号
    @Override
    public String getLicenseNo() {
        return taxNumView.getValue();
    }

    //获取城市
    @Override
    public String getCityCode() {
        return cityCode;
    }

    //获取区县
    @Override
    public String getCountyCode() {
        return countyCode;
    }

    //获取详细地址
    @Override
    public String getAddress() {
        return addressView.getValue();
    }

    //获取授权人姓名
    @Override
    public String getAuthName() {
        return authName.getValue();
    }

    private String authType = "";

    @Override
    public String getAuthType() {
        // Holds "01" or "02" from updateAuthType, the saved value from refushCompany, or "" before
        // either runs.
        return authType;
    }

    //获取授权人身份证
    @Override
    public String getAuthCardNumber() {
        return authCardNumber.getValue();
    }

    //提交失败错误信息
    @Override
    public void showQualificationError(String errocode) {
        // Both error paths close the loading dialog before showing the message.
        closeDialog(0);
        ToastUtils.showS(this, errocode);
    }

    @Override
    public void showToast(String toastMsg) {
        closeDialog(0);
        ToastUtils.showS(this, toastMsg);
    }

    //跳转到审核成功页面
    @Override
    public void success() {
        closeDialog(0);
        // Request code 32 is handled in onActivityResult, which finishes this screen whatever
        // result the success screen returns.
        startActivityForResult(new Intent(this, QualitySucessAcitivty.class), 32);
    }

    @Override
    public View setTitleLayout() {
        // initBarEidtBtn relies on the bar kept here. Only the right button's color is styled now;
        // its text and visibility are set later.
        bar = new TitleBarForNew(this);
        bar.setTitle(getResources().getString(R.string.t_activity_qualification_auth_title));
        bar.setBgColor(getResources().getColor(R.color.white));
        bar.setTitleColor(Color.parseColor("#1C1C1E"));
        bar.getTitleTxt().setTypeface(Typeface.DEFAULT_BOLD);
        bar.getBtnLeft().setImageResource(R.drawable.left_arrow_black);
        bar.getBtnRight().setTextColor(Color.parseColor("#3D3E42"));
        return bar;
    }


    private void initBarEidtBtn(boolean isBianji) {
        // false forces read-only mode. true keeps the current value, so an existing buyer or
        // seller who enters with isCanSubmit false stays locked until pressing edit.
        isCanSubmit = isBianji ? isCanSubmit : false;

        // The edit button appears only for an existing buyer or seller, and only when no
        // application is under review.
        bar.getBtnRight().setVisibility((UserManger.getInstance().isBuyer() || UserManger.getInstance().isSeller()) && isBianji ? View.VISIBLE : View.GONE);
        bar.getBtnRight().setText("编辑");
        bar.getBtnRight().setTextSize(16);
        bar.getBtnRight().setTag("编辑");
        // The tag tracks the label, and each tap flips isCanSubmit and rebuilds the views. Cancel
        // only locks the views; typed values remain.
        bar.getBtnRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null && v.getTag().equals("编辑")) {
                    isCanSubmit = true;
                    bar.getBtnRight().setText("取消");
                    bar.getBtnRight().setTag("取消");
                } else {
                    isCanSubmit = false;
                    bar.getBtnRight().setText("编辑");
                    bar.getBtnRight().setTag("编辑");
                }
                initViewForSubmit(isCanSubmit);

            }
        });
        initViewForSubmit(isCanSubmit);
    }

    /**
     * Activity通过下列代码获取想要选择的文件，
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 carries a content Uri: its file path is read from the MediaStore DATA column,
        // copied into the slot's file, and uploaded. Result 2 means the capture already wrote the
        // slot's file, which is uploaded directly. An exception is printed, and then no upload
        // happens.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            String[] proj = {MediaStore.Images.Media.DATA};
                            Cursor mCursor = this.managedQuery(uri, proj, null, null, null);
                            int column_index = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            mCursor.moveToFirst();
                            String path = mCursor.getString(column_index);
                            com.dallelin.trade.utils.DeviceUtils.copyFile(new File(path), getFile(photoCode));
                            if (getFile(photoCode) != null) {
                                presenter.submitPhoto(getFile(photoCode).getPath(), photoCode);
                                showLoadingDialogNSecLong("正在提交中");

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    if (getFile(photoCode) != null) {
                        presenter.submitPhoto(getFile(photoCode).getPath(), photoCode);
                        showLoadingDialogNSecLong("正在提交中");
                    }
                    break;
                default:
                    break;
            }
        }
        // Runs for any result code, so returning from the success screen always closes this one
        // with response_qualication_code.
        if (requestCode == 32) {
            setResult(TradeConstance.response_qualication_code);
            finish();
        }
        //地区选择返回
        if (requestCode == 33 && resultCode == 33 ) {
            if(null != data && data.getExtras() != null){
                Bundle bundle = data.getExtras();

                AreaBean areaProvince = (AreaBean) bundle.getSerializable("province");
                AreaBean areaCity = (AreaBean) bundle.getSerializable("city");
                AreaBean areaCountry = (AreaBean) bundle.getSerializable("country");

                provinceCode = areaProvince.getArea_code();
                cityCode = areaCity.getArea_code();
                countyCode = areaCountry.getArea_code();
                String address = areaProvince.getArea_name() + areaCity.getArea_name() + areaCountry.getArea_name();
                selectCityView.setData(address, null);
            }
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is checked here. Each denied camera or storage permission gets its
        // own toast, and the super call runs for every request code.
        if (requestCode == 0) {
            final int len = permissions.length;
            for (int i = 0; i < len; i++) {
                if (permissions[i].equals(Manifest.permission.CAMERA) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showS(this, "申请失败，请在应用管理中打开“相机”访问权限！");
                }
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showS(this, "申请失败，应用将不能选择文件上传，请在应用管理中打开“文件”访问权限！");
                }
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Code "tax" gives "<photo dir>/tax<current time>.png". A file with the same name is deleted
     * and created again empty. If creation fails, a toast shows and the File is still returned.
     */
    private File initFile(String pictureCode) {
        FileUtils.createFileDir(AppConfig.getAppPhotoPath(this));
        String path = AppConfig.getAppPhotoPath(this) + "/" + pictureCode + DateUtil.getLongTimeForCurrent() + ".png";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
        } catch (Exception e) {
            ToastUtils.showS(this, "创建文件失败" + e.getMessage());
            e.printStackTrace();
        }
        return file;
    }


    private Uri getUri(File file) {
        // Builds a file Uri from the absolute path for the capture intent.
        return Uri.parse("file://" + file.getAbsolutePath());
    }

    /**
     * trust and cardNumber share trustFile. Empty and unknown codes return null, so callers check
     * before use.
     */
    private File getFile(String pictureCode) {
        if (StringUtil.isEmpty(pictureCode)) {
            return null;
        }
        if (pictureCode.equals(urlStyleLicense)) {
            return licenseFile;
        } else if (pictureCode.equals(urlStyleLicense3to1)) {
            return licenseFile3to1;
        } else if (pictureCode.equals(urlStyleCode)) {
            return codeFile;
        } else if (pictureCode.equals(urlStyleTax)) {
            return taxFile;
        } else if (pictureCode.equals(urlStyleTrust) || pictureCode.equals(urlStyleCardNumber)) {
            return trustFile;
        } else if (pictureCode.equals(urlStyleDangerous)) {
            return dangrousFile;
        } else if (pictureCode.equals(urlStyleSafe)) {
            return safeFile;
        }
        return null;
    }

    /**
     * Covers only the image slots; trust, cardNumber and dangerous return null.
     */
    private SelectPhotoQualificationView getSelectPhotoView(String pictureCode) {
        if (StringUtil.isEmpty(pictureCode)) {
            return null;
        }
        if (pictureCode.equals(urlStyleLicense)) {
            return businessLicenseView;
        } else if (pictureCode.equals(urlStyleCode)) {
            return businessCodeView;
        } else if (pictureCode.equals(urlStyleTax)) {
            return businessTaxView;
        } else if (pictureCode.equals(urlStyleSafe)) {
            return safeView;
        } else if (pictureCode.equals(urlStyleLicense3to1)) {
            return businessLicense3to1View;
        }
        return null;
    }


    private void delTempFile() {
        // Removes the whole photo directory, so every slot's captures go with it.
        FileUtils.delFile(AppConfig.getAppPhotoPath(this));

    }


    @Override
    public void torefush() {

    }


    // 公司类型为“10”时显示安全证件
    private void showSafeView(boolean b) {
        // The divider, the slot and its select button follow b. The button needs isCanSubmit as
        // well, so a read-only "10" company sees the slot with no button.
        findViewById(R.id.t_activity_qualification_auth_business_safe_view_line).setVisibility(b ? View.VISIBLE : View.GONE);
        safeView.setVisibility(b ? View.VISIBLE : View.GONE);
        safeView.getSelectView().setVisibility(!b ? View.GONE : (isCanSubmit ? View.VISIBLE : View.GONE));
    }

    // 是否当前是卖家
    private void showDangerView(boolean b) {
        // Only for a seller does the presenter load the dangerous certificate view.
        if (b) {
            presenter.refushDangerousView();
        }
    }

    @Override
    public void toBegin() {

    }

    @Override
    public void toDoFail(String info) {

    }

    @Override
    public void toDone(String info) {

    }

    @Override
    public List<CertificatesEntity> getSubmitData() {
        return null;
    }

    private void initEidtView(EditText infoView, boolean isMoRen) {
        // Sets the enabled state and clears the compound drawables in both modes.
        infoView.setEnabled(isMoRen);
        infoView.setCompoundDrawables(null, null, null, null);
    }


    /**
     * Read-only layout: hides submit and the 3-in-1 row, drops the slot click listeners and select
     * buttons and the region click, and shows the fixed auth-type label.
     */
    private void justShowQualityView() {
        okBtn.setVisibility(View.GONE);
        to1Layout.setVisibility(View.GONE);
        viewLine3to1.setVisibility(View.GONE);
        businessLicenseView.setOnClickListener(null);
        businessLicense3to1View.setOnClickListener(null);
        businessCodeView.setOnClickListener(null);
        businessTaxView.setOnClickListener(null);
        businessTrustView.setOnClickListener(null);
        safeView.setOnClickListener(null);
        businessLicense3to1View.getSelectView().setVisibility(View.GONE);
        businessLicenseView.getSelectView().setVisibility(View.GONE);
        businessCodeView.getSelectView().setVisibility(View.GONE);
        businessTaxView.getSelectView().setVisibility(View.GONE);
        businessTrustView.getSelectView().setVisibility(View.GONE);
        safeView.getSelectView().setVisibility(View.GONE);
        selectCityView.setClick(null);
        llSelectAuthType.setVisibility(View.GONE);
        tvAuthType.setVisibility(View.VISIBLE);


    }


    /**
     * Built as HTML for Html.fromHtml; the font tags color two phrases #0473FF.
     */
    private String getIndexStr() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("请上传盖有");
        buffer.append("<font color=\"#0473FF\"> 公司公章或者财务章 </font>");
        buffer.append("的证件扫描件或证件复印件（如上传复印件请加盖");
        buffer.append("<font color=\"#0473FF\"> 红章 </font>");
        buffer.append("）。支持jpg、bmp、png格式，最大不超过2M。");

        return buffer.toString();
    }

    private SpannableString getClickableSpan() {
        String mContent = getResources().getString(R.string.t_activity_qualification_auth_business_index);
        SpannableString spannableString = new SpannableString(mContent);
        // The span runs from length minus 7 to length minus 1, so it covers six characters and
        // leaves the last one out. A 30-character string gets indices 23 to 28, colored and
        // clickable, with the underline turned off. The resource string needs at least seven
        // characters.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3286FE")), spannableString.length() - 7, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        enterH5Page("https://hyn.example/pages/transaction-process/text");
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setUnderlineText(false); // 去掉下划线

                                    }
                                }, spannableString.length() - 7, spannableString.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void enterH5Page(String url) {
        Intent intent = new Intent(this, TradeX5WebViewActivity.class);
        // The URL passes through HynUtils.modfiyUrl before it is handed to the web activity.
        intent.putExtras(TradeX5WebViewActivity.getMyBundle("", HynUtils.modfiyUrl(url), true, 0, "", false, false, true));
        startActivity(intent);
    }

    class CompanyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Debounce: each edit cancels the pending message 17 and posts a new one carrying the
         * current text 500 ms later. Typing "abc" with short gaps sends one message, "abc", half a
         * second after the last key.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            // 输入停止500毫秒后再查询公司列表
            if (companyHandler.hasMessages(17)){
                companyHandler.removeMessages(17);
            }
            Message msg = Message.obtain();
            msg.what = 17;
            msg.obj = editable.toString();
            companyHandler.sendMessageDelayed(msg, 500);
        }

    }

    /**
     * The one shared watcher instance lets the popup callback's removeTextChangedListener match
     * the listener that was added.
     */
    private CompanyTextWatcher companyTextWatcher = new CompanyTextWatcher();

    /**
     * When isNormal is true the result is always "审核中". Otherwise the presenter's codes map to
     * their labels (2 in review; 1 success and 3 passed; 5 refused), and any other value, such as
     * 20 after an upload, reads "未提交".
     */
    private String getStatus(boolean isNormal, int status) {
        return !isNormal ? status == 2 ? "审核中" :
                status == 1 || status == 3 ? "审核通过" : status == 5 ? "已拒绝" : "未提交" : "审核中";
    }

    private CompanyNamePopWindow popWindow;

    /**
     * Bound to the main looper, so updateList runs on the UI thread. It uses the popWindow built
     * when edit mode first opened.
     */
    private final Handler companyHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            popWindow.updateList(msg.obj.toString());
            // 更新界面
        }
    };

}
