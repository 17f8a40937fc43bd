/*
 * Lazily created singleton that fetches and caches the current account's UserInfoBean and wraps
 * two further requests. All requests go through MyRequestDispatch with TradeSubscriber callbacks.
 * getUserInfo caches the first element of the response and, when asked, also waits for
 * UserManger's personal-center info before answering; answer then gives both listener kinds the
 * same result. The status checks read the cached bean, so they reflect the last successful fetch
 * until cancelInfo clears it. getFuwushangList sends the cached username, so it needs an earlier
 * getUserInfo.
 */
package com.dallelin.hyn.net;

import com.dallelin.hyn.bean.FuwushangBean;
import com.dallelin.hyn.bean.UserInfoBean;
import com.dallelin.hyn.net.base.HynBaseResponse;
import com.dallelin.trade.entity.user.PersonalInfoBean;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.net.MyRequestDispatch;
import com.dallelin.trade.net.subscriber.TradeSubscriber;
import com.renladex.response.FailResponse;

import java.util.List;

/**
 * 好用气账号的当前信息：账号资料、服务商列表、模块链接
 */
public class GetServerModel {
    private static GetServerModel instance;
    /**
     * Null until a fetch returns data, and set back to null by cancelInfo. A failed fetch keeps
     * the previous value.
     */
    private UserInfoBean userInfoBean;

    public interface HynUserInfoListener {
        void getHynUserInfo(boolean isSuccess, UserInfoBean userInfoBean, PersonalInfoBean personalInfoBean, String msg);
    }

    /** 资料全部取完后的第二个回调 */
    public interface HynUserInfoListener2 {
        void getHynUserInfo(boolean settelSuccess, UserInfoBean userInfoBean, PersonalInfoBean personalInfoBean, String msg);
    }

    public interface FuwushangListener {
        void getFuwushangList(boolean success, List<FuwushangBean> list, String msg);
    }

    public interface HynAPPLinkListener {
        void link(int retCode, String linkUrl, String message);
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized GetServerModel getServerModelBuidler() {
        if (instance == null) {
            instance = new GetServerModel();
        }
        return instance;
    }

    /** 没有取到账号资料时返回空对象，调用方可直接读字段 */
    public UserInfoBean getUserInfoBean() {
        // When nothing is cached this returns a new bean on every call. Writes to it are lost, and
        // its getters return null or false.
        return userInfoBean == null ? new UserInfoBean() : userInfoBean;
    }

    public boolean hasUserInfoBean() {
        return userInfoBean != null;
    }

    /**
     * Afterwards every status check returns false and getUserInfoBean returns empty beans.
     */
    public void cancelInfo() {
        userInfoBean = null;
    }

    /** 已绑定服务商 */
    public boolean isHynAccount() {
        // A null bindStatus gives false, because equals is called on the constant.
        return UserInfoBean.BIND_STATUS_BOUND.equals(getUserInfoBean().getBindStatus());
    }

    /** 绑定审核中 */
    public boolean isHynExamine() {
        return UserInfoBean.BIND_STATUS_EXAMINE.equals(getUserInfoBean().getBindStatus());
    }

    /** 审核中（同 isHynExamine） */
    public boolean isSHZH() {
        return isHynExamine();
    }

    public boolean isProjectAccount() {
        return UserInfoBean.USER_TYPE_PROJECT.equals(getUserInfoBean().getUserType());
    }

    public void getUserInfo(HynUserInfoListener listener) {
        // Only the first listener is set, and personal info is skipped.
        getUserInfo(listener, null, false);
    }

    public void getUserInfo(HynUserInfoListener listener, boolean withPersonalInfo) {
        getUserInfo(listener, null, withPersonalInfo);
    }

    /**
     * 取账号资料；withPersonalInfo 为 true 时再取个人中心资料，两者都取到才算成功
     */
    public void getUserInfo(HynUserInfoListener listener, HynUserInfoListener2 listener2, boolean withPersonalInfo) {
        MyRequestDispatch.excute(new HynHttpServerApi().getUserInfo(), new TradeSubscriber<UserInfoResponse>() {
            @Override
            public void call(UserInfoResponse response) {
                // Null or empty data counts as failure and keeps the bean that was already cached.
                if (response.data == null || response.data.isEmpty()) {
                    answer(listener, listener2, false, null, "未获取到用户信息");
                    return;
                }
                // Only the first element is cached. Any further elements are ignored.
                userInfoBean = response.data.get(0);
                // Without personal info the answer is immediate, with null personal info.
                // Otherwise success follows UserManger's has flag, and info is passed only when
                // has is true.
                if (!withPersonalInfo) {
                    answer(listener, listener2, true, null, "");
                    return;
                }
                // 个人中心资料经 UserManger 取得并留在它那里（getPersonalInfoBean 读取）
                UserManger.getInstance().getTradeCenterInfo((has, info) ->
                        answer(listener, listener2, has, has ? info : null, has ? "" : "未获取到个人信息"));
            }

            @Override
            public void fail(FailResponse failResponse) {
                // The failure answer still carries the cached userInfoBean, which may come from an
                // earlier success.
                answer(listener, listener2, false, null, failResponse.getFailMsg());
            }
        });
    }

    private void answer(HynUserInfoListener listener, HynUserInfoListener2 listener2, boolean success,
                        PersonalInfoBean personalInfo, String msg) {
        // Both listeners get the same arguments, the first listener first. Either may be null.
        if (listener != null) listener.getHynUserInfo(success, userInfoBean, personalInfo, msg);
        if (listener2 != null) listener2.getHynUserInfo(success, userInfoBean, personalInfo, msg);
    }

    public void getFuwushangList(FuwushangListener listener) {
        // Sends the cached username, which is null when nothing is cached.
        MyRequestDispatch.excute(new HynHttpServerApi().getFuwushangList(getUserInfoBean().getUsername()),
                new TradeSubscriber<FuwushangResponse>() {
                    @Override
                    public void call(FuwushangResponse response) {
                        // Any response reaching call counts as success, even when its data list is
                        // null.
                        listener.getFuwushangList(true, response.data, "");
                    }

                    @Override
                    public void fail(FailResponse failResponse) {
                        listener.getFuwushangList(false, null, failResponse.getFailMsg());
                    }
                });
    }

    /** 取模块的进入地址，retCode 0 为成功 */
    public void getLink(int type, String url, HynAPPLinkListener listener) {
        MyRequestDispatch.excute(new HynHttpServerApi().getLink(type, url), new TradeSubscriber<LinkResponse>() {
            @Override
            public void call(LinkResponse response) {
                // Returns retCode 0 with the first link when data has elements. When data is null
                // or empty it returns -1 with an empty link. The message is empty either way.
                boolean has = response.data != null && !response.data.isEmpty();
                listener.link(has ? 0 : -1, has ? response.data.get(0) : "", "");
            }

            @Override
            public void fail(FailResponse failResponse) {
                // A request failure also gives -1 and an empty link, but with the failure message.
                listener.link(-1, "", failResponse.getFailMsg());
            }
        });
    }

    /**
     * Response wrappers read by the subscribers above. Only the first element of each data list is
     * used.
     */
    static class UserInfoResponse extends HynBaseResponse {
        List<UserInfoBean> data;
    }

    static class FuwushangResponse extends HynBaseResponse {
        List<FuwushangBean> data;
    }

    static class LinkResponse extends HynBaseResponse {
        List<String> data;
    }
}
