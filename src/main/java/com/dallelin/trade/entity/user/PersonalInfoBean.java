/*
 * Holds the signed-in user's profile: seller and buyer flags, an optional explicit avatar URL and
 * the customer record. The name and avatar are read through the customer when one is present.
 */
package com.dallelin.trade.entity.user;

import com.dallelin.trade.net.NetApiConfig;
import com.dallelin.trade.net.bean.user.CustomerBean;
import com.dallelin.utils.StringUtil;

import java.io.Serializable;

public class PersonalInfoBean implements Serializable {
    private String headPhoto; //头像

    private boolean saler;

    private boolean buyer;

    private CustomerBean customer;

    public String getCustomerName() {
        // Returns an empty string, never null, when no customer is set.
        return customer != null ? customer.getCustomerName() : "";
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    private String modifuUrl(String url){
        if (StringUtil.isNotEmpty(url) && !url.contains("http")&&!url.contains("https")&&!url.contains("file://")) {
            url = NetApiConfig.SERVERADDRS + url;
        }
        return url;
    }
    public String getHeadPhoto() {
        String headUrl = headPhoto;
        // Only a null headPhoto falls back to the customer's icon; an empty string set through
        // setHeadPhoto is returned as is.
        if (headUrl == null && customer != null) {
            headUrl = modifuUrl(customer.getCustomerIconPath());
        }
        return headUrl;
    }

    public boolean isSaler() {
        return saler;
    }

    public void setSaler(boolean saler) {
        this.saler = saler;
    }

    public boolean isBuyer() {
        return buyer;
    }

    public void setBuyer(boolean buyer) {
        this.buyer = buyer;
    }


    public CustomerBean getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerBean customer) {
        this.customer = customer;
    }

    @Override
    public String toString() {
        return "PersonalInfoBean{" +
                ", saler=" + saler +
                ", buyer=" + buyer +
                ", customer=" + customer +
                '}';
    }
}
