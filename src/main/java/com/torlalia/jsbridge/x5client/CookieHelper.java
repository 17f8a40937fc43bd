package com.torlalia.jsbridge.x5client;

import android.util.Log;

import com.tencent.smtt.sdk.CookieManager;

import java.net.URLEncoder;

public class CookieHelper {
    public static void setCookieForMultipleDomains(
            String actualToken,
            String displayName,
            String clientCode,
            String clientCode2,
            String authToken,
            String csrfToken) {
        String[] domains = {"portal-a.example", "portal-b.example"};

        CookieManager cookieManager = CookieManager.getInstance();
         cookieManager.setAcceptCookie(true);
        try {
            // 编码特殊字符
            String enqActualToken = URLEncoder.encode(actualToken, "UTF-8");

            String cookieString = String.format(
                    "sieger_torlalia_ses_id=%s; sieger_center_ses_id=%s; JSESSIONID=%s; customerName=%s; customerId=%s; customerParentId=%s; ennUnifiedAuthorization=%s; ennUnifiedCsrfToken=%s; path=/; HttpOnly",
                    new Object[]{
                            enqActualToken,
                            enqActualToken,
                            enqActualToken,
                            displayName,
                            clientCode,
                            clientCode2,
                            authToken,
                            csrfToken
                    });

            for (String domain : domains) {
                String domainCookieString = cookieString + "; domain=" + domain;
                cookieManager.setCookie( domain , domainCookieString);
            }

            cookieManager.flush(); // 确保写入存储
        } catch (Exception e) {
            android.util.Log.e("CookieError", "Failed to set cookies", e);
        }
    }
}
