/*
 * Carries a list of Data entries on top of HynBaseResponse, each holding three URL strings: a
 * publicize page URL, an rrx URL and a picture URL.
 */
package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynBaseResponse;

import java.util.List;

public class GetRRXLinkResponse extends HynBaseResponse {


    /**
     * Read and written as result even though the field is named data.
     */
    private List<Data> data;

    public List<Data> getResult() {
        return data;
    }

    public void setResult(List<Data> result) {
        this.data = result;
    }

    /**
     * Static nested bean; all three fields are Strings and remain null when not set.
     */
    public static class Data{

        private String hqwPublicizePageUrl;
        private String rrxUrl;
        private String pictureUrl;

        public String getHqwPublicizePageUrl() {
            return hqwPublicizePageUrl;
        }

        public void setHqwPublicizePageUrl(String hqwPublicizePageUrl) {
            this.hqwPublicizePageUrl = hqwPublicizePageUrl;
        }

        public String getRrxUrl() {
            return rrxUrl;
        }

        public void setRrxUrl(String rrxUrl) {
            this.rrxUrl = rrxUrl;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }
    }
}
