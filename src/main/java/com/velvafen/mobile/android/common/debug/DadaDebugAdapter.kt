/*
 * Binds each list item, treated as a DebugRunnable, into the GroupCell of item_dada_debugs by
 * showing only its desc text.
 */
package com.velvafen.mobile.android.common.debug

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.adapter.EasyQuickAdapter
import com.velvafen.mobile.android.pojo.DebugRunnable
import com.velvafen.mobile.delivery.view.GroupCell

class DadaDebugAdapter(data: List<*>) : EasyQuickAdapter<Any?>(R.layout.item_dada_debugs, data) {

    override fun convert(helper: BaseViewHolder?, debugRunnable: Any?) {
        // A non-null item of any other type makes this cast throw ClassCastException.
        bindDescription(helper, debugRunnable as DebugRunnable?)
    }

    protected fun bindDescription(helper: BaseViewHolder?, debugRunnable: DebugRunnable?) {
        // A null holder or view skips binding, and a null item or desc shows an empty string.
        helper?.getView<GroupCell>(R.id.gc_debug)?.setText(debugRunnable?.desc ?: "")
    }
}
