/*
 * Presenter for a company qualification screen: it loads the account's certificate data from the
 * server, uploads certificate photos, and validates and submits the qualification form. Loading
 * sorts each returned license into one of eight CheckCertificatesEntity holders by its server type
 * code, then tells the view what to show. A photo upload fills the holder picked by the view's
 * local type key. Submit validates the form fields, collects the required holders, joins them into
 * one request and marks the applied role in UserManger when it succeeds. The loaded audit flags
 * and the holders are shared by all these paths, so whatever loading or uploading left in a holder
 * is what submit sends.
 */
package com.dallelin.trade.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.renladex.response.FailResponse;
import com.dallelin.trade.entity.SelectShowEntity;
import com.dallelin.trade.entity.auth.CertificatesEntity;
import com.dallelin.trade.manger.TradeStanderManger;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.net.MyRequestDispatch;
import com.dallelin.trade.net.api.CommonServerApi;
import com.dallelin.trade.net.api.UserServerApi;
import com.dallelin.trade.net.bean.common.LicenseCommitBean;
import com.dallelin.trade.net.bean.common.TaskIdBean;
import com.dallelin.trade.net.bean.common.UploadResBean;
import com.dallelin.trade.net.bean.user.AuthInfoBean;
import com.dallelin.trade.net.bean.user.CustomerExtBean;
import com.dallelin.trade.net.bean.user.LicenseBean;
import com.dallelin.trade.net.bean.user.SuppLicenseCheckAssignBean;
import com.dallelin.trade.net.subscriber.TradeSubscriber;
import com.dallelin.trade.presenter.api.QualificationPresenter;
import com.dallelin.trade.viewapi.QualityViewApi;
import com.dallelin.utils.StringUtil;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter that holds the screen's form rules and certificate state; the view supplies the field
 * values and shows the results.
 */
public class QualificationPresenterImp implements QualificationPresenter {

    /**
     * 审核中
     */
    private static final String STATUSING="2";

    /**
     * 审核通过
     */
    private static final String STATUSPASS="3";

    /**
     * 审核无效
     */
    private static final String STATUSInv="4";

    /**
     * 审核未通过
     */
    private static final String STATUSUPAS="5";

    /**
     * 审核成功
     */
    private static final String STATUSUC="1";

    /**
     * 组织机构代码证
     */
    private static final String Code="10";


    /**
     * 税务登记证
     */
    private static final String Tax="30";


    /**
     * 营业执照
     */
    private static final String Licenses="20";
    /**
     * 三证合一证件
     */
    private static final String Licenses3To1="100";


    /**
     * 危险化学品经营许可
     */
    private static final String Dangerous="70";


    /**
     * 安全生产
     */
    private static final String SAFE="60";

    /**
     * 老板委托证
     */
    private static final String TRUST="80";


    /**
     * View that supplies every form value and receives every toast and refresh; it is used on each
     * path, including network callbacks.
     */
    private QualityViewApi viewApi;
    /**
     * Context used only for image compression and for reading the company-style option list.
     */
    private Context cx;

    /**
     * Declared but not read or written anywhere in this class.
     */
    private List<CertificatesEntity> certificatesEntityList;

    //证书图片
    //营业执照
    private CheckCertificatesEntity checkForLicenses;

    /**
     * Each checkFor* holder pairs a server type code with a local key and keeps the certificate
     * currently known for that type.
     */
    private CheckCertificatesEntity checkForCode;

    //老板委托证
    private CheckCertificatesEntity checkForTrust;

    //法人身份证明书
    private CheckCertificatesEntity checkForCardNumber;

    private CheckCertificatesEntity checkForTax;

    private CheckCertificatesEntity checkFor3to1;

    private CheckCertificatesEntity checkForDangerous;

    private CheckCertificatesEntity checkForSafe;

    /**
     * One client, created in the constructor, used for auth info, license commit and qualification
     * assignment requests.
     */
    private UserServerApi userServerApi;

    /**
     * Last auth info received; refushDangerousView reads its check list again after loading has
     * finished.
     */
    private AuthInfoBean mAuthInfoBean;
    //是否审核中
    private boolean isAudit=true,isAuditFail;

