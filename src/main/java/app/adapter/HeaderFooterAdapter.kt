/*
 * Adapts a list for RecyclerView with an optional fixed header view before the items and an
 * optional footer view after them. getItemCount counts both extra rows and caches the total, which
 * getItemViewType uses to find the last row. onCreateViewHolder wraps the header or footer view in
 * a holder whose bind does nothing, or asks the subclass for an item holder. onBindViewHolder
 * shifts positions past the header before binding an item.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.util.CollectionUtils

abstract class HeaderFooterAdapter<T> @JvmOverloads constructor(
    private var items: List<T>,
    private var headerView: View? = null,
    private var footerView: View? = null
) : RecyclerView.Adapter<BaseViewHolder2<T>>() {

    /**
     * Set only by getItemCount, so the footer test in getItemViewType matches the current list
     * only after a count call for it.
     */
    private var itemCount = 0

    override fun getItemCount(): Int {
        var size = if (CollectionUtils.isEmpty(items)) 0 else items.size
        if (headerView != null) {
            size++
        }
        if (footerView != null) {
            size++
        }
        itemCount = size
        return size
    }

    override fun getItemViewType(position: Int): Int {
        return if (headerView != null && position == 0) {
            VIEW_TYPE_HEADER
        } else if (footerView != null && position == itemCount - 1) {
            VIEW_TYPE_FOOTER
        } else {
            VIEW_TYPE_ITEM
        }

    }

    override fun onBindViewHolder(holder: BaseViewHolder2<T>, position: Int) {
        var realPosition = position
        val itemViewType = getItemViewType(realPosition)
        if (itemViewType == VIEW_TYPE_ITEM) {
            // Example: a header, three items and a footer give a count of 5; position 0 is the
            // header, 4 the footer, and positions 1 to 3 bind items 0 to 2.
            if (headerView != null) {
                realPosition--
            }
            if (CollectionUtils.sizeGreaterThan(items, realPosition)) {
                holder.bind(items[realPosition], realPosition)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder2<T> {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                object : BaseViewHolder2<T>(headerView!!) {
                    override fun bind(data: T, position: Int) {
                    }
                }
            }
            VIEW_TYPE_ITEM -> {
                createItemViewHolder(parent)
            }
            VIEW_TYPE_FOOTER -> {
                object : BaseViewHolder2<T>(footerView!!) {
                    override fun bind(data: T, position: Int) {
                    }
                }
            }
            else -> {
                // Any unknown view type also gets an item holder.
                createItemViewHolder(parent)
            }
        }
    }

    abstract fun createItemViewHolder(parent: ViewGroup): BaseViewHolder2<T>

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_FOOTER = 2
    }
}
