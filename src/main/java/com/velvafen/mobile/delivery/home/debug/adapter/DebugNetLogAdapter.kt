/*
 * Renders each network log entry as a method line prefixed by its time in parentheses, with the
 * URL on a second line.
 */
package com.velvafen.mobile.delivery.home.debug.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.DebugNetLogResult

class DebugNetLogAdapter(data: List<DebugNetLogResult>?) :
    EasyQuickAdapter<DebugNetLogResult>(R.layout.item_debug_net_log, data) {
    override fun convert(helper: BaseViewHolder?, item: DebugNetLogResult?) {
        val method = helper?.getView<TextView>(R.id.item_debug_net_log_method)
        val url = helper?.getView<TextView>(R.id.item_debug_net_log_url)
        // Time and method are joined as text, so time 10:02 and method POST give "(10:02)POST"; a
        // null value prints as the word null.
        method?.text = "(${item?.time})" + item?.method
        url?.text = item?.url
    }
}
