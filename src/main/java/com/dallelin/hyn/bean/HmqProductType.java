/*
 * Serializable product category, with id, code and name, holding the products listed under it.
 */
package com.dallelin.hyn.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 好买气产品分类与其下产品
 */
public class HmqProductType implements Serializable {
    private long id;
    private String code;
    private String name;
    /**
     * The products in this category, as ProductBean entries under the key smartCmsContents.
     */
    private List<ProductBean> smartCmsContents;

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<ProductBean> getSmartCmsContents() {
        return smartCmsContents;
    }
}
