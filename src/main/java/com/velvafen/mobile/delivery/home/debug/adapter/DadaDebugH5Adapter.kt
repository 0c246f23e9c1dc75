/*
 * Lists plain strings in the same debug item layout, writing each string straight into the
 * GroupCell.
 */
package com.velvafen.mobile.delivery.home.debug.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.view.GroupCell

class DadaDebugH5Adapter(data: MutableList<String>) : EasyQuickAdapter<String>(R.layout.item_dada_debugs, data) {
  override fun convert(helper: BaseViewHolder?, item: String) {
    // The item is declared non-null, so no empty-string fallback is applied; a null helper skips
    // binding.
    helper?.let { i ->
      val gc = i.getView<GroupCell>(R.id.gc_debug)
      gc?.text = item
    }
  }

}
