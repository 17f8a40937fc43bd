/*
 * Lets DiffUtil match product type rows by id. A row counts as unchanged only when its name, its
 * code and each nested product's update time all match.
 */
package com.dallelin.hyq.viewapi;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.dallelin.hyn.bean.HmqProductType;
import com.dallelin.hyn.bean.ProductBean;

import java.util.List;
import java.util.Objects;

public class DiffHmqProductCallback extends DiffUtil.ItemCallback<HmqProductType> {
    @Override
    public boolean areItemsTheSame(@NonNull HmqProductType oldItem, @NonNull HmqProductType newItem) {
        return Objects.equals(oldItem.getId(), newItem.getId());
    }

    @Override
    public boolean areContentsTheSame(@NonNull HmqProductType oldItem, @NonNull HmqProductType newItem) {
        try {
            return Objects.equals(oldItem.getName(), newItem.getName()) &&
                    compareList(oldItem.getSmartCmsContents(), newItem.getSmartCmsContents()) &&
                    Objects.equals(oldItem.getCode(),newItem.getCode());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Compares position by position on getUpdateTime. A null list, a size change such as 2 versus
     * 3, or an exception caught by the caller all report a change, so the row is rebound.
     */
    private boolean compareList(List<ProductBean> oldList, List<ProductBean> newList) {
        if (oldList == null || newList == null) return false;
        if (oldList.size() != newList.size()) return false;
        for (int i=0;i<oldList.size();i++) {
            if (!oldList.get(i).getUpdateTime().equals(newList.get(i).getUpdateTime())) return false;
        }
        return true;
    }
}
