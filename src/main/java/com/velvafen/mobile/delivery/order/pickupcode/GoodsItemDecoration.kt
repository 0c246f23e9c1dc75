/*
 * Adds a fixed top gap above each RecyclerView item except the first, so the items are spaced
 * apart.
 */
package com.velvafen.mobile.delivery.order.pickupcode

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GoodsItemDecoration(private val topSpace: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(rect, view, parent, state)
        // 除第一个item外添加上间距
        if (parent.getChildAdapterPosition(view) > 0) {
            // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for views without an
            // adapter position, so those views get no gap either.
            rect.top = topSpace
        }
    }
}
