/*
 * Binds each CPrintOrder.Order to a row with its order number, sender details, a selection
 * checkbox and a tappable card. A checkbox tap flips the order's isSelected flag in place and
 * moves a running selectedCount, which is reported through listener.showRetryCount. The activity
 * resets that count with setSelectedCount when new data arrives.
 */
package com.velvafen.mobile.land.mytask.more.printlandorder.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.CPrintOrder
import app.navigation.RouteNavigator
import k.i.g.i.i.print.PrintCountView
import k.y.a.f.capture.subscribeThrottledClick

class PrintToCAdapter(orders: List<CPrintOrder.Order>, val listener: PrintCountView?) :
        EasyQuickAdapter<CPrintOrder.Order>(R.layout.item_face_print_to_c, orders) {

    /**
     * Kept up to date by toggles rather than recomputed from the data, and clamped at zero.
     */
    private var selectedCount = 0

    override fun convert(helper: BaseViewHolder?, item: CPrintOrder.Order) {
        helper?.getView<TextView>(R.id.tvOrderNo)?.text = item.orderNo
        helper?.getView<TextView>(R.id.tvAddr)?.text = item.senderAddress
        helper?.getView<TextView>(R.id.tvName)?.text = item.senderName


        val checkBox = helper?.getView<ImageView>(R.id.checkBox)
        // Restores the state from the model, so a recycled view does not keep another row's
        // selection.
        checkBox?.isSelected = item.isSelected

        checkBox?.subscribeThrottledClick() {
            checkBox.isSelected = !checkBox.isSelected
            item.isSelected = checkBox.isSelected
            if (item.isSelected) {
                selectedCount += 1
            } else {
                selectedCount -= 1
            }
            // After setSelectedCount(0) with rows still checked, unchecking one gives -1, which is
            // clamped back to 0.
            if (selectedCount < 0) {
                selectedCount = 0
            }
            listener?.showRetryCount(selectedCount)
        }

        helper?.getView<CardView>(R.id.cvContent)?.subscribeThrottledClick() {
            // A tap on the card opens the order's detail page by orderId.
            RouteNavigator.openLandCollectDetailById(it.context, item.orderId)
        }
    }

    fun setSelectedCount(count: Int) {
        selectedCount = count
    }
}
