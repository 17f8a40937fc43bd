/*
 * DiffUtil callback for products: equal ids mean the same item, and a row is rebound only when
 * getPicUrl, getUrl or getUpdateTime differ, so a change in any other field alone triggers no
 * rebind.
 */
package com.dallelin.hyq.viewapi;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.dallelin.hyn.bean.ProductBean;

import java.util.Objects;

public class DiffProductCallback extends DiffUtil.ItemCallback<ProductBean> {
    @Override
    public boolean areItemsTheSame(@NonNull ProductBean oldItem, @NonNull ProductBean newItem) {
        return Objects.equals(oldItem.getId(), newItem.getId());
    }

    @Override
    public boolean areContentsTheSame(@NonNull ProductBean oldItem, @NonNull ProductBean newItem) {
        return Objects.equals(oldItem.getPicUrl(),newItem.getPicUrl()) &&
                Objects.equals(oldItem.getUrl(),newItem.getUrl()) &&
                Objects.equals(oldItem.getUpdateTime(),newItem.getUpdateTime());
    }

}
