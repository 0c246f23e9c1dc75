/*
 * Binds each TrainingInfo to a training row and reports whether the whole list is ready. convert
 * fills the icon, title and description, switches the pass-dependent action area and colors the
 * description by code. isAllReady reads the adapter's current data, so it reflects whichever list
 * was set last.
 */
package com.velvafen.mobile.delivery.startwork.training

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import app.image.target.ImageRequestBuilder
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.TrainingInfo
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout

class TrackTrainingsAdapter(list: List<TrainingInfo>?) :
    EasyQuickAdapter<TrainingInfo>(R.layout.item_tack_training, list) {

    /**
     * 是否所有培训都处于线上培训或已通过状态
     */
    val isAllReady: Boolean
        get() = !data.any {
            !it.isTrainingOnline && !it.isTrainingPass
        }

    override fun convert(helper: BaseViewHolder?, item: TrainingInfo?) {
        helper ?: return
        item ?: return
        ImageRequestBuilder()
            .context(mContext)
            .url(item.iconUrl)
            .into(helper.getView<ImageView>(R.id.civ_icons))
        helper.setText(R.id.tv_title, item.trainingName)
        helper.setText(R.id.tv_message, item.trainingDesc)
        val visibleView = helper.getView<View>(R.id.btn_right)
        val hiddenView = helper.getView<View>(R.id.tv_has_passed)
        // Rows are recycled, so both views are set in each branch: a passed item shows
        // tv_has_passed and hides btn_right, otherwise the reverse.
        if (item.isTrainingPass) {
            visibleView.visibility = View.GONE
            hiddenView.visibility = View.VISIBLE
        } else {
            visibleView.visibility = View.VISIBLE
            hiddenView.visibility = View.GONE
        }
        helper.getView<CommonButtonLinearLayout>(R.id.tv_right)
            .setText(item.trainingStateText)
        // descColor codes 1 and 2 each pick their own color; any other code, including 0, falls
        // back to the third.
        val descColor = when (item.descColor) {
            1 -> Color.parseColor("#2082F5")
            2 -> Color.parseColor("#FF8B0E")
            else -> Color.parseColor("#999999")
        }
        helper.setTextColor(R.id.tv_message, descColor)
    }
}
