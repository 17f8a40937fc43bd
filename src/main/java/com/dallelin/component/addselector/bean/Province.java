/*
 * Holds a province's id and name and its cities. These are the top level of the tree that the
 * region picker loads and searches by name.
 */
package com.dallelin.component.addselector.bean;

import java.util.List;

/**
 * 省份
 */
public class Province {
    private String id;
    private String name;
    /**
     * The order of this list is the display order in the picker, and a picked position is used as
     * an index into it.
     */
    private List<City> cities;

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

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
