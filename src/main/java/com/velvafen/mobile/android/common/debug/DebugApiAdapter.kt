/*
 * Binds each DebugRunnable item into item_debug_api, with its title in tv_api_title and its desc
 * in tv_api_url.
 */
package com.velvafen.mobile.android.common.debug

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.adapter.EasyQuickAdapter
import com.velvafen.mobile.android.pojo.DebugRunnable

/**
 * 调试的通用适配器，显示标题与描述
 */
class DebugApiAdapter(data: List<*>) : EasyQuickAdapter<Any?>(R.layout.item_debug_api, data) {

    override fun convert(helper: BaseViewHolder?, debugRunnable: Any?) {
        bindTitleAndUrl(helper, debugRunnable as DebugRunnable?)
    }

    protected fun bindTitleAndUrl(helper: BaseViewHolder?, debugRunnable: DebugRunnable?) {
        // A null holder returns before any view lookup. A null item or a null field shows an empty
        // string, so recycled rows never keep stale text.
        if (helper == null) return
        helper.setText(R.id.tv_api_title, debugRunnable?.title ?: "")
        helper.setText(R.id.tv_api_url, debugRunnable?.desc ?: "")
    }
}
