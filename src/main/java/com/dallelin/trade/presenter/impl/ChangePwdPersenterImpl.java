/*
 * Sends a password change through MyRequestDispatch and reports the result through ChangePwdView.
 * Both outcomes call ShowData and show a message; only success goes on to call acfinish.
 */
package com.dallelin.trade.presenter.impl;

import com.dallelin.trade.net.MyRequestDispatch;
import com.dallelin.trade.net.api.UserServerApi;
import com.dallelin.trade.net.subscriber.TradeSubscriber;
import com.dallelin.trade.presenter.api.ChangePwdPersenter;
import com.renladex.response.FailResponse;

/**
 * 修改密码：成功后提示并退出登录，由页面重新登录
 */
public class ChangePwdPersenterImpl implements ChangePwdPersenter {
    private final ChangePwdView view;

    public interface ChangePwdView {
        void ShowData();

        void showToast(String message);

        void acfinish();
    }

    public ChangePwdPersenterImpl(ChangePwdView view) {
        this.view = view;
    }

    @Override
    public void ChangePwd(String oldPwd, String newPwd, String confirmPwd) {
        // modifyPw takes the new password first and the old one second, the reverse of this
        // method's parameter order.
        MyRequestDispatch.excute(new UserServerApi().modifyPw(newPwd, oldPwd), new TradeSubscriber<Object>() {
            @Override
            public void call(Object o) {
                view.ShowData();
                view.showToast("密码修改成功，请重新登录");
                // Reached only on success, after ShowData and after the toast is queued.
                view.acfinish();
            }

            @Override
            public void fail(FailResponse failResponse) {
                view.ShowData();
                // On failure acfinish is not called, so the page stays open and shows the failure
                // message.
                view.showToast(failResponse.getFailMsg());
            }
        });
    }
}
