/*
 * Binds non-null TrainingInfo entries into list rows and answers two questions about the whole
 * list that the hosting screen uses for its bottom button and subtitle. The constructor drops null
 * entries before passing the list to the base adapter. convert fills each row's icon, title,
 * description, passed marker and state text. The two check methods walk the adapter's current
 * data, so their answers follow the latest setNewData call.
 */
package com.velvafen.mobile.land.track.fragments.training

import android.graphics.Color
import android.view.View
import app.image.target.ImageRequestBuilder
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.TrainingInfo
import com.velvafen.mobile.land.R
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout

class LandTrackTrainingsAdapter(list: List<TrainingInfo?>?) : EasyQuickAdapter<TrainingInfo>(R.layout.item_land_tack_training, list?.filterNotNull()) {
    override fun convert(helper: BaseViewHolder?, item: TrainingInfo?) {
        // A null holder or item returns before any view is touched, so that row is not bound.
        helper ?: return
        item ?: return
        ImageRequestBuilder().context(mContext)
                .url(item.iconUrl)
                .into(helper.getView(R.id.civ_icons_land))
        helper.setText(R.id.tv_title_land, item.trainingName)
        helper.setText(R.id.tv_message_land, item.trainingDesc)
        val btnArrow = helper.getView<View>(R.id.btn_right_land)
        val hasPassed = helper.getView<View>(R.id.tv_has_passed_land)
        // Exactly one of the arrow and the passed marker is visible: a passed training shows the
        // marker in place of the arrow.
        if(item.isTrainingPass) {
            btnArrow.visibility = View.GONE
            hasPassed.visibility = View.VISIBLE
        }else{
            btnArrow.visibility= View.VISIBLE
            hasPassed.visibility = View.GONE
        }
        val btnGo = helper.getView<CommonButtonLinearLayout>(R.id.tv_right_land)
        btnGo.setText(item.trainingStateText)
        val descColor = item.descColor

        // descColor 1 and 2 each pick a fixed color; every other value, including unknown codes,
        // falls back to a third default color.
        helper.setTextColor(R.id.tv_message_land, when (descColor) {
            1 -> Color.parseColor("#2082F5")
            2 -> Color.parseColor("#FF8B0E")
            else -> Color.parseColor("#999999")
        })

    }

    /**
     * 是否所有培训都已就绪
     */
    fun allTrainingsReady(): Boolean {
        // Ready means every training is online or passed; an offline training that is not
        // passed makes it false. An empty list returns true.
        for (info in data) {
            if (!info.isTrainingOnline && !info.isTrainingPass) {
                return false
            }
        }
        return true
    }

    /**
     * 存在线下培训，线上培训均已通过，且线下培训均已报名
     */
    fun isTrainingFlowValid(): Boolean {
        // Returns true only when the list has at least one offline training, every online training
        // is passed and every offline training is signed up. The offline flag is set for any
        // offline entry, passed or not. Example: a passed online training plus a signed-up offline
        // one gives true; adding an unpassed online one gives false. An empty list gives false.
        var hasUnfinishedOfflineTraining = false
        var hasUnfinishedOnlineTraining = false
        var sigUpProcessValid = true
        for (info in data) {
            if (info.isTrainingOnline && (!info.isTrainingPass)) {
                hasUnfinishedOnlineTraining = true
            }
            if (!info.isTrainingOnline) {
                hasUnfinishedOfflineTraining = true
                if (!info.isOfflineTrainingSignUp) {
                    sigUpProcessValid = false
                }

            }

        }
        return hasUnfinishedOfflineTraining && !hasUnfinishedOnlineTraining && sigUpProcessValid
    }
}
