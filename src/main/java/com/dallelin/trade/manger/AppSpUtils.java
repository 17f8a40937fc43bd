/*
 * Static getters and setters over SPFactory for the device id and name, privacy-policy consent and
 * per-permission flags. Each call opens a new SPFactory; string values default to empty and flags
 * to false when unset. The consent accessors build the factory with SHAPEPRE_GUIDE as a second
 * argument, while the other accessors use the one-argument form, so a getter and its setter must
 * keep the same form.
 */
package com.dallelin.trade.manger;

import android.content.Context;

import com.dallelin.utils.SPFactory;

public class AppSpUtils {
    /**
     * 设置当前设备id
     *
     * @param context
     */
    public static void setDeviceId(Context context, String deviceId) {
        SPFactory factory = new SPFactory(context);
        factory.setValue(TradeConstance.SP_DEVICE_ID, deviceId);
    }

    /**
     * 获取当前设备id
     *
     * @param context
     */
    public static String getDeviceId(Context context) {
        SPFactory factory = new SPFactory(context);
        // Returns an empty string until setDeviceId has stored a value.
        return factory.getStringVale(TradeConstance.SP_DEVICE_ID, "");
    }

    /**
     * 设置当前设备名称
     *
     * @param context
     */
    public static void setDeviceName(Context context, String deviceName) {
        SPFactory factory = new SPFactory(context);
        factory.setValue(TradeConstance.SP_DEVICE_NAME, deviceName);
    }

    /**
     * 获取当前设备名称
     *
     * @param context
     */
    public static String getDeviceName(Context context) {
        SPFactory factory = new SPFactory(context);
        return factory.getStringVale(TradeConstance.SP_DEVICE_NAME, "");
    }

    /**
     * 设置首页
     *
     * @param context
     * @param isAgreeUser true 同意用户协议，首页--隐私政策弹框时，请隐藏，反之
     */
    public static void setIsAgreePolicy(Context context, boolean isAgreeUser) {
        // Both consent accessors pass SHAPEPRE_GUIDE, so a change to one constructor call has to
        // be made in the other too.
        SPFactory factory = new SPFactory(context, TradeConstance.SHAPEPRE_GUIDE);
        factory.setValue(TradeConstance.KEY_IS_AGREE_POLICY, isAgreeUser);
    }


    /***
     * 是否显示首页---隐私政策弹窗
     * @param context
     * @return
     */
    public static boolean isAgreePolicy(Context context) {
        SPFactory factory = new SPFactory(context, TradeConstance.SHAPEPRE_GUIDE);
        // Returns false until setIsAgreePolicy has stored true.
        return factory.getBooleanVale(TradeConstance.KEY_IS_AGREE_POLICY, false);
    }

    /**
     * 设置权限申请过压
     * @param context
     * @param keyPermission
     * @param bool
     */
    public static void setPermission(Context context, String keyPermission, boolean bool) {
        // The caller's string is used directly as the key in the default store, so a permission
        // key equal to another key there, e.g. SP_DEVICE_ID, would collide with it.
        SPFactory factory = new SPFactory(context);
        factory.setValue(keyPermission, bool);
    }

    /**
     * 获取权限申请过压
     * @param context
     * @param keyPermission
     */
    public static boolean getPermission(Context context, String keyPermission) {
        SPFactory factory = new SPFactory(context);
        // A key that was never set reads as false.
        return factory.getBooleanVale(keyPermission, false);
    }


}
