/*
 * Sets spacing for a grid list. Every item gets mColumnSpacing on its left, and items from the
 * second row on also get mRowSpacing above them. For example, with 3 columns, positions 0–2 get no
 * top gap and position 3 does.
 */
package com.dallelin.hyq.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpanCount; //列数
    private int mRowSpacing; // 行间距
    private int mColumnSpacing; // 列间距
    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        this.mSpanCount = spanCount;
        this.mRowSpacing = rowSpacing;
        this.mColumnSpacing = columnSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {

       int p = parent.getChildAdapterPosition(view); //获取子view的position,从0开始的自然数
        // With mSpanCount 0, this modulo throws ArithmeticException.
        int column =  p % mSpanCount; // 获取子view当前列
        outRect.left = mColumnSpacing * 1;
        // A view with no adapter position gives -1 here, so it never gets the top gap.
        if (p >= mSpanCount) {
            outRect.top = mRowSpacing; //第二行或者之后的行将上间距设为mRowSpacing
        }
    }
}
