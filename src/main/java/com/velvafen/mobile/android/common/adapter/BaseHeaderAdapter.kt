/*
 * Makes items whose view type is 1 fill a whole row in grid and staggered-grid layouts, while all
 * other items keep their normal span. For a GridLayoutManager the adapter wraps the span lookup
 * once, when it is attached to the RecyclerView. For a staggered grid it sets the full-span flag
 * on each item view as that view is attached to the window.
 */
package com.velvafen.mobile.android.common.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class BaseHeaderAdapter<T : MultiItemEntity>(list: List<T>?)
    : BaseMultiItemQuickAdapter<T, BaseViewHolder>(list) {
    protected abstract fun initHeader()

    companion object {
        private const val TYPE_HEADER = 1
    }

    init {
        // This runs during construction, before any subclass property initialisers, so initHeader
        // must not depend on subclass fields.
        initHeader()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            // Only a GridLayoutManager already set when the adapter attaches gets the wrapper, and
            // the old lookup is kept so non-header spans are unchanged.
            val originalLookup = manager.spanSizeLookup

            // Headers take the whole row, other items keep the original span sizes
            val subSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val isHeadPosition = this@BaseHeaderAdapter.getItemViewType(position) == TYPE_HEADER
                    // With spanCount 3, a header returns 3; any other item returns the old
                    // lookup's value, or 1 if there was none.
                    return if (isHeadPosition) manager.spanCount else originalLookup?.getSpanSize(position) ?: 1
                }
            }

            manager.spanSizeLookup = subSizeLookup
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val lp = holder.itemView.layoutParams
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            val isHeadPosition = this@BaseHeaderAdapter.getItemViewType(holder.layoutPosition) == TYPE_HEADER
            // Both cases are set because a recycled holder can move between header and normal
            // positions.
            lp.isFullSpan = isHeadPosition
        }
    }
}
