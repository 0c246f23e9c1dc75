/*
 * Runs the DebugRunnable at the tapped position of the DebugApiAdapter given in the constructor.
 * The adapter passed to onItemClick is ignored. A null item or null runnable does nothing.
 */
package com.velvafen.mobile.delivery.home.debug

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.home.debug.adapter.DebugApiAdapter

class DebugItemClickListener(private val debugAdapter: DebugApiAdapter) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        debugAdapter.getItem(i)?.let {
            it.runnable?.run()
        }
    }
}
