/*
 * Mutable static page addresses holding defaults. Any code may reassign them at run time, and
 * readers see the last value assigned.
 */
package com.dallelin.hyn;

/**
 * 好用气网页地址，启动后由全局配置更新
 */
public class HynConstants {
    public static String H5HELPCENTER = "https://h5.example/pages/helpCenter/index";
    public static String H5PACKAGELISTLINK = "https://h5.example/subPagesB/pages/gas-package/list?fromPage=haomaiqi";
    public static String H5PACKAGEDETAILLINK = "https://h5.example/subPagesB/pages/gas-package/detail?fromPage=haomaiqi";
}
