/*
 * Binds each receipt number string into an item_receipt_no_list row through SimpleTextBinding; a
 * row with a null holder or null item is left unchanged, so a recycled row keeps its old text.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.headers

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import app.ui.binding.SimpleTextBinding

class TaskCardHeaderReceiptNoAdapter(data: List<String>?) : EasyQuickAdapter<String>(R.layout.item_receipt_no_list, data) {

    override fun convert(baseViewHolder: BaseViewHolder?, item: String?) {
        val binding = baseViewHolder?.let { SimpleTextBinding.bind(it.itemView) }
        if (item == null || binding == null) return
        binding.contentView?.text = item
    }
}
