/*
 * Shows a single-choice list of delivery failure reasons. The selection is tracked by reasonId
 * rather than by position. Tapping a row stores its id, notifies the optional listener, and then
 * rebinds all rows so the selected state moves. Callers read the choice through
 * getSelectedReasonId, which returns null before any tap.
 */
package com.velvafen.mobile.android.order.exception.adapter

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.DeliveryFailedReason

class FreshRejectAdapter(list: MutableList<*>?) : EasyQuickAdapter<Any>(R.layout.item_jd_fresh_refuse,list as MutableList<Any>?){

    private var listener: OnItemClickListener? = null
    /**
     * -1 means no choice, and getSelectedReasonId maps it to null.
     */
    private var selectedReasonId = -1

    override fun convert(baseViewHolder: BaseViewHolder?, o: Any?) {
        bindReason(baseViewHolder, o as DeliveryFailedReason?)
    }

    fun getItemClickListener(): OnItemClickListener? {
        return listener
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick()
    }

    protected fun bindReason(baseViewHolder: BaseViewHolder?, deliveryFailedReason: DeliveryFailedReason?) {

        if (baseViewHolder == null) return

        if (deliveryFailedReason == null) return

        baseViewHolder.setText(R.id.tv_item, deliveryFailedReason.reasonContent)
        val itemView: View = baseViewHolder.itemView
        // Matching by id keeps the right row marked even if items change position.
        itemView.isSelected = deliveryFailedReason.reasonId == selectedReasonId

        baseViewHolder.itemView.setOnClickListener {
            // The listener takes no arguments, so after this assignment it can call
            // getSelectedReasonId to read the new choice.
            selectedReasonId = deliveryFailedReason.reasonId
            getItemClickListener()?.onItemClick()
            // Rebinding every row clears isSelected on the previously chosen row.
            notifyDataSetChanged()
        }
    }


    fun getSelectedReasonId(): Int? {
        if (selectedReasonId == -1) return null
        return selectedReasonId
    }
}
