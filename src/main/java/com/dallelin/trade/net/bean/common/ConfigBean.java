/*
 * One config-center value, reached as getConfig().getConfValue(). getConfig() returns null when no
 * config was filled in.
 */
package com.dallelin.trade.net.bean.common;

/**
 * 配置中心的一项配置：config.confValue
 */
public class ConfigBean {
    private Config config;

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private String confValue;

        public String getConfValue() {
            return confValue;
        }
    }
}
