/*
 * Binds each training group to a list row with its icon, name and description, plus either a
 * pass-status view or an action text showing the training's state.
 */
package com.velvafen.mobile.delivery.order.operation.acceptflow.errordialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.target.ImageRequestBuilder
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.TrainingInfoGroup

class AcceptTaskTrainingsAdapter(
        data: MutableList<TrainingInfoGroup>?
) : EasyQuickAdapter<TrainingInfoGroup>(R.layout.dialog_bottom_task_accept_train_list_item, data) {

    override fun convert(helper: BaseViewHolder?, item: TrainingInfoGroup?) {
        // With nullable parameters, a null holder or item leaves the row unbound.
        if (helper == null || item == null) return
        (helper.getView(R.id.civAcceptTaskTrainItemIcon) as ImageView).let {
            ImageRequestBuilder().context(mContext).url(item.iconUrl).into(it)
        }
        helper.setText(R.id.tvAcceptTaskTrainItemTitle, item.trainingName)
        helper.setText(R.id.tvAcceptTaskTrainItemMessage, item.trainingDesc)
        helper.getView<TextView>(R.id.tvAcceptTaskTrainItemAction).let { textView ->
            helper.getView<View>(R.id.tvAcceptTaskTrainItemStatus).let {
                // Exactly one of the status view and the action text is visible; both branches set
                // both views, so a recycled row never keeps the previous item's visibility.
                if (item.isTrainingPass) {
                    it.visibility = View.VISIBLE
                    textView.visibility = View.GONE
                } else {
                    it.visibility = View.GONE
                    textView.visibility = View.VISIBLE
                    textView.text = item.trainingStateText
                }
            }
        }
    }

}
