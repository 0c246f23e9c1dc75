/*
 * Binds each AoiFeedbackConfig to a row that shows its name and loads its icon from iconUrl.
 */
package com.velvafen.mobile.delivery.order.detail.aoi

import app.image.target.ImageRequestBuilder
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.aoi.AoiFeedbackConfig
import android.widget.ImageView
import android.widget.TextView

class BuildingFeedbackTypeAdapter : EasyQuickAdapter<AoiFeedbackConfig>(R.layout.item_building_feedback_type) {

    override fun convert(helper: BaseViewHolder?, item: AoiFeedbackConfig?) {
        helper?.getView<TextView>(R.id.tv_building_feedback_des)?.text = item?.name
        val imageView = helper?.getView<ImageView>(R.id.iv_building_feedback_type)
        // The icon loads only when the row has a context; a null item passes a null url.
        helper?.itemView?.context?.let { context ->
            ImageRequestBuilder().context(context).url(item?.iconUrl).into(imageView)
        }
    }
}
