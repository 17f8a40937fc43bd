/*
 * Writes a user's session and identity values as cookies for one URL in the X5 cookie store, and
 * can clear every cookie from it; both methods flush so the changes are written out at once.
 */
package com.torlalia.jsbridge.x5client;

import android.content.Context;

import com.tencent.smtt.sdk.CookieManager;

/**
 * X5 内核网页的 cookie
 */
public class X5WebViewUtils {

    /** 给 url 设置登录相关的 cookie，每个 cookie 单独设置 */
    public static void setCookise(Context context, String url, String sessionId, String authorization, String csrfToken,
                                  String customerId, String parentId, String customerName) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The one session id fills three cookie names, and values are joined without encoding, so
        // a null argument becomes the text "null".
        String[] cookies = {
                "sieger_torlalia_ses_id=" + sessionId,
                "sieger_center_ses_id=" + sessionId,
                "JSESSIONID=" + sessionId,
                "customerName=" + customerName,
                "customerId=" + customerId,
                "customerParentId=" + parentId,
                "ennUnifiedAuthorization=" + authorization,
                "ennUnifiedCsrfToken=" + csrfToken};
        for (String cookie : cookies) {
            // Each setCookie call takes one name-value pair; path=/ makes the cookie apply to
            // every path on that host.
            cookieManager.setCookie(url, cookie + "; path=/");
        }
        cookieManager.flush();
    }

    public static void removeAllCookise() {
        CookieManager cookieManager = CookieManager.getInstance();
        // The null callback means no notice is given when removal finishes.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
