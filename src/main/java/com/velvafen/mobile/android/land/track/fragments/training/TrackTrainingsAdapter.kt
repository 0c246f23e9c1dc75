/*
 * Binds each TrainingInfo row into item_tack_training and answers two questions about the whole
 * list, which the training screen uses to set its bottom button text and tip. Both checks read the
 * adapter's current data, so their answers only reflect the list that was set on it most recently.
 */
package com.velvafen.mobile.android.land.track.fragments.training

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.android.pojo.landdelivery.TrainingInfo

class TrackTrainingsAdapter(data: List<TrainingInfo>?) :
    EasyQuickAdapter<TrainingInfo>(R.layout.item_tack_training, data) {
    override fun convert(helper: BaseViewHolder?, item: TrainingInfo?) {
        bindTrainingItem(helper, item)
    }

    /**
     * Returns false as soon as any offline row (isOnline 0) has isPass 0. Online rows never block,
     * and an empty list gives true. Example: an online unpassed row plus an offline passed row
     * gives true.
     */
    fun canStartWork(): Boolean {
        data.forEach {
            if (it.isOnline == 0 && it.isPass == 0) {
                return false
            }
        }
        return true
    }

    /**
     * True when there is at least one offline training, every offline training is signed up
     * and every online training is passed.
     */
    fun hasSignedUpOffline(): Boolean {
        var isAllComplete = true
        var isAllPass = true
        var hasOffline = false
        data.forEach {
            // Rows whose isOnline is neither 1 nor 0 do not affect any of the three flags.
            if (it.isOnline == 1) {
                if (it.isPass != 1) {
                    isAllPass = false
                }
            } else if (it.isOnline == 0) {
                hasOffline = true
                if (it.signUpStatus == 0) {
                    isAllComplete = false
                }
            }
        }
        // An empty list, or one with only online rows, gives false even when every online row is
        // passed.
        return if (!hasOffline) {
            false
        } else {
            isAllComplete && isAllPass
        }
    }

    protected fun bindTrainingItem(helper: BaseViewHolder?, item: TrainingInfo?) {
        helper ?: return
        item ?: return

        Glide.with(mContext).load(item.iconUrl).into(helper.getView<ImageView>(R.id.civ_icons))
        helper.setText(R.id.tv_title, item.trainingName)
        helper.setText(R.id.tv_message, item.trainingDesc)

        val llGradeTag = helper.getView<View>(R.id.btn_right)
        val vLine = helper.getView<View>(R.id.tv_has_passed)

        val tvRight = helper.getView<TextView>(R.id.tv_right)
        // Any isPass value other than 1 shows btn_right and hides the passed marker.
        if (item.isPass == 1) {
            llGradeTag.visibility = View.GONE
            vLine.visibility = View.VISIBLE
        } else {
            llGradeTag.visibility = View.VISIBLE
            vLine.visibility = View.GONE
        }

        // Online rows always get the first label; offline rows pick between the other two by
        // whether signUpStatus is 0.
        if (item.isOnline == 1) {
            tvRight.text = "学习"
        } else {
            if (item.signUpStatus == 0) {
                tvRight.text = "报名"
            } else {
                tvRight.text = "查看"
            }
        }
        val textColor: Int
        // Any descColor other than 1 or 2, including 0, falls back to the default colour.
        when (item.descColor) {
            1 -> textColor = Color.parseColor("#2082F5")
            2 -> textColor = Color.parseColor("#FF8B0E")
            else -> textColor = Color.parseColor("#999999")
        }
        helper.setTextColor(R.id.tv_message, textColor)
    }
}
