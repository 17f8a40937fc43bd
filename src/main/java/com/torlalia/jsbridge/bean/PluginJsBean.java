/*
 * Holds the parameters for opening another app: an app id, an app URL and a package name, nested
 * under params.
 */
package com.torlalia.jsbridge.bean;

/**
 * 打开其他应用的参数
 */
public class PluginJsBean {
    /**
     * Null when the JSON has no params object.
     */
    private Params params;

    public Params getParams() {
        return params;
    }

    public static class Params {
        private String appid;
        private String appUrl;
        private String packageName;

        public String getAppid() {
            return appid;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
