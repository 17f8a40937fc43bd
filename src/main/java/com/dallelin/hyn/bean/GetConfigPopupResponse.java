/*
 * Carries one PopupInfo as its data payload on top of HynBaseResponse. The PopupInfo describes a
 * popup: a title, brief and detail text, a detail page URL, a popup image, and optional share
 * settings with their own image.
 */
package com.dallelin.hyn.bean;

import com.dallelin.hyn.net.base.HynBaseResponse;

public class GetConfigPopupResponse extends HynBaseResponse {
    public PopupInfo getData() {
        return data;
    }

    public void setData(PopupInfo data) {
        this.data = data;
    }

    /**
     * Stays null until setData is called, so callers of getData must check before reading the
     * nested fields.
     */
    private PopupInfo data;

    /**
     * Static nested, so it can be created without an enclosing response instance; every field is a
     * String or a boxed wrapper and stays null when absent.
     */
    public static class PopupInfo{

        private String briefContent;
        private String detailContent;
        private String detailPageUrl;
        /**
         * Boxed Integer, so a missing id reads as null rather than 0.
         */
        private Integer id;
        /**
         * Boxed Boolean, so getIsWechatShare can return null; unboxing it straight into a boolean
         * throws NullPointerException when the value was never set.
         */
        private Boolean isWechatShare;
        private String popWinImg;
        private String title;
        private String wechatShareImg;

        public String getBriefContent() {
            return briefContent;
        }

        public void setBriefContent(String briefContent) {
            this.briefContent = briefContent;
        }

        public String getDetailContent() {
            return detailContent;
        }

        public void setDetailContent(String detailContent) {
            this.detailContent = detailContent;
        }

        public String getDetailPageUrl() {
            return detailPageUrl;
        }

        public void setDetailPageUrl(String detailPageUrl) {
            this.detailPageUrl = detailPageUrl;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Boolean getIsWechatShare() {
            return isWechatShare;
        }

        public void setIsWechatShare(Boolean isWechatShare) {
            this.isWechatShare = isWechatShare;
        }

        public String getPopWinImg() {
            return popWinImg;
        }

        public void setPopWinImg(String popWinImg) {
            this.popWinImg = popWinImg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getWechatShareImg() {
            return wechatShareImg;
        }

        public void setWechatShareImg(String wechatShareImg) {
            this.wechatShareImg = wechatShareImg;
        }
    }
}
