/*
 * Web-view fragment that, once a page finishes loading, sends the current user's display name to
 * the page through the JS bridge call "upDataName".
 */
package com.dallelin.trade.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.torlalia.jsbridge.webviewclient.WebViewFragment2;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.net.bean.user.CustomerBean;

public class MainMenuH5Fragment2 extends WebViewFragment2 {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void getBundleExtras() {
        super.getBundleExtras();
    }

    @Override
    public void onWebViewLoadFinish() {
        super.onWebViewLoadFinish();
        setAiUserName();
    }

    public void setAiUserName() {
        if(myWebView!=null){
            // The call is posted on the web view and runs 1000 ms after the load finishes.
            myWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        CustomerBean customerBean = UserManger.getInstance().getUserMessage().getCustomer();
                        // Prefers the personal name, then the customer name, and uses an empty
                        // string when no customer is set.
                        String customerName = (customerBean!=null&&!TextUtils.isEmpty(customerBean.getCustomerPersonalName()))?customerBean.getCustomerPersonalName():(customerBean!=null?customerBean.getCustomerName():"");
                        // Any exception thrown in this block is caught and ignored, so the page
                        // simply receives no name.
                        baseJsFunc.callBackHtml("upDataName", customerName);
                    }catch (Exception e){

                    }

                }
            },1000);

        }
    }

}