    /**
     * Builds the eight certificate holders, each pairing a server type constant with the local key
     * that getCheckModel matches, so uploads and loaded data land in the same holder.
     */
    public QualificationPresenterImp(Context cx, QualityViewApi viewApi) {
        this.viewApi = viewApi;
        this.cx = cx;
        checkForLicenses = new CheckCertificatesEntity(Licenses,urlStyleLicense);
        checkForCode = new CheckCertificatesEntity(Code,urlStyleCode);
        checkForTrust = new CheckCertificatesEntity(TRUST,urlStyleTrust);
        checkForCardNumber = new CheckCertificatesEntity(CardNumber,urlStyleCardNumber);
        checkForTax = new CheckCertificatesEntity(Tax,urlStyleTax);
        checkFor3to1 = new CheckCertificatesEntity(Licenses3To1,urlStyleLicense3to1);
        checkForDangerous = new CheckCertificatesEntity(Dangerous,urlStyleDangerous);
        checkForSafe = new CheckCertificatesEntity(SAFE,urlStyleSafe);
        userServerApi = new UserServerApi();
    }

    @Override
    public void setCanSubmit(boolean valueOf) {

    }

    @Override
    public String getCompanyName() {
        // Reads the firm name already stored in UserManger, not the name typed into the form.
        return UserManger.getInstance().getBuyerFirmName();
    }

    @Override
    public String getCompanyType() {
        // Maps the stored company type code to its display name; the result is null when no option
        // matches.
        return companyStyle(UserManger.getInstance().getCompanyType());
    }

    @Override
    public void getCertificatesList() {
        // Only starts the asynchronous load; the view is updated later in the callbacks.
        getLisenceList();
    }

