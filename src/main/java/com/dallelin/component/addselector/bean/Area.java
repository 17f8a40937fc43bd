/*
 * Plain holder for a district's id and name. It is the leaf of the province, city and district
 * tree that the region picker reads.
 */
package com.dallelin.component.addselector.bean;

/**
 * 区县
 */
public class Area {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
