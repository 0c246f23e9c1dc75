/*
 * Base for multi-type quick adapters in which view type 1 rows span the full width of a grid or
 * staggered grid. On attach, a GridLayoutManager's span lookup is wrapped so type 1 takes every
 * span. When each holder attaches, a staggered item is made full span only when its type is 1.
 */
package com.velvafen.mobile.delivery.common.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 带标题头的适配器
 */
abstract class BaseHeaderAdapter<T : MultiItemEntity>(data: List<T>?) :
    BaseMultiItemQuickAdapter<T, BaseViewHolder>(data) {

    /**
     * Runs inside the base constructor, so a subclass's own property initializers have not run yet
     * when initItemTypes is called.
     */
    init {
        initItemTypes()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            // Captured before replacement so rows other than type 1 keep their earlier span size,
            // or one span if there was no lookup.
            val originalLookup = manager.spanSizeLookup
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (getItemViewType(position)) {
                        1 -> manager.spanCount
                        else -> originalLookup?.getSpanSize(position) ?: 1
                    }
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val lp = holder.itemView.layoutParams
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            lp.isFullSpan = getItemViewType(holder.layoutPosition) == 1
        }
    }

    abstract fun initItemTypes()

    companion object
}