    /**
     * Validates the form in a fixed order and stops at the first failure with one toast. Only when
     * everything passes does it build and send the request. Empty checks come before length and
     * pattern checks, so each field shows its most basic problem first.
     */
    @Override
    public void submit() {
        //判断用户名相关
        if (StringUtil.isEmpty(viewApi.getUserName())){
            viewApi.showToast("请输入用户名称");
            return;
        }

        // A name of 1–3 characters gets the "too short" message here before the regex below, which
        // would also reject it.
        if (viewApi.getUserName().length() < 4){
            viewApi.showToast("用户名称长度不够");
            return;
        }
        // The whole name must be 4 to 60 ASCII letters or digits; for example "ab_12" fails
        // because of the underscore.
        if (!viewApi.getUserName().matches("^[a-zA-Z0-9]{4,60}$")){
            viewApi.showToast("请输入正确的用户名");
            return;
        }
        //校验公司名称、公司统一信用代码
        if (StringUtil.isEmpty(viewApi.getCompanyName())){
            viewApi.showToast("请输入公司名称");
            return;
        }
        // A company name must be at least 4 characters long here, even though the pattern below
        // allows as few as 1.
        if (viewApi.getCompanyName().length() < 4){
            viewApi.showToast("公司名称长度不够");
            return;
        }
        if (StringUtil.isEmpty(viewApi.getLicenseNo())){
            viewApi.showToast("请输入企业税号");
            return;
        }
        // The company name may contain only CJK characters, ASCII or full-width parentheses, and
        // ASCII letters or digits, with 1 to 60 characters in all. Spaces are rejected.
        if (!viewApi.getCompanyName().matches("^[\\u4e00-\\u9fa5()（）a-zA-Z0-9]{1,60}$")){
            viewApi.showToast("请输入正确的公司名称");
            return;
        }

        if (StringUtil.isEmpty(viewApi.getTelNo())){
            viewApi.showToast("请输入公司电话号码");
            return;
        }

        // The phone format itself is decided by StringUtil.isTel.
        if (!StringUtil.isTel(viewApi.getTelNo())){
            viewApi.showToast("请输入正确的公司电话号码");
            return;
        }

        //地址

        if (StringUtil.isEmpty(viewApi.getProvinceCode())){
            viewApi.showToast("请选择公司所在区域");
            return;
        }


        // Only the province code is checked; city and county codes are sent as the view gives
        // them.
        if (StringUtil.isEmpty(viewApi.getAddress())){
            viewApi.showToast("请输入公司详细地址");
            return;
        }

        // An address of 151 characters or more is rejected; exactly 150 is accepted.
        if(viewApi.getAddress().length()>150){
            viewApi.showToast("公司详细地址过长");
            return;
        }

        //老板委托证
        if (StringUtil.isEmpty(viewApi.getAuthName())){
            viewApi.showToast(isLegalPerson()?"请输入法人姓名":"请输入委托人姓名");
            return;
        }

        if (StringUtil.isEmpty(viewApi.getAuthCardNumber())){
            viewApi.showToast(isLegalPerson()?"请输入法人身份证号码":"请输入委托人身份证号码");
            return;
        }

        // The ID number must be 18 characters long: 17 digits and then a digit or x/X. The
        // checksum is not verified.
        if (!viewApi.getAuthCardNumber().matches("^\\d{17}[0-9xX]$"))
        {
            viewApi.showToast("您输入的身份证号码不正确，请重新输入");
            return;
        }

        // Passes if either the form has a company style or UserManger already stores a company
        // type.
        if (StringUtil.isEmpty(viewApi.getCompanyStyle()) && StringUtil.isEmpty(UserManger.getInstance().getCompanyType())){
            viewApi.showToast("请选择企业类型");
            return;
        }

        // At least one of the buyer and seller options must be chosen.
        if(!viewApi.isApplayBuyer()&&!viewApi.isApplaySeller())
        {
            viewApi.showToast("请选择认证类型");
            return;
        }

        // The role string reuses the Code and Licenses constants as values: buyer only gives "10",
        // seller only gives "20", and both give "10,20".
        String companyRoleNew="";

        if(viewApi.isApplayBuyer()&&viewApi.isApplaySeller())
        {
            companyRoleNew=Code+","+Licenses;
        }else if(viewApi.isApplayBuyer()&&!viewApi.isApplaySeller()){
            companyRoleNew=Code;
        }else if(!viewApi.isApplayBuyer()&&viewApi.isApplaySeller()){
            companyRoleNew=Licenses;
        }
        // Stored in a field so the success callback below can record the same role in UserManger.
        companyRole=companyRoleNew;

        //营业执照、组织机构代码证、税务登记证

        List<CertificatesEntity>checkList=new ArrayList<>();

        // Either the single 3-in-1 certificate or all three separate certificates must be
        // uploaded; the first missing one stops the submit.
        if (viewApi.is3To1()) {
            if(!isOk(checkFor3to1,"营业证书"))return;
            checkList.add(checkFor3to1.getEntity());
        }else{
            if(!isOk(checkForLicenses,"营业证书"))return;
            if(!isOk(checkForCode,"组织机构代码证"))return;
            if(!isOk(checkForTax,"税务登记证"))return;

            checkList.add(checkForLicenses.getEntity());
            checkList.add(checkForCode.getEntity());
            checkList.add(checkForTax.getEntity());
        }



        // An auth type of "02" requires the holder under type "81"; any other auth type requires
        // the holder under type "80".
        if(isLegalPerson()){
            if(!isOk(checkForCardNumber,"法人身份证明书"))return;
            checkList.add(checkForCardNumber.getEntity());
        }else{
            if(!isOk(checkForTrust,"授权委托书"))return;
            checkList.add(checkForTrust.getEntity());
        }

        //          危险化学品经营许可
        if(companyRoleNew.contains(Licenses)&&checkForDangerous.isUpload())
        {
            // The certificate under type "70" is optional: it is added only when the role contains
            // "20" and a photo exists. An unuploaded one is skipped silently.
            checkList.add(checkForDangerous.getEntity());
        }

        //     SAFE = "60";安全生产
        if (StringUtil.isQualsStr(viewApi.getCompanyStyle(), Code))
        {
            // The certificate under type "60" is optional and is added only when the form's
            // company style equals "10" and a photo exists.
            if (checkForSafe.isUpload())
            {
                checkList.add(checkForSafe.getEntity());
            }
        }

        //提交
        if (checkList.size()>0){
            // checkList always has at least two entries by this point, because the branches above
            // return unless they add one. The request copies the form fields, and the license
            // number fills both the duty paragraph and the license number.
            SuppLicenseCheckAssignBean suppLicenseCheckAssignBean=new SuppLicenseCheckAssignBean();

            suppLicenseCheckAssignBean.setCustomerName(viewApi.getUserName());
            suppLicenseCheckAssignBean.setCompanyName(viewApi.getCompanyName());
            suppLicenseCheckAssignBean.setCompanyTel(viewApi.getTelNo());

            suppLicenseCheckAssignBean.setProvinceCode(viewApi.getProvinceCode());
            suppLicenseCheckAssignBean.setCityCode(viewApi.getCityCode());
            suppLicenseCheckAssignBean.setCountyCode(viewApi.getCountyCode());
            suppLicenseCheckAssignBean.setCompanyAddr(viewApi.getAddress());
            suppLicenseCheckAssignBean.setCompanyType(viewApi.getCompanyStyle());
            suppLicenseCheckAssignBean.setDutyParagraph(viewApi.getLicenseNo());
            suppLicenseCheckAssignBean.setLicenseNo(viewApi.getLicenseNo());

            suppLicenseCheckAssignBean.setRole(companyRole);

            suppLicenseCheckAssignBean.setAuthorizedType(viewApi.getAuthType());
            suppLicenseCheckAssignBean.setAuthorizedId(viewApi.getAuthCardNumber());
            suppLicenseCheckAssignBean.setAuthorizedName(viewApi.getAuthName());

            // Each certificate's id, type and status are appended to comma-separated fields in the
            // same order, so position n in each list describes the same certificate.
            for(CertificatesEntity certificatesEntity:checkList)
            {
                suppLicenseCheckAssignBean=addParams(suppLicenseCheckAssignBean,certificatesEntity);
            }

            // On success the applied role is recorded in UserManger with the value "00" and the
            // view is told to finish. On failure only the server message is shown.
            MyRequestDispatch.excute(userServerApi.qualificationAssign(suppLicenseCheckAssignBean), new TradeSubscriber<TaskIdBean>() {
                @Override
                public void call(TaskIdBean o) {
                    //设置申请中标志
                    UserManger.getInstance().setCompanyAppyRole(companyRole,"00");

                    viewApi.success();
                }

                @Override
                public void fail(FailResponse failResponse) {
                    viewApi.showQualificationError(failResponse.getFailMsg());
                }
            });


        }
    }

