/*
 * List row for orders awaiting pickup. init binds the row layout, takes the dialog handler from
 * the app config and wraps the card view in a PickupCardHolder. update sets the card's vertical
 * margins, then wraps the Order in a new OrderTaskInfo and binds it with the ORDINARY_PICKUP page
 * type. init must run before update, because binding is lateinit.
 */
package com.velvafen.mobile.timely.home.alignment.viewholder

import android.view.View
import android.widget.FrameLayout

import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard
import com.velvafen.mobile.timely.R

import app.common.permission.OrderDialogHandler
import app.marker.TrackedAction
import app.page.adapter.ModelAdapter
import app.task.pickup.card.PickupCardHolder
import app.timely.binding.OrdinaryPickupBinding
import app.util3.AppContextHolder

@TrackedAction
class OrdinaryPickupViewHolder : ModelAdapter.ViewHolder<Order>() {

    var dialogUtil: OrderDialogHandler? = null
    private var controller: PickupCardHolder? = null

    private lateinit var binding: OrdinaryPickupBinding

    override fun init(convertView: View) {
        super.init(convertView)
        binding = OrdinaryPickupBinding.bind(convertView)
        dialogUtil = DadaApplication.getInstance().appConfig
        controller = PickupCardHolder(binding.ordinaryPickUpView)
    }

    override fun update(item: Order, adapter: ModelAdapter<Order>) {
        // The safe cast gives null when the parent uses another LayoutParams type; every margin
        // step below then does nothing.
        val layoutParams = binding.ordinaryPickUpView.layoutParams as? FrameLayout.LayoutParams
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
        layoutParams?.let { binding.ordinaryPickUpView.layoutParams = it }

        // A new wrapper is built on each update, with only its order set.
        val backData = OrderTaskInfo().apply {
            this.order = item
        }

        controller?.bind(backData, adapter.getPosition(item), PageTypeWithCard.ORDINARY_PICKUP)
    }
}
