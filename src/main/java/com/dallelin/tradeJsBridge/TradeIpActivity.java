/*
 * Opens a given URL in X5WebViewActivity after rewriting it with HynUtils.modifiyModelsUrl, with
 * the other page options fixed.
 */
package com.dallelin.tradeJsBridge;

import android.content.Intent;
import android.os.Bundle;

import com.torlalia.jsbridge.IpActivity;
import com.torlalia.jsbridge.x5client.X5WebViewActivity;
import com.dallelin.hyn.HynUtils;

public class TradeIpActivity extends IpActivity  {

    @Override
    public void enterWebView(String url) {
        Intent intent = new Intent();
        intent.setClass(this, X5WebViewActivity.class);
        // Only the URL varies between calls. The title is empty and the remaining bundle arguments
        // are constant.
        Bundle bundle = X5WebViewActivity.getMyBundle("",  HynUtils.modifiyModelsUrl(url), true,0,"", false, false,false);
        intent.putExtras(bundle);
        startActivity(intent);
    }



}
