/*
 * String constants with no behaviour, used as keys or tags by other code; the CONTAIN_ values
 * share a "contain_" prefix followed by an upper-case suffix.
 */
package com.dallelin.trade.manger;

public class HyqConstance {

    /**
     * 相关服务（相关服务商集合）
     */
    public static final String FUWUSHANG_LIST = "fuwushang_list";

    /**
     * 相关服务（刷新下边列表）
     */
    public static final String REFRESH_PACKAGE = "refresh_package";

    public static final String ALLMODELS="allmodels";

    public static final String CONTAIN_ZNZS = "contain_ZNZS";
    public static final String CONTAIN_YQTC= "contain_YQTC";
    public static final String CONTAIN_CZJF = "contain_CZJF";
    public static final String CONTAIN_ZSGJ = "contain_ZSGJ";

}
