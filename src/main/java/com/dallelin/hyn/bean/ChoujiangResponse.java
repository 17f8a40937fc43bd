/*
 * Holds a list of ChoujiangBean entries, each pairing a boolean flag with a URL string; unlike
 * most responses here it does not extend HynBaseResponse.
 */
package com.dallelin.hyn.bean;

import java.util.List;

public class ChoujiangResponse {

    private List<ChoujiangBean> data;

    /**
     * The accessors are named result while the backing field is named data.
     */
    public List<ChoujiangBean> getResult() {
        return data;
    }

    public void setResult(List<ChoujiangBean> result) {
        this.data = result;
    }

    public static class ChoujiangBean {
        private boolean res;
        private String url;

        public boolean getRes() {
            return res;
        }

        public void setRes(boolean res) {
            this.res = res;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
