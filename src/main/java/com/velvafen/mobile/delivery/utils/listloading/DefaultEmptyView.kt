/*
 * Builds the placeholder row a list shows when it has nothing to display. The factory inflates the
 * empty-list layout without attaching it to the parent. The constructor then fills the hint, binds
 * the button text through ViewUtils and attaches a click listener only when one is given.
 */
package com.velvafen.mobile.delivery.utils.listloading

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import app.util3.ViewUtils

class DefaultEmptyView(itemView: View, val hint: String, val buttonText: String, val onClick: View.OnClickListener?) :
    BaseViewHolder(itemView) {

    init {
        val hintTextView = itemView.findViewById<TextView>(R.id.tvEmpty)
        val btEmpty = itemView.findViewById<TextView>(R.id.btEmpty)
        hintTextView.text = hint
        ViewUtils.bindText(buttonText, btEmpty)
        onClick?.let { btEmpty.setOnClickListener(it) }
    }

    companion object Factory {
        /**
         * Button text defaults to empty and the listener to null, which is how ListLoadingAdapter
         * calls it with only a hint.
         */
        fun create(parent: ViewGroup, hint: String, buttonText: String = "", click: View.OnClickListener? = null): DefaultEmptyView {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.empty_list_item, parent, false)
            return DefaultEmptyView(view, hint, buttonText, click)
        }
    }

}
