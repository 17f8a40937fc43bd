/*
 * Works out which build environment is running from the package name, and holds small app-wide
 * helpers: debug-error detection, opening customer service, clipboard copy, and turning agreement
 * titles in a notice string into clickable links. Each environment check goes through
 * currentPackage. That method prefers the user manager's context and falls back to the network
 * client's context. getNoticeMsg scans each 《…》 pair and asks getAgreementUrl for a target. Titles
 * it does not recognise stay plain text.
 */
package com.dallelin.trade.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dallelin.hyn.HynUtils;
import com.dallelin.trade.activity.set.TradeWebViewActivity;
import com.dallelin.trade.manger.UserManger;
import com.li.network.HttpRequest;

/**
 * 应用环境与通用操作：包名区分正式(com.ralrovel.easygas)、fat、uat、dev 环境
 */
public class AppUtils {
    private static final String OFFICIAL_PACKAGE = "com.ralrovel.easygas";
    private static final String LINK_COLOR = "#0473FF";
    private static final String KEFU_URL = "https://support.example/customer-service/index";

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    private static String currentPackage() {
        // If neither context is set, the empty string is returned, so isOfficial and every suffix
        // check report false.
        Context context = UserManger.getInstance().getContext() != null ? UserManger.getInstance().getContext()
                : HttpRequest.getInstance().getContext();
        return context == null ? "" : context.getPackageName();
    }

    public static boolean isOfficial() {
        return OFFICIAL_PACKAGE.equals(currentPackage());
    }

    public static boolean isFat() {
        // This is a suffix match: a package ending in ".fat" is true, but one that only has ".fat"
        // in the middle is not.
        return currentPackage().endsWith(".fat");
    }

    public static boolean isUat() {
        return currentPackage().endsWith(".uat");
    }

    public static boolean isDev() {
        return currentPackage().endsWith(".dev");
    }

    /**
     * 只用于调试的错误信息：本地网络错误（负数码）和 HTTP 状态码，正式环境不展示其内容
     */
    public static boolean isDebugMsg(String code) {
        // Example: "-1" and "404" count as debug codes. "4040" and "E01" do not, because the
        // pattern needs exactly three digits. A null code gives false.
        return code != null && (code.startsWith("-") || code.matches("\\d{3}"));
    }

    /** 在线客服页 */
    public static void enterKefu(Activity activity) {
        HynUtils.enterH5Page(activity, KEFU_URL);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 协议说明文字：每个《…》可点击，打开对应的协议页
     */
    public static SpannableString getNoticeMsg(String text, final Context context) {
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf('《');
        while (start >= 0) {
            // The closing mark is searched from the opening one. An opening mark with no closing
            // mark after it ends the scan, and the rest of the text is left unlinked.
            int end = text.indexOf('》', start);
            if (end < 0) break;
            // The title excludes the brackets. For example, "请阅读《隐私政策》" gives "隐私政策", which
            // getAgreementUrl matches by its prefix.
            final String title = text.substring(start + 1, end);
            final String url = getAgreementUrl(title);
            if (url != null) {
                // The span runs from start to end + 1, so both brackets are part of the clickable
                // link.
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(context, TradeWebViewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        context.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Sets the link colour and removes the underline, replacing
                        // ClickableSpan's default styling.
                        ds.setColor(Color.parseColor(LINK_COLOR));
                        ds.setUnderlineText(false);
                    }
                }, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The next search starts at the closing mark, which can never be an opening mark, so
            // each pair is visited once.
            start = text.indexOf('《', end);
        }
        return spannable;
    }

    /**
     * Matches on the title prefix only. Any other title gives null, and getNoticeMsg then leaves
     * it as plain text.
     */
    private static String getAgreementUrl(String title) {
        if (title.startsWith("隐私")) return "https://app.example/pages/about/privacyPolicy";
        if (title.startsWith("用户")) return "https://app.example/pages/about/userRegistrationAgreement?from=login";
        if (title.startsWith("敏感")) return "https://app.example/pages/about/sensitiveInformation?from=login";
        return null;
    }
}
