/*
 * Base for multi-type lists where view type 1 is a header row that fills the full width in grid
 * and staggered-grid layouts. Subclasses register their item types through initItemTypes, which
 * runs during construction.
 */
package com.velvafen.mobile.android.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class BaseHeaderAdapter<T : MultiItemEntity> : BaseMultiItemQuickAdapter<T, BaseViewHolder> {
    constructor(data: List<T>?) : super(data)

    /**
     * Runs right after the base adapter's constructor and before any subclass property
     * initializers, so initItemTypes must only register types and must not read subclass state.
     */
    init {
        initItemTypes()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager

        if (manager is GridLayoutManager) {
            // Captured after super so that whichever lookup is then installed still decides spans
            // for non-header rows; for example, with spanCount 3 a header row returns 3.
            val originalLookup = manager.spanSizeLookup
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // header items (view type 1) span the whole row
                    return if (getItemViewType(position) == 1) manager.spanCount else originalLookup?.getSpanSize(
                        position) ?: 1
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)

        val lp = holder.itemView.layoutParams
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            val flexibleItem = getItemViewType(holder.layoutPosition) == 1
            // Assigned on every attach rather than only for headers, so a view that was a header
            // goes back to one column when reused for an item.
            lp.isFullSpan = flexibleItem
        }
    }

    protected abstract fun initItemTypes()

    companion object
}
