/*
 * Binds each phone-number string to a row of the call list and passes a row tap to the callback
 * supplied by the dialog.
 */
package com.velvafen.mobile.delivery.utils

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import app.ui.binding.ItemCallNumberBinding
import app.core.click.ClickGuard

class MultiCallPhotoAdapter(list: List<String>, private var onNumberClick: (phoneNo: String) -> Unit) :
        EasyQuickAdapter<String>(R.layout.item_call_number, list) {

    override fun convert(holder: BaseViewHolder?, e: String) {
        holder?.itemView?.let { view ->
            val binding = ItemCallNumberBinding.bind(view)
            binding.tvPhoneNo.text = e
            // Taps that ClickGuard marks as debounced return early without calling onNumberClick.
            binding.root.setOnClickListener { if (ClickGuard.isDebounced(it)) return@setOnClickListener; onNumberClick(e) }
        }
    }
}
