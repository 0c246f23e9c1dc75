/*
 * Binds each DebugRunnable into the debug item layout, showing its desc as the GroupCell's text.
 */
package com.velvafen.mobile.delivery.home.debug.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.DebugRunnable
import com.velvafen.mobile.delivery.view.GroupCell

class DadaDebugAdapter(data: MutableList<DebugRunnable>?) : EasyQuickAdapter<DebugRunnable>(R.layout.item_dada_debugs, data) {

    override fun convert(helper: BaseViewHolder?, item: DebugRunnable?) {
        helper?.let {
            // A null item or a null desc gives an empty label, so a recycled row never keeps text
            // from an earlier item.
            it.getView<GroupCell>(R.id.gc_debug)?.text = item?.desc ?: ""
        }
    }

}
