package com.dallelin.trade.model;

import android.content.Context;

import com.dallelin.trade.manger.UserManger;
import com.dallelin.utils.DateUtil;
import com.dallelin.utils.LogUtil;
import com.dallelin.utils.SharePreferecesUtil;
import com.dallelin.utils.StringUtil;

/**
 * 类描述：判断登录的有效性
 */
public class LoginValidModel {


    //记录登录时间
    public static void saveLoginTime(Context ctx) {
        long currentTime = DateUtil.getLongTimeForCurrent();
        SharePreferecesUtil.putLong(ctx, ctx.getPackageName(), "sp_trade_login_time", currentTime);
    }

    //清除登录时间
    public static void cancelLoginTime(Context ctx) {
        // This writes 0 rather than removing the entry, so later reads get 0, not the caller's
        // default.
        SharePreferecesUtil.putLong(ctx, ctx.getPackageName(), "sp_trade_login_time", 0L);
    }

    //记录登录类型，固定记为"1"，传入的类型不使用
    public static void saveLoginType(Context ctx, String type) {
        SharePreferecesUtil.putString(ctx, ctx.getPackageName(), "sp_trade_login_type", "1");
    }

    public static String getLoginType(Context ctx) {
        // A missing entry reads as "1", and saveLoginType only ever writes "1", so the type check
        // in isLoginValid fails only if this key holds some other value.
        String loginType = SharePreferecesUtil.getString(ctx, ctx.getPackageName(), "sp_trade_login_type", "1");
        return loginType;
    }

    //已登录且登录类型为"1"时视为有效
    public static boolean isLoginValid(Context ctx) {
        LogUtil.i("zdydebug", "isLogin:" + UserManger.getInstance().isLogin() + "     LoginType是否为1："
                + StringUtil.isQualsStr("1", getLoginType(ctx)));
        boolean flagLogin = UserManger.getInstance().isLogin() && StringUtil.isQualsStr("1", getLoginType(ctx));

        return flagLogin;
    }


}
