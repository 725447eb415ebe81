/*
 * Adds a fixed gap before every item except the first in a linear RecyclerView list, on top for
 * vertical lists and on the left otherwise.
 */
package com.velvanex.zhike.widget;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 线性列表的间距：竖直列表在条目之间留上下间距，水平列表留左右间距
 */
public class LinearLayoutItemDecoration extends RecyclerView.ItemDecoration {

    private int orientation;
    private int space;

    public LinearLayoutItemDecoration(int orientation, int space) {
        this.orientation = orientation;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Skipping position 0 puts gaps only between items, with none before the first.
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        // Any orientation value other than LinearLayoutManager.VERTICAL is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.top = space;
        } else {
            outRect.left = space;
        }
    }
}
