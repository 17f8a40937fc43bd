/*
 * Describes one to-do item: a title, a card type, an app id, a display flag with its text, and two
 * untyped customer objects.
 */
package com.dallelin.hyn.bean;

public class TodoBean {
    private String todoTitle;
    /**
     * Typed as Object, so callers must cast or inspect the value before reading it; the same
     * applies to dealUser.
     */
    private Object bp;//对公客户信息
    private Object dealUser;//对私客户信息
    private String cardType;//待办类型
    private String appId;
    /**
     * Boxed Boolean, so null means the flag was never set and must be handled apart from false
     * before unboxing.
     */
    private Boolean isShow;//是否展示  true展示  false不展示
    private String showText;//需要展示的文案

    public Boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(Boolean show) {
        isShow = show;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public Object getBp() {
        return bp;
    }

    public void setBp(Object bp) {
        this.bp = bp;
    }

    public String getTodoTitle() {
        return todoTitle;
    }

    public void setTodoTitle(String todoTitle) {
        this.todoTitle = todoTitle;
    }

    public Object getDealUser() {
        return dealUser;
    }

    public void setDealUser(Object dealUser) {
        this.dealUser = dealUser;
    }
}
