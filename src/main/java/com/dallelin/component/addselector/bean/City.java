/*
 * Holds a city's id and name and its districts, which the region picker shows as its last level.
 */
package com.dallelin.component.addselector.bean;

import java.util.List;

/**
 * 城市
 */
public class City {
    private String id;
    private String name;
    /**
     * The order of this list is the display order, and a picked position is used as an index into
     * it.
     */
    private List<Area> areas;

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

    public List<Area> getAreas() {
        return areas;
    }

    public void setAreas(List<Area> areas) {
        this.areas = areas;
    }
}
