/*
 * Turns the tap and long-press gestures detected by OnRecyclerItemClickListener into calls on
 * whatever listeners are currently set on the enclosing ModelRecyclerView. It reads the listeners
 * at event time, so setters called later still take effect. When a listener is null, that gesture
 * is ignored.
 */
package com.velvafen.mobile.android.view.recyclerview;

import android.support.v7.widget.RecyclerView;

class ItemClickTouchListener extends ModelRecyclerView.OnRecyclerItemClickListener {
    final ModelRecyclerView outer;

    ItemClickTouchListener(ModelRecyclerView outerView, RecyclerView recyclerView) {
        // the inner listener class needs its enclosing ModelRecyclerView
        outerView.super(recyclerView);
        this.outer = outerView;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, int postion) {
        if (outer.clickListener != null) {
            outer.clickListener.itemClick(vh, postion);
        }
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder vh, int postion) {
        if (outer.longClickListener != null) {
            outer.longClickListener.onitemLongClick(vh, postion);
        }
    }
}