    /**
     * 检查证书是否已上传，未上传时提示
     */
    private boolean isOk(CheckCertificatesEntity checkCertificatesEntity,String certNameTip)
    {
        // A holder counts as uploaded only when it has an entity with a non-empty image source.
        if(!checkCertificatesEntity.isUpload())
        {
            viewApi.showToast("请上传"+certNameTip+"资质文件");
            return false;
        }
        return true;
    }

    /**
     * 是否是法人
     * @return
     */
    private boolean isLegalPerson()
    {
        // Compares the view's auth type with the literal "02"; null or any other value gives
        // false.
        if("02".equals(viewApi.getAuthType()))
        {
            return true;
        }
        return false;
    }

    /**
     * Fetches auth info and fills the holders. It then refreshes the company section, the 3-in-1
     * toggle and each certificate image. The view is made visible in both callbacks, even when the
     * data is null.
     */
    private void getLisenceList() {

        MyRequestDispatch.excute(userServerApi.getAuthInfo(), new TradeSubscriber<AuthInfoBean>() {
            @Override
            public void call(AuthInfoBean mode) {
                viewApi.toShowView();
                // A null response leaves the holders and the audit flags as they were.
                if (mode != null) {
                    mAuthInfoBean=mode;

                    // Overwrites isAudit, which starts as true before any load.
                    isAudit=mode.isAudit();
                    isAuditFail=mode.isAuditFail();
                    // While under review or after a failed review, a non-empty check list is
                    // shown. Otherwise the approved license list is shown. Each entry replaces the
                    // holder for its type, so a later duplicate type wins.
                    if((isAudit||isAuditFail)&&mode.getCheckList()!=null&&mode.getCheckList().size()>0)
                    {
                        //显示审核的资质
                        for (LicenseBean bean : mode.getCheckList()) {
                            setLicensesData(bean);
                        }
                    }else if (mode.getLicenseList()!=null) {
                        //显示资质列表
                        for (LicenseBean bean : mode.getLicenseList()) {
                            setLicensesData(bean);
                        }
                    }

                    // A company counts as existing when the response has at least one role name.
                    boolean hasCompany=false;
                    if (mode.getRoleNames()!=null&&mode.getRoleNames().size()>0){
                        hasCompany=true;
                    }else{
                        hasCompany=false;
                    }
                    // Company details come from the customer extension when neither under review
                    // nor failed, and are rebuilt from the check assignment otherwise. The user
                    // name comes from the check assignment only while under review.
                    viewApi.refushCompany(isAudit, hasCompany, (!isAudit&&!mode.isAuditFail())?mode.getcCustomerExt():
                            modifyCustomerInfo(mode.getCheckAssign()),isAudit?mode.getCheckAssign().getCustomerName():UserManger.getInstance().getCustomerName());

                    // A failed review also passes the whole response to the view so it can fill in
                    // the rejected data.
                    if(mode.isAuditFail())
                    {
                        viewApi.refushCompanyInfo(mode);
                    }

                    // The 3-in-1 layout is chosen when a 3-in-1 photo exists, or for a new account
                    // with no review and no company. Otherwise the separate-certificate layout is
                    // chosen.
                    boolean isShow3to1=false;
                    // This is the only place isShow3to1 becomes true.
                    if((!isAudit)&&(!isAuditFail)&&(!hasCompany))isShow3to1=true;
                    // getEntity creates a placeholder when the holder is empty, so the non-null
                    // check passes; the result depends on isUpload and isShow3to1.
                    if((checkFor3to1.getEntity()!=null&&checkFor3to1.isUpload())||isShow3to1)
                    {
                        viewApi.show3to1(false,true);
                    }else {
                        viewApi.show3to1(true,false);
                    }

                    //显示营业执照
                    if(checkForLicenses.getEntity()!=null)
                    {
                        // Because getEntity never returns null, each of these refreshes runs, and
                        // a holder with nothing loaded sends a placeholder that carries only its
                        // type code.
                        viewApi.refushSelectPhotoForLisence(isAudit,false,checkForLicenses.getEntity());
                    }

                    //三证合一
                    if(checkFor3to1.getEntity()!=null)
                    {
                        viewApi.refushSelectPhotoForLisence(isAudit,true,checkFor3to1.getEntity());
                    }

                    //组织机构代码证
                    if(checkForCode.getEntity()!=null)
                    {
                        viewApi.refushSelectPhotoForCode(isAudit,checkForCode.getEntity());
                    }

                    //税务登记证
                    if(checkForTax.getEntity()!=null)
                    {
                        viewApi.refushSelectPhotoForTax(isAudit,checkForTax.getEntity());
                    }

                    //授权类型
                    showAuthProve();

                    //危险化学品许可证
                    if(checkForDangerous.getEntity()!=null)
                    {
                        viewApi.refushSelectPhotoForDangrous(isAudit,checkForDangerous.getEntity());
                    }

                    //安全生产许可证
                    if(checkForSafe.getEntity()!=null)
                    {
                        viewApi.refushSelectPhotoForSafe(isAudit,checkForSafe.getEntity());
                    }
                }
            }

            @Override
            public void fail(FailResponse failResponse) {
                viewApi.toShowView();
                viewApi.showToast(failResponse != null ? failResponse.getFailMsg() : "资质认证图片信息获取失败！");
            }
        });

    }

