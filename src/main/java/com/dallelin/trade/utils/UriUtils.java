/*
 * Builds workbench URLs that carry the signed-in user's login parameters, read from the UserManger
 * singleton. Both methods parse a copy of the URL with "/#" removed so a hash-routed address still
 * yields its query, keep the original text up to '?', and append parameters after it.
 * getWorkBenchUrl appends the full set unconditionally. getWorkBenchOpenUrl appends only the
 * parameters missing from the query and, without an authentication bean, appends just the source
 * tag.
 */
package com.dallelin.trade.utils;

import android.net.Uri;

import com.dallelin.trade.manger.UserManger;
import com.dallelin.utils.StringUtil;

public class UriUtils {

    /*************
     *  获取工作台跳转地址
     *  @param url  地址
     *  @return
     */
    public static String getWorkBenchUrl(String url) {
        if (StringUtil.isNotEmpty(url) && StringUtil.isWebStr(url)) {
            Uri uri = Uri.parse(url.replace("/#", ""));
            StringBuffer urlStr= new StringBuffer("");
            if (uri.getQuery() != null) {
                urlStr.append(url.substring(0, url.indexOf("?")));
                urlStr.append("?");
                urlStr.append(uri.getQuery());
                urlStr.append("&");
            } else {
                urlStr.append(url);
                // Without a parsed query, a '?' is added unless the text already contains one.
                if (!url.contains("?")) {
                    urlStr.append("?");
                }
            }

            // The grant code fills both authCode and loginCode. The authentication bean and the
            // user message are dereferenced without checks, so both must be present.
            url = urlStr.append("authTenantId=")
                    .append(UserManger.getInstance().getAuthenticationBean().getTenantId())
                    .append("&")
                    .append("authCode=")
                    .append(UserManger.getInstance().getAuthenticationBean().getGrantCode())
                    .append("&loginCode=")
                    .append(UserManger.getInstance().getAuthenticationBean().getGrantCode())
                    .append("&rememberMe=0&isMobileLogin=1&from=torlalia")
                    .append("&userId=")
                    .append(UserManger.getInstance().getUserMessage().getCustomer().getEnnUserId())
            .toString();
        }
        return url;
    }

    /*************
     *  获取工作台跳转地址
     *
     *  @param url  原地址
     *  @return
     */
    public static String getWorkBenchOpenUrl(String url) {
        if (StringUtil.isNotEmpty(url) && StringUtil.isWebStr(url)) {
            Uri uri = Uri.parse(url.replace("/#", ""));
            StringBuffer urlStr= new StringBuffer("");
            if (uri.getQuery() != null) {
                urlStr.append(url.substring(0, url.indexOf("?")));
                urlStr.append("?");
                urlStr.append(uri.getQuery());
                urlStr.append("&");
            } else {
                urlStr.append(url);
                if (!url.contains("?")) {
                    urlStr.append("?");
                }
            }


            // Without an authentication bean, only "from=torlalia" is appended.
            if (UserManger.getInstance().getAuthenticationBean() != null) {
                if (uri != null) {
                    if ((uri.getQuery() != null && !uri.getQuery().contains("authTenantId=")) || uri.getQuery() == null) {
                        urlStr.append("authTenantId=");

                        urlStr.append(UserManger.getInstance().getAuthenticationBean().getTenantId());
                    }
                }

                if (uri != null) {
                    if ((uri.getQuery() != null && !uri.getQuery().contains("authCode=")) || uri.getQuery() == null) {
                        urlStr.append("&")
                                .append("authCode=")
                                .append(UserManger.getInstance().getAuthenticationBean().getGrantCode());
                    }

                    if ((uri.getQuery() != null && !uri.getQuery().contains("loginCode=")) || uri.getQuery() == null) {
                        urlStr.append("&loginCode=")
                                .append(UserManger.getInstance().getAuthenticationBean().getGrantCode());
                    }

                    if ((uri.getQuery() != null && !uri.getQuery().contains("userId=")) || uri.getQuery() == null) {
                      urlStr.append("&userId=")
                                .append(UserManger.getInstance().getUserMessage().getCustomer().getEnnUserId());
                    }
                }

                // The trailing "&" lets "from=torlalia" join the parameters added before it.
                urlStr.append("&");
            }
            // The source tag is appended on every path through this branch, whether or not the
            // authentication bean exists.
            url = urlStr.append("from=torlalia" ).toString();
        }
        return url;
    }
}
