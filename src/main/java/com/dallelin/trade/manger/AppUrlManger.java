/*
 * Lazily created singleton that fetches the information-tab URL from a remote config entry and
 * caches it in SPFactory under SP_MAIN_TAB_INFORMATION_URL. getUrlFromeServer4Information stores
 * the application context in a field before subscribing, and the asynchronous callback reads that
 * field to write the result.
 */
package com.dallelin.trade.manger;

import android.content.Context;

import com.renladex.response.FailResponse;
import com.dallelin.trade.net.api.CommonServerApi;
import com.dallelin.trade.net.bean.common.ConfigBean;
import com.dallelin.trade.net.subscriber.TradeSubscriber;
import com.dallelin.utils.SPFactory;

public class AppUrlManger {

    /**
     * Holds the application context from the latest call; the callback reads it when it fires
     * rather than capturing it per request.
     */
    private Context context;

    private static AppUrlManger instance;

    private AppUrlManger() {
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized AppUrlManger getInstance() {
        if (instance == null) {
            instance = new AppUrlManger();
        }
        return instance;
    }

    /**
     * 获取市场信息url
     *
     * @param context
     */
    public void getUrlFromeServer4Information(Context context) {
        // Keeping the application context avoids holding an Activity alive until the request
        // completes.
        this.context = context.getApplicationContext();
        CommonServerApi api = new CommonServerApi();
        api.getConfigInfoFromCenter("app.information","tabUrl")
                .subscribe(new TradeSubscriber<ConfigBean>() {
                    @Override
                    public void call(ConfigBean configBean) {
                        // Writes only when the bean, its config and the value are all non-null;
                        // otherwise, and in fail, the previously cached URL stays unchanged.
                        if (configBean != null && configBean.getConfig() != null && configBean.getConfig().getConfValue() != null) {
                            SPFactory factory = new SPFactory(AppUrlManger.this.context);
                            factory.setValue(TradeConstance.SP_MAIN_TAB_INFORMATION_URL, configBean.getConfig().getConfValue());
                        }
                    }

                    @Override
                    public void fail(FailResponse failResponse) {
                    }
                });
    }


}