    /**
     * 刷新授权类型
     */
    public void showAuthProve()
    {
        // Only one of the two proof holders is shown, chosen by the current auth type. Both go to
        // the same trust image slot in the view.
        if(isLegalPerson()){
            //法人授权
            if(checkForCardNumber.getEntity()!=null)
            {
                viewApi.refushSelectPhotoForTrust(isAudit,checkForCardNumber.getEntity());
            }
        }else {
            //委托授权
            if(checkForTrust.getEntity()!=null)
            {
                viewApi.refushSelectPhotoForTrust(isAudit,checkForTrust.getEntity());
            }
        }
    }

    /**
     * 刷新
     */
    public void refushDangerousView()
    {
        // Does something only when the holder has no image yet. It then takes the first check-list
        // entry of type "70" from the last loaded auth info and shows it. It does nothing if no
        // auth info has been loaded.
        if(checkForDangerous.getEntity()==null||StringUtil.isEmpty(checkForDangerous.getEntity().getCertificateSrc())){
            //不存在危险化学品经营许可证
            if(mAuthInfoBean!=null&&mAuthInfoBean.getCheckList()!=null&&mAuthInfoBean.getCheckList().size()>0){
                //修改审核数据
                for (LicenseBean lice : mAuthInfoBean.getCheckList()) {
                    //变换审核数据
                    if (StringUtil.isQualsStr(lice.getLicenseType() + "", Dangerous)){
                        // Builds the entity the same way setLicensesData does, using the
                        // watermarked front image address as the source.
                        CertificatesEntity item=new CertificatesEntity();
                        item.setCertificateId(lice.getLicenseId());
                        item.setCertificateSrc(lice.getLicenseFrontAddressWatermark());
                        item.setCertificateStatus(lice.getLicenseStatus());
                        item.setCertificateType(lice.getLicenseType()+"");

                        // Replaces any placeholder the holder had, so isUpload becomes true if the
                        // address is not empty.
                        checkForDangerous.setEntity(item);

                        //危险化学品经营许可证
                        if(checkForDangerous.getEntity()!=null)
                        {
                            viewApi.refushSelectPhotoForDangrous(isAudit,checkForDangerous.getEntity());
                        }
                        // Stops at the first matching entry, so later entries of the same type are
                        // ignored.
                        break;
                    }
                }

            }
        }
    }

