/*
 * Adds a fixed bottom gap under every item in a flexbox-laid-out RecyclerView except the items on
 * the last flex line, so wrapped label rows are spaced apart without extra space at the bottom. It
 * expects the parent's layout manager to be a FlexboxLayoutManager.
 */
package com.dallelin.hyn.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int verticalSpaceHeight;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 仅当是最后一行时不添加底部间距
        if (parent.getChildAdapterPosition(view) == -1) {
            // A view with no adapter position, such as one being removed, gets no offset at all.
            return;
        }
        if (isLastRow(view, parent)) {
            outRect.bottom = 0;
        } else {
            outRect.bottom = verticalSpaceHeight;
        }
    }

/**
 * Before the first layout there are no flex lines, so each item is treated as not last and gets
 * the gap.
 */
private boolean isLastRow(View view, RecyclerView parent) {
    FlexboxLayoutManager layoutManager = (FlexboxLayoutManager) parent.getLayoutManager();
    List<FlexLine> flexLines = layoutManager.getFlexLines();

    if (flexLines.isEmpty()) {
        return false;
    }

    int pos = parent.getChildAdapterPosition(view);

    // 获取最后一行的边界
    FlexLine lastLine = flexLines.get(flexLines.size() - 1);
    int firstIndex = lastLine.getFirstIndex();
    // With lines of 3 and 2 items, the last line starts at index 3 and ends at 3 + 2 - 1 = 4, so
    // positions 3 and 4 get no bottom gap.
    int lastIndex = firstIndex + lastLine.getItemCount() - 1;

    // 判断当前View是否在最后一行的范围内
    return pos >= firstIndex && pos <= lastIndex;
}
}
