/*
 * Binds each stage type into a list row: its icon, its type name, and a free label whose
 * visibility follows isFree(). A null item leaves the row untouched.
 */
package com.velvafen.mobile.android.home.stage

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.android.pojo.stage.StageLayout

class StageAdapter : EasyQuickAdapter<StageLayout>(R.layout.list_stage_type) {
    override fun convert(helper: BaseViewHolder, item: StageLayout?) {
        bindStage(helper, item)
    }

    protected fun bindStage(helper: BaseViewHolder, item: StageLayout?) {
        item ?: return
        helper.setImageResource(R.id.iv_icon, item.drawableResId)
                .setText(R.id.tv_desc, item.stationTypeName)
                .setVisible(R.id.tv_free, item.isFree())
    }
}
