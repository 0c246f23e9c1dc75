package com.velvafen.mobile.delivery.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps between the items of a list or grid: horizontalSpace after every item except the last of
 * its row, verticalSpace below every item. The row length comes from a GridLayoutManager, or from
 * spanCount when another layout manager is used.
 */
class SpaceItemDecoration(
    private val spanCount: Int,
    private val horizontalSpace: Int,
    private val verticalSpace: Int
) : RecyclerView.ItemDecoration() {

    constructor(horizontalSpace: Int, verticalSpace: Int) : this(1, horizontalSpace, verticalSpace)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val span = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: spanCount
        val lastInRow = span > 1 && (position % span == span - 1)
        outRect.set(0, 0, if (lastInRow) 0 else horizontalSpace, verticalSpace)
    }
}
