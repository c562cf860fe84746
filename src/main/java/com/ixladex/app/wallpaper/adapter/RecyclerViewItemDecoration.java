/*
 * Gives every item the same margin on all four sides, so neighbours sit 2 × space apart while the
 * list's edges get space: 8 gives 16 between items and 8 at the border.
 */
package com.ixladex.app.wallpaper.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves space pixels around each item.
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public RecyclerViewItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
