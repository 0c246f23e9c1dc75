/*
 * Shows each string of the result list as one row's text, with a null entry passed to the text
 * view unchanged.
 */
package com.velvafen.mobile.delivery.home.generalsetting.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter

class PdtCheckResultAdapter(resultList: List<String>?) :
    EasyQuickAdapter<String?>(R.layout.rv_pdt_result_item, resultList) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.tv_result_item, item)
    }
}
