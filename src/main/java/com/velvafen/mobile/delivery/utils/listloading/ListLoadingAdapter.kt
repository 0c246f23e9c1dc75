/*
 * Adapter that shows a list of ListItem rows or, when the list is empty, a single placeholder row.
 * Item count, view type and binding all branch on whether items is empty, and an empty list
 * reports one position of ITEM_TYPE_EMPTY built through DefaultEmptyView with the current hint.
 * For real rows the view type is the item's itemType, which onCreateViewHolder inflates directly
 * as a layout resource, and each item binds itself through convert.
 */
package com.velvafen.mobile.delivery.utils.listloading

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import app.list.paging.ListItem

class ListLoadingAdapter<T : ListItem> : RecyclerView.Adapter<BaseViewHolder>() {
    companion object {
        private const val ITEM_TYPE_EMPTY = -1
    }

    /**
     * Callers may edit this list directly, but only clear() notifies the adapter, so other edits
     * need their own notify call.
     */
    val items: MutableList<T> = ArrayList()
    private var emptyHint: String = ""

    /**
     * The hint is copied into the placeholder only when its holder is created, so a later change
     * shows only after that row is recreated.
     */
    fun setEmptyHint(hint: String) {
        this.emptyHint = hint
    }

    override fun getItemViewType(position: Int): Int {
        return if (items.size == 0) ITEM_TYPE_EMPTY else {
            items[position].itemType
        }
    }

    override fun getItemCount(): Int {
        // Example: 0 items gives a count of 1 for the placeholder, and 3 items gives 3.
        return if (items.size == 0) 1 else items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == ITEM_TYPE_EMPTY) {
            DefaultEmptyView.create(parent, emptyHint)
        } else {
            object :
                BaseViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (isEmpty && position == 0) {
            // the empty placeholder needs no binding
        } else {
            items[position].convert(holder, position)
        }
    }

    val isEmpty: Boolean
        get() = items.isEmpty()


    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }
}