    /**
     * Copies the pending assignment's fields into a customer extension so the view can show them
     * in the same form as approved company data. The request's role becomes the applied role.
     */
    private CustomerExtBean modifyCustomerInfo(SuppLicenseCheckAssignBean checkAssign) {
        CustomerExtBean customerExtBean=new CustomerExtBean();
        customerExtBean.setComanyApplyRole(checkAssign.getRole());
        customerExtBean.setCityCode(checkAssign.getCityCode());
        customerExtBean.setProvinceCode(checkAssign.getProvinceCode());
        customerExtBean.setCountyCode(checkAssign.getCountyCode());
        customerExtBean.setCompanyName(checkAssign.getCompanyName());
        customerExtBean.setCompanyAddr(checkAssign.getCompanyAddr());
        customerExtBean.setTelNo(checkAssign.getCompanyTel());
        customerExtBean.setCompanyType(checkAssign.getCompanyType());
        customerExtBean.setLicenseNo(checkAssign.getLicenseNo());
        customerExtBean.setDutyParagraph(checkAssign.getDutyParagraph());

        customerExtBean.setAuthorizedId(checkAssign.getAuthorizedId());
        customerExtBean.setAuthorizedName(checkAssign.getAuthorizedName());
        customerExtBean.setAuthorizedType(checkAssign.getAuthorizedType());
        return customerExtBean;
    }

    /**
     * Converts one server license into a CertificatesEntity and stores it in the holder whose
     * server type matches. Types with no holder are dropped.
     */
    private void setLicensesData(LicenseBean lice) {
        //变换审核数据
        CertificatesEntity item=new CertificatesEntity();
        item.setCertificateId(lice.getLicenseId());
        item.setCertificateSrc(lice.getLicenseFrontAddressWatermark());
        item.setCertificateStatus(lice.getLicenseStatus());
        item.setCertificateType(lice.getLicenseType()+"");
        //营业执照
        if (item.getCertificateType().equals(Licenses)){
            // The numeric license type is turned into a string so it can be compared with the
            // string constants; for example 20 becomes "20" and selects checkForLicenses.
            checkForLicenses.setEntity(item);
        }
        //组织机构代码证
        else if (item.getCertificateType().equals(Code)){
            checkForCode.setEntity(item);
        }

        //税务登记证
        else if (item.getCertificateType().equals(Tax)){
            checkForTax.setEntity(item);
        }





        //老板委托证
        else if (item.getCertificateType().equals(TRUST)){
            checkForTrust.setEntity(item);
        }

        //三证合一
        else if (item.getCertificateType().equals(Licenses3To1)) {
            checkFor3to1.setEntity(item);
        }

//          危险化学品经营许可
        else if (item.getCertificateType().equals(Dangerous)) {
            checkForDangerous.setEntity(item);
        }
        else if (item.getCertificateType().equals(SAFE)) {
            //SAFE = "60";安全生产
            checkForSafe.setEntity(item);
        }
        //法人身份证明书
        else if (item.getCertificateType().equals(CardNumber)) {
            checkForCardNumber.setEntity(item);
        }
    }

