/*
 * List row for new tasks. init binds the row layout, takes the dialog handler from the app config
 * and creates an OrdinaryNewTaskCardController over the card view. update sets the card's vertical
 * margins and then binds the task with pageType. init must run before update, because binding is
 * lateinit.
 */
package com.velvafen.mobile.timely.home.alignment.viewholder

import android.view.View
import android.widget.FrameLayout

import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.home.alignment.controller.OrdinaryNewTaskCardController

import app.common.permission.OrderDialogHandler
import app.marker.TrackedAction
import app.page.adapter.ModelAdapter
import app.timely.binding.OrdinaryNewTaskBinding
import app.util3.AppContextHolder

@TrackedAction
open class OrdinaryNewTaskViewHolder : ModelAdapter.ViewHolder<OrderTaskInfo>() {

    var dialogUtil: OrderDialogHandler? = null
    private var controller: OrdinaryNewTaskCardController? = null
    /**
     * Open so that a subclass can bind the same card under another page type; the controller
     * stores this value on the task info.
     */
    open val pageType = PageTypeWithCard.ORDINARY_NEW_TASK

    private lateinit var binding: OrdinaryNewTaskBinding

    override fun init(convertView: View) {
        super.init(convertView)
        binding = OrdinaryNewTaskBinding.bind(convertView)
        dialogUtil = DadaApplication.getInstance().appConfig
        controller = OrdinaryNewTaskCardController(binding.ordinaryNewTaskView)
    }

    override fun update(item: OrderTaskInfo, adapter: ModelAdapter<OrderTaskInfo>) {
        // The safe cast gives null when the parent uses another LayoutParams type; every margin
        // step below then does nothing.
        val layoutParams = binding.ordinaryNewTaskView.layoutParams as? FrameLayout.LayoutParams
        val margin = AppContextHolder.getContext().resources.getDimension(R.dimen.item_card_margin_vertical).toInt()
        layoutParams?.bottomMargin = margin
        // Only the first row gets a top margin. For example, with a margin of 8 the first card has
        // 8 above and 8 below, and each later card has 0 above and 8 below.
        if (adapter.getPosition(item) == 0) {
            layoutParams?.topMargin = margin
        } else {
            layoutParams?.topMargin = 0
        }
        // The params are assigned back to the view so that it applies the changed margins.
        layoutParams?.let { binding.ordinaryNewTaskView.layoutParams = it }

        // The list item is already an OrderTaskInfo, so it is passed straight to the controller
        // without wrapping.
        controller?.bind(item, adapter.getPosition(item), pageType)
    }
}
