/*
 * Binds each rest-reason item into the item_rest_reason row by showing only its reasonDesc. A null
 * item returns early without setting any text.
 */
package com.velvafen.mobile.delivery.home.workstate

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.ApplyRestOptionalReason

class RestReasonAdapter : EasyQuickAdapter<ApplyRestOptionalReason>(R.layout.item_rest_reason) {
    override fun convert(helper: BaseViewHolder?, item: ApplyRestOptionalReason?) {
        item ?: return
        helper?.setText(R.id.tv_item_resident_rest_reason, item.reasonDesc)
    }
}
