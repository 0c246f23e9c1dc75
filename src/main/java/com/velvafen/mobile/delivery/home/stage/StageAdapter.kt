/*
 * Binds each StageLayout to a list_stage_type row: drawableResId sets the icon, stationTypeName
 * the description, and isFree() decides whether tv_free is visible. Null items are skipped, so the
 * row keeps whatever it showed before.
 */
package com.velvafen.mobile.delivery.home.stage

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.stage.StageLayout

class StageAdapter : EasyQuickAdapter<StageLayout>(R.layout.list_stage_type) {
    override fun convert(helper: BaseViewHolder, item: StageLayout?) {
        item?.run {
            helper.setImageResource(R.id.iv_icon, drawableResId)
                    .setText(R.id.tv_desc, stationTypeName)
                    .setVisible(R.id.tv_free, isFree())
        }
    }
}
