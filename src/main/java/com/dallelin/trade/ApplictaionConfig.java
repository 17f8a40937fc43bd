/*
 * Holds app-wide settings. Debug logging is switched on exactly when the build is debuggable, and
 * two main-page preferences are stored and read through SPFactory.
 */
package com.dallelin.trade;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.dallelin.trade.utils.AppUtils;
import com.dallelin.utils.LogUtil;
import com.dallelin.utils.SPFactory;
import com.dallelin.utils.StringUtil;

public class ApplictaionConfig {
    public static void init(Context context) {
        boolean isApkInDebug = isApkInDebug(context);
        // All four LogUtil flags follow the same debuggable state, so logging is either fully on
        // or fully off.
        LogUtil.isDebug = isApkInDebug;
        LogUtil.D = isApkInDebug;
        LogUtil.I = isApkInDebug;
        LogUtil.E = isApkInDebug;
    }

    /**
     * 检测是否开发版本定义为应用在debugger模式下检测
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // FLAG_DEBUGGABLE is bit 0x2, so flags of 0x3 give 0x2 != 0, which is true, and flags
            // of 0x1 give 0, which is false. Any exception also yields false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 检查签名（必须是指定包名 && release版本）
     *
     * @return true=需要检查签名
     */
    public static boolean isCheckSignature(Context context) {
        // True only for one fixed package name in a build that is not debuggable.
        return "com.ralrovel.easygas".equals(AppUtils.getPackageName(context)) && !isApkInDebug(context);
    }

    public static void saveMainPageType(Context context, boolean isH5) {
        SPFactory spFactory = new SPFactory(context);
        spFactory.setValue("sp_main_page_type", isH5 ? "h5" : "navie");

    }

    public static boolean isMainPageH5(Context context) {
        SPFactory spFactory = new SPFactory(context);
        // A missing value falls back to "h5" before the comparison, so an app that never saved a
        // type reads as H5.
        return StringUtil.isQualsStr(spFactory.getStringVale("sp_main_page_type", "h5"), "h5");
    }


    public static void saveMainPageIndex(Context context, boolean shichangzhipan) {
        SPFactory spFactory = new SPFactory(context);
        spFactory.setValue("sp_main_page_index_shichangzhipan", shichangzhipan);

    }

    public static boolean isMainPageIndexShow(Context context) {
        SPFactory spFactory = new SPFactory(context);
        // Falls back to false when the flag was never saved.
        return spFactory.getBooleanVale("sp_main_page_index_shichangzhipan", false);
    }


}