    /**
     * Compresses the photo if needed, uploads the file, and then commits it as a license for the
     * holder chosen by licenseType. The holder is updated only after both requests succeed.
     */
    @Override
    public void submitPhoto(String path,String licenseType) {
        // File.length() returns 0 for a missing path, so such a file skips compression and goes
        // straight to upload.
        File prcPhotoFile = new File(path);
        long fileLength = prcPhotoFile.length();
        // The limit is 2 * 1024 * 1024 = 2,097,152 bytes; files larger than this are compressed
        // first.
        if (fileLength > 1024 * 1024*2 ) {
            try {
                File newFile = new Compressor(cx).compressToFile(new File(path));
                // A missing output file empties the path and an exception nulls it; either way the
                // empty check below stops the upload with a toast.
                if (newFile.exists()) {
                    path = newFile.getAbsolutePath();
                }else{
                    path="";
                }
            } catch (Exception e) {
                e.printStackTrace();
                path=null;
            }
            if (TextUtils.isEmpty(path)) {
                viewApi.showToast("图片压缩失败，请重新再试");
                return;
            }
        }

        //上传图片
        MyRequestDispatch.excute(new CommonServerApi().uploadFile(path),new TradeSubscriber<UploadResBean>() {

            @Override
            public void call(UploadResBean uploadResBean) {
                CheckCertificatesEntity checkCertificatesEntity=getCheckModel(licenseType);
                // Sends the holder's type and id (the id comes from any loaded certificate) and
                // uses the upload's watermarked file id in two argument positions.
                MyRequestDispatch.excute(userServerApi.lisenceCommit(checkCertificatesEntity.getEntity().getCertificateType(), checkCertificatesEntity.getEntity().getCertificateId(), uploadResBean.getFileIdWatermark(), null, uploadResBean.getFileIdWatermark(), null), new TradeSubscriber<LicenseCommitBean>() {
                    @Override
                    public void call(LicenseCommitBean response) {
                        // The holder is looked up again on each line, but each lookup returns the
                        // same holder for the same key; it takes the server's image URL, the new
                        // license id and status 20.
                        getCheckModel(licenseType).getEntity().setCertificateSrc(response.getImgUrl());
                        getCheckModel(licenseType).getEntity().setCertificateId(response.getLicenseId());
                        // After this the holder's isUpload is true, as long as the returned image
                        // URL is not empty.
                        getCheckModel(licenseType).getEntity().setCertificateStatus(20);
                        viewApi.showToast("证书上传成功!");

                        viewApi.submitPhotoSuccess(licenseType, "");
                    }
                    @Override
                    public void fail(FailResponse failResponse) {
                        viewApi.showToast(StringUtil.isEmpty(failResponse.getFailMsg()) ? "证书上传失败" : failResponse.getFailMsg());
                    }
                });
            }

            @Override
            public void fail(FailResponse failResponse) {
                viewApi.showToast(StringUtil.isEmpty(failResponse.getFailMsg()) ? "证书上传失败" : failResponse.getFailMsg());
            }
        });
    }


    /**
     * Linear search of the company-style options from a value code to its display name; returns
     * null when none matches.
     */
    public String companyStyle(String strCode) {

        for (SelectShowEntity entity : TradeStanderManger.getInstance().getCompanyStyle(cx)) {
            if (entity.getValue().equals(strCode)) {
                return entity.getName();
            }
        }
        return null;
    }

    /**
     * The reverse lookup, from display name to value code; returns null when none matches.
     */
    public Object companyType(String strName) {
        for (SelectShowEntity entity : TradeStanderManger.getInstance().getCompanyStyle(cx)) {
            if (entity.getName().equals(strName)) {
                return entity.getValue();
            }
        }
        return null;
    }

    /**
     * Maps a local key such as "tax" to its holder. Any key that is not listed, such as "foo",
     * falls through to the business licence holder. A null key throws when equals is called on it.
     */
    private CheckCertificatesEntity getCheckModel(String type) {
        if (type.equals(urlStyleLicense3to1)){
            return checkFor3to1;
        }

        if (type.equals(urlStyleLicense)){
            return checkForLicenses;
        }
        if (type.equals(urlStyleCode)){
            return checkForCode;
        }
        if (type.equals(urlStyleTax)){
            return checkForTax;
        }
        if (type.equals(urlStyleTrust)){
            return checkForTrust;
        }

        if (type.equals(urlStyleSafe)){
            return checkForSafe;
        }

        if (type.equals(urlStyleDangerous)){
            return checkForDangerous;
        }

        if (type.equals(urlStyleCardNumber)){
            return checkForCardNumber;
        }

        return checkForLicenses;
    }


