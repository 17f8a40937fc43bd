/*
 * Gson target for the global configuration: a package section, a help-center section and a
 * gray-theme flag. Each section carries its own show flag.
 */
package com.dallelin.hyn.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 全局配置（JSON 文本解析）：套餐、帮助中心、置灰
 */
public class GlobalConfigBean {
    /**
     * The JSON key is package, which is a Java keyword. The field therefore has another name, and
     * SerializedName maps the key to it.
     */
    @SerializedName("package")
    private Package packageX;
    private HelpCenter helpCenter;
    private boolean grayTheme;

    public Package getPackageX() {
        return packageX;
    }

    public HelpCenter getHelpCenter() {
        return helpCenter;
    }

    public boolean isGrayTheme() {
        return grayTheme;
    }

    public static class Package {
        /**
         * Gson matches by field name, so the JSON key is isShow. Absent keys leave it false.
         */
        private boolean isShow;
        private String detailUrl;
        private String listUrl;

        public boolean getIsShow() {
            return isShow;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getListUrl() {
            return listUrl;
        }
    }

    public static class HelpCenter {
        private boolean isShow;
        private String url;

        public boolean getIsShow() {
            return isShow;
        }

        public String getUrl() {
            return url;
        }
    }
}
