/*
 * Shows each DebugRunnable as a two-line API entry in the item_debug_api layout, with the title
 * above the desc.
 */
package com.velvafen.mobile.delivery.home.debug.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.DebugRunnable

class DebugApiAdapter(list: List<DebugRunnable>?) : EasyQuickAdapter<DebugRunnable>(
  R.layout.item_debug_api,
  list
) {
  override fun convert(helper: BaseViewHolder?, item: DebugRunnable?) {
    helper?.apply {
      // A null item, title or desc falls back to an empty string, so recycled rows are cleared.
      setText(R.id.tv_api_title, item?.title ?: "")
      setText(R.id.tv_api_url, item?.desc ?: "")
    }
  }
}
