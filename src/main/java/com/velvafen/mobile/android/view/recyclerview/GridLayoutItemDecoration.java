package com.velvafen.mobile.android.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbeza.commons.tools.ScreenUtils;

/**
 * Even gaps between the cells of a GridLayoutManager list (the order feedback categories): no gap
 * at the outer edges, the same gap between columns and between rows.
 */
public class GridLayoutItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GridLayoutItemDecoration(Context context) {
        space = ScreenUtils.dip2px(context, 8);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
