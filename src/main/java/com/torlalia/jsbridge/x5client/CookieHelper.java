/*
 * Writes a fixed set of session, customer and authorization cookies into the X5 CookieManager for
 * each of two hard-coded domains, then flushes the store so that later WebView loads can send
 * them.
 */
package com.torlalia.jsbridge.x5client;

import android.util.Log;

import com.tencent.smtt.sdk.CookieManager;

import java.net.URLEncoder;

public class CookieHelper {
    /**
     * Only actualToken is URL-encoded, and that one encoded value feeds all three session-id
     * cookies; the other five arguments go into the cookie strings exactly as passed.
     */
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

            String[] cookieStrings = {
                    "sieger_torlalia_ses_id=" + enqActualToken,
                    "sieger_center_ses_id=" + enqActualToken,
                    "JSESSIONID=" + enqActualToken,
                    "customerName=" + displayName,
                    "customerId=" + clientCode,
                    "customerParentId=" + clientCode2,
                    "ennUnifiedAuthorization=" + authToken,
                    "ennUnifiedCsrfToken=" + csrfToken
            };

            for (String domain : domains) {
                for (String cookieString : cookieStrings) {
                    // For example, for portal-a.example the first entry becomes
                    // "sieger_torlalia_ses_id=<encoded token>; path=/; HttpOnly;
                    // domain=portal-a.example", so 8 entries across 2 domains make 16 setCookie
                    // calls.
                    String domainCookieString = cookieString + "; path=/; HttpOnly; domain=" + domain;
                    cookieManager.setCookie( domain , domainCookieString);
                }
            }

            cookieManager.flush(); // 确保写入存储
        } catch (Exception e) {
            // A null actualToken makes URLEncoder.encode throw before any cookie is set; any
            // failure is only logged, and flush is then skipped.
            android.util.Log.e("CookieError", "Failed to set cookies", e);
        }
    }
}
