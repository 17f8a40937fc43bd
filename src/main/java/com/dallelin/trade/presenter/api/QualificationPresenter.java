/*
 * Contract for the qualification page: getCertificatesList loads the data, submitPhoto uploads one
 * image per license type, and submit sends the form.
 */
package com.dallelin.trade.presenter.api;

/**
 * 交易资质认证
 */
public interface QualificationPresenter {
    void setCanSubmit(boolean canSubmit);

    String getCompanyName();

    String getCompanyType();

    /** 读取当前的资质信息与证照 */
    void getCertificatesList();

    void submit();

    /** 上传一张证照图片 */
    void submitPhoto(String path, String licenseType);
}
