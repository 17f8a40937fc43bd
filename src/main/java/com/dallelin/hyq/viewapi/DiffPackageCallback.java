/*
 * DiffUtil callback for package rows. Identity needs getUpdateTime, getGoodsInstId and
 * getGoodsState to match, so a change in any of these counts as a different item rather than a
 * changed one. Contents compare price, introduction, auth, current time, profiles, agreement flag
 * and title, null-safe through Objects.equals.
 */
package com.dallelin.hyq.viewapi;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.dallelin.hyn.bean.PackageBean;

import java.util.Objects;

public class DiffPackageCallback extends DiffUtil.ItemCallback<PackageBean> {
    @Override
    public boolean areItemsTheSame(@NonNull PackageBean oldItem, @NonNull PackageBean newItem) {
        return Objects.equals(oldItem.getUpdateTime(), newItem.getUpdateTime()) &&
                Objects.equals(oldItem.getGoodsInstId(), newItem.getGoodsInstId()) &&
                Objects.equals(oldItem.getGoodsState(), newItem.getGoodsState());
    }

    @Override
    public boolean areContentsTheSame(@NonNull PackageBean oldItem, @NonNull PackageBean newItem) {
        return Objects.equals(oldItem.getPrice(), newItem.getPrice()) &&
                Objects.equals(oldItem.getProIntroduction(), newItem.getProIntroduction()) &&
                Objects.equals(oldItem.getIsAuth(), newItem.getIsAuth()) &&
                Objects.equals(oldItem.getCurrentTime(),newItem.getCurrentTime()) &&
                Objects.equals(oldItem.getPROFILES(),newItem.getPROFILES()) &&
                Objects.equals(oldItem.getIsRelationAgreement(),newItem.getIsRelationAgreement()) &&
                Objects.equals(oldItem.getProTitle(),newItem.getProTitle());
    }
}
