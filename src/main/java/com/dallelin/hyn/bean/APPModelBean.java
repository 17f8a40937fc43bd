/*
 * Serializable holder for one home-grid module whose identity is its modelId alone. Lists can
 * therefore find or remove a module using a bean built with only that id.
 */
package com.dallelin.hyn.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * 首页宫格模块
 */
public class APPModelBean implements Serializable {
    private String modelId;
    private String modelName;
    private String linkUrl;
    /**
     * A local icon id stored next to three remote icon URLs. Which one is shown is decided by the
     * caller.
     */
    private int iconId;
    private String iconUrl1;
    private String iconUrl2;
    private String iconUrl3;
    private String content;
    private int count;

    public APPModelBean() {
    }

    /** 只带模块 id，用于在列表中查找 */
    public APPModelBean(String modelId) {
        this.modelId = modelId;
    }

    /** 模块 id 相同即为同一模块 */
    @Override
    public boolean equals(Object o) {
        // Other fields are ignored, so beans with the same id but different names are equal. Two
        // beans with null ids are also equal.
        return o instanceof APPModelBean && Objects.equals(modelId, ((APPModelBean) o).modelId);
    }

    @Override
    public int hashCode() {
        // Hashes only modelId, matching equals. A null id hashes to 0.
        return Objects.hashCode(modelId);
    }

    public String getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getIconUrl1() {
        return iconUrl1;
    }

    public String getIconUrl2() {
        return iconUrl2;
    }

    public String getIconUrl3() {
        return iconUrl3;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }
}
