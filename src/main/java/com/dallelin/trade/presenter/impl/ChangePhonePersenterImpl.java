/*
 * A presenter for changing the bound mobile number. getYanzheng requests an SMS code of type "03".
 * changePhone calls modifyMobile; on success it updates the cached customer mobile. If a user info
 * with a non-empty username exists, it also sends the new number through HynHttpServerApi and
 * refreshes that user info before showData and finishactivity. Every failure reaches the user
 * through the view's toast.
 */
package com.dallelin.trade.presenter.impl;

import com.renladex.response.FailResponse;
import com.dallelin.hyn.bean.UserInfoBean;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.hyn.net.HynHttpServerApi;
import com.dallelin.hyn.net.base.HynResponse;
import com.dallelin.trade.entity.user.PersonalInfoBean;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.net.MyRequestDispatch;
import com.dallelin.trade.net.api.GetVerifyCodeAPi;
import com.dallelin.trade.net.api.UserServerApi;
import com.dallelin.trade.net.subscriber.TradeSubscriber;
import com.dallelin.trade.presenter.api.ChangePhonePersenter;
import com.dallelin.utils.StringUtil;

public class ChangePhonePersenterImpl implements ChangePhonePersenter {

    private ChangePhoneView view ;
    private GetVerifyCodeAPi mGetVerifyCodeAPi;
    private UserServerApi mUserServerApi;

    public ChangePhonePersenterImpl(ChangePhoneView view) {
        this.view = view;
        mGetVerifyCodeAPi = new GetVerifyCodeAPi();
        mUserServerApi = new UserServerApi();
    }

    @Override
    public void changePhone(String code, String newPhone,String userId) {
          MyRequestDispatch.excute(mUserServerApi.modifyMobile(userId,newPhone,code), new TradeSubscriber<Object>() {
              @Override
              public void call(Object o) {
                  // The cached mobile is set from view.getPhone(), while the follow-up request
                  // below sends the newPhone argument.
                  UserManger.getInstance().getUserMessage().getCustomer().setCustomerMobile(view.getPhone());
                  // 已有用户名时，同步修改手机号
                  if (GetServerModel.getServerModelBuidler().getUserInfoBean()!=null&&StringUtil.isNotEmpty(GetServerModel.getServerModelBuidler().getUserInfoBean().getUsername())){
                      HynHttpServerApi mHynHttpServerApi=new HynHttpServerApi();
                      // This call is subscribed directly with another TradeSubscriber, so its
                      // errors go through the same mapping, including the session-expiry handling.
                      mHynHttpServerApi.changePhone(newPhone,GetServerModel.getServerModelBuidler().getUserInfoBean().getUsername())
                              .subscribe(new TradeSubscriber<HynResponse>() {
                                  @Override
                                  public void call(HynResponse object) {
                                      GetServerModel.getServerModelBuidler().getUserInfo(new GetServerModel.HynUserInfoListener() {
                                          @Override
                                          public void getHynUserInfo(boolean success, UserInfoBean userInfoBean, PersonalInfoBean personalInfoBean, String msg) {

                                              // The view is refreshed and closed once the user
                                              // info callback arrives, whatever its success flag
                                              // says.
                                              view.showData();
                                              view.finishactivity();
                                          }
                                      });
                                  }

                                  @Override
                                  public void fail(FailResponse failResponse) {
                                      // The first change has already succeeded, so the screen
                                      // still closes. The toast reports the second request's code
                                      // and message.
                                      view.showToast("参与者中心手机号修改成功，但是更换手机号失败。错误码："+failResponse.getFailCode()+"；错误信息："+failResponse.getFailMsg());
                                      view.finishactivity();

                                  }
                              });

                  }else {

                      view.showData();
                      view.finishactivity();
                  }

              }

              @Override
              public void fail(FailResponse failResponse) {
                  // After a failed change, the timer is reset so that a new code can be requested.
                  // The message can be empty in official builds when parseFailMsg has blanked it.
                  view.resetTimer();
                  view.showData();
                  view.showToast(failResponse.getFailMsg());
              }
          });
    }

    @Override
    public void getYanzheng(String phone) {
        //获取短信验证码，类型 03
        mGetVerifyCodeAPi.getSmsVerifyCode(phone, "03", null, null).subscribe(new TradeSubscriber<Object>() {
            @Override
            public void call(Object o) {
                // Only a confirmation toast is shown; the response body is ignored.
                view.showToast("验证码已通过短信方式发送");
            }

            @Override
            public void fail(FailResponse failResponse) {
                view.showToast(failResponse.getFailMsg());
            }
        });
    }

    /**
     * getPhone supplies the number written to the cached customer record. resetTimer is called
     * only after modifyMobile fails.
     */
    public interface ChangePhoneView{
        public void finishactivity();
        public void showToast(String msg);
        public String getPhone();
        public void resetTimer();
        public void showData();

    }
}
