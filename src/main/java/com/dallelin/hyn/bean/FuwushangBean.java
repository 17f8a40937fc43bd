/*
 * Holds one service provider's name, whether it is the current one, and its companies, each known
 * only by its bp code.
 */
package com.dallelin.hyn.bean;

import java.util.List;

/**
 * 服务商：名称、是否当前服务商、其下的公司（bp）
 */
public class FuwushangBean {
    private String name;
    private boolean currentFWS;
    private List<Company> companys;

    public String getName() {
        return name;
    }

    public boolean isCurrentFWS() {
        return currentFWS;
    }

    public List<Company> getCompanys() {
        return companys;
    }

    /**
     * Nested company entry. Its bp is the only field.
     */
    public static class Company {
        private String bp;

        public String getBp() {
            return bp;
        }
    }
}
