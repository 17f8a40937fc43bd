/*
 * View contract extending BaseView, with refreshPage plus one no-argument refresh callback per
 * section.
 */
package com.dallelin.hyq.viewapi;

import com.dallelin.mvp.BaseView;

public interface HmqPageView extends BaseView {
    void refreshPage();

    void refreshCompany();

    void refreshNews();

    void refreshProduct();

    void refreshBanner();

    void refreshPackage();
}
