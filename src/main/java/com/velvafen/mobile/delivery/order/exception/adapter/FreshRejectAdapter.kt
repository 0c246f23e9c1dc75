/*
 * Shows delivery-failure reasons as single-choice rows. On each bind a row is marked selected when
 * its reason id equals the stored selection. Tapping a row stores that id, tells the optional
 * listener, then redraws every row so only the tapped one stays marked. Callers read the choice
 * back through getSelectedReasonId.
 */
package com.velvafen.mobile.delivery.order.exception.adapter

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.DeliveryFailedReason
import app.core.click.ClickGuard

class FreshRejectAdapter(data: List<DeliveryFailedReason>?) : EasyQuickAdapter<DeliveryFailedReason>(R.layout.item_jd_fresh_refuse, data) {
    /**
     * Holds the reasonId of the last tapped row. convert reads it to mark rows and
     * getSelectedReasonId reads it to report the choice.
     */
    private var selectedId = -1
    var itemClickListener: ItemClickListener? = null
        private set

    // -1 means that no reason has been selected yet
    fun getSelectedReasonId(): Int? {
        return if (selectedId == -1) null else selectedId
    }

    override fun  convert(helper:BaseViewHolder?, item:DeliveryFailedReason?) {
        if(helper ==null|| item==null){
            return
        }

        helper.setText(R.id.tv_item, item.reasonContent)
        helper.itemView.isSelected = item.reasonId == selectedId
        helper.itemView.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v:View ) {
                // Rapid repeat taps are dropped before any state changes, so the selection and the
                // listener call happen once per accepted tap.
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                // The selection is stored before the listener runs, so the listener can already
                // read the new choice through getSelectedReasonId.
                selectedId = item.reasonId
                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick()
                }
                // A full rebind is needed because convert recomputes isSelected for every row,
                // which clears the mark on the row chosen before.
                notifyDataSetChanged()
            }
        })
    }

    fun setOnItemClickListener(itemClickListener:ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    interface ItemClickListener {
        fun onItemClick()
    }
}
