/*
 * View contract extending BaseView with refresh callbacks for the page and its sections. Most take
 * no arguments, while the popup and project callbacks receive a PopupInfo, a String or a
 * ProjectItem to display.
 */
package com.dallelin.hyq.viewapi;

import com.dallelin.hyn.bean.GetConfigPopupResponse;
import com.dallelin.hyn.bean.ProjectListReponse;
import com.dallelin.mvp.BaseView;

public interface HyqPageView extends BaseView {
    void refreshPage();

    void refreshTitle();

    void refreshModels();

    void refreshHotProduct();

    void refreshNews();

    void refreshYQGL();

    void refreshYQGLMeter();

    void refreshRMHD();

    void refreshTeSeFuwu();

    void refreshTodoCard();

    void refreshConfigPopup(GetConfigPopupResponse.PopupInfo popupInfo);

    void refreshChoujiangPopup(String popupInfo);

    void refreshProject(ProjectListReponse.ProjectItem projectItem);
}