    /**
     * Keeps one certificate type's current entity. Upload and review state come from that entity
     * rather than from the two boolean fields.
     */
    private class CheckCertificatesEntity{
        /**
         * Written by setUpload but never read; isUpload() works it out from the entity instead.
         */
        private boolean isUpload;
        private boolean isAuthing;
        private CertificatesEntity entity;

        /**
         * Server type is the numeric code the server uses, and local type is the key the view uses
         * for uploads.
         */
        private String serverType;
        private String localType;

        public CheckCertificatesEntity(String serverType, String localType) {
            this.serverType = serverType;
            this.localType = localType;
        }

        public String getServerType() {
            return serverType;
        }

        public String getLocalType() {
            return localType;
        }

        /**
         * Creates a placeholder on first access that carries only the server type, so callers
         * never get null.
         */
        public CertificatesEntity getEntity() {
            if (entity == null){
                entity = new CertificatesEntity();
                entity.setCertificateType(serverType);
            }
            return entity;
        }

        public void setEntity(CertificatesEntity entity) {
            this.entity = entity;
        }

        /**
         * True only when an entity exists and its certificate source is not empty.
         */
        public boolean isUpload() {
            return !(entity == null || StringUtil.isEmpty(entity.getCertificateSrc()));
        }

        public void setUpload(boolean upload) {
            isUpload = upload;
        }

        /**
         * 是否审核中
         * @return
         */
        public boolean isAuthing() {
            // Under review means the entity's status equals 2; a holder with no entity is never
            // under review.
            if (entity == null){
                return false;
            }else{
                return entity.getCertificateStatus() == 2;
            }
        }

        public void setAuthing(boolean authing) {
            isAuthing = authing;
        }
    }

    /**
     * Local keys that getCheckModel compares with the licenseType the view passes into
     * submitPhoto.
     */
    private final String urlStyleLicense = "license";

    private final String urlStyleLicense3to1 = "license3To1";

    private final String urlStyleCode = "code";

    private final String urlStyleTax = "tax";

    private final String urlStyleTrust ="trust";

    private final String urlStyleCardNumber ="cardNumber";

    private final String urlStyleDangerous = "dangerous";

    private final String urlStyleSafe = "safe";

    /**
     * 法人身份证明书
     */
    private static final String CardNumber = "81";

    /**
     * Role chosen by the last submit that got past validation; it is empty until then.
     */
    private String companyRole="";

    /**
     * Appends one certificate to the three comma-separated fields and returns the same bean. For
     * example, ids 11 and 12 become "11,12", and types "100" and "81" become "100,81".
     */
    private SuppLicenseCheckAssignBean addParams(SuppLicenseCheckAssignBean suppLicenseCheckAssignBean, CertificatesEntity licenseId)
    {
        // An empty field takes the value as it is, so the list never starts with a comma.
        if (StringUtil.isEmpty(suppLicenseCheckAssignBean.getLicenseIds()))
        {
            suppLicenseCheckAssignBean.setLicenseIds(licenseId.getCertificateId());
        }else
        {
            suppLicenseCheckAssignBean.setLicenseIds(suppLicenseCheckAssignBean.getLicenseIds()+","+licenseId.getCertificateId());
        }

        if (StringUtil.isEmpty(suppLicenseCheckAssignBean.getLicenseType()))
        {
            suppLicenseCheckAssignBean.setLicenseType(licenseId.getCertificateType());
        }else
        {
            suppLicenseCheckAssignBean.setLicenseType(suppLicenseCheckAssignBean.getLicenseType()+","+licenseId.getCertificateType());
        }

        if (StringUtil.isEmpty(suppLicenseCheckAssignBean.getLicenseStatus()))
        {
            suppLicenseCheckAssignBean.setLicenseStatus(licenseId.getCertificateStatus() + "");
        }else
        {
            suppLicenseCheckAssignBean.setLicenseStatus(suppLicenseCheckAssignBean.getLicenseStatus()+","+licenseId.getCertificateStatus());
        }

        return suppLicenseCheckAssignBean;
    }
}
