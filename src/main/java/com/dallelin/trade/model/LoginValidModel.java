/*
 * Stores the login time and login type in a SharedPreferences file named after the app package,
 * and decides whether the current login counts as valid. That check needs the login flag from
 * UserManger and a stored type of "1". It reads the type again on each call, so it sees a
 * saveLoginType call at once.
 */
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
        // Writes 0 under the same key that saveLoginTime uses, so 0 stands for no recorded login.
        SharePreferecesUtil.putLong(ctx, ctx.getPackageName(), "sp_trade_login_time", 0L);
    }

    //记录登录类型："1" 密码登录，"2" 短信登录
    public static void saveLoginType(Context ctx, String type) {
        // Any string is stored as given, and any value other than "1" makes isLoginValid return
        // false.
        SharePreferecesUtil.putString(ctx, ctx.getPackageName(), "sp_trade_login_type", type);
    }

    public static String getLoginType(Context ctx) {
        // A missing entry reads as "1", so only a recorded SMS login ("2") fails the type check
        // in isLoginValid.
        String loginType = SharePreferecesUtil.getString(ctx, ctx.getPackageName(), "sp_trade_login_type", "1");
        return loginType;
    }

    //已登录且登录类型为"1"时视为有效
    public static boolean isLoginValid(Context ctx) {
        LogUtil.i("zdydebug", "isLogin:" + UserManger.getInstance().isLogin() + "     LoginType是否为1："
                + StringUtil.isQualsStr("1", getLoginType(ctx)));
        // The && stops at a logged-out user without reading the type. A logged-in user with "2"
        // stored gets false, and one with no type stored gets true.
        boolean flagLogin = UserManger.getInstance().isLogin() && StringUtil.isQualsStr("1", getLoginType(ctx));

        return flagLogin;
    }


}
