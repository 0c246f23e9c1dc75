/*
 * Shows exception report entries as a list with two row types. Type 0 rows are headers whose text
 * is the item's data. Type 1 rows show a reason's name and its report status. Each DataItem's type
 * picks the layout registered in init. Taps on reason rows go to an optional listener.
 */
package com.velvafen.mobile.android.order.exception.adapter

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.pojo.DataItem
import com.velvafen.mobile.android.pojo.exceptionreport.ProcessExceptionList

class ExceptionReportAdapter(dataList: MutableList<*>) : BaseMultiItemQuickAdapter<DataItem, BaseViewHolder>(dataList as List<DataItem>) {

    private var reasonClickListener: OnReasonClickListener? = null

    interface OnReasonClickListener {
        fun onReasonClick(reasons: ProcessExceptionList.Reasons)
    }

    /**
     * These type numbers must match the types DataItem reports, since no other type has a layout.
     */
    init {
        addItemType(0, R.layout.list_exception_report_header)
        addItemType(1, R.layout.list_exception_report_normal)
    }

    override fun convert(holder: BaseViewHolder?, item: DataItem?) {
        bindItem(holder, item)
    }

    fun getReasonClickListener(): OnReasonClickListener? {
        return reasonClickListener
    }

    fun setOnReasonClickListener(reasonClickListener: OnReasonClickListener?) {
        this.reasonClickListener = reasonClickListener
    }

    protected fun bindItem(holder: BaseViewHolder?, item: DataItem?) {
        if (holder == null || item == null) return
        when (holder.itemViewType) {
            // The header layout's root view must be a TextView, or this cast fails.
            0 -> (holder.itemView as TextView).text = item.data.toString()

            1 -> {
                // Type 1 items must carry a Reasons object as their data.
                val reasons = item.data as ProcessExceptionList.Reasons
                holder.setText(R.id.list_order_order_no, reasons.reasonName)
                // There are three outcomes. A reported reason with time info shows that time in
                // O_1. A reported reason without time info shows a fixed text in B_1. An
                // unreported reason shows blank text in B_1. Each branch sets the colour because
                // recycled rows keep their old colour otherwise.
                if (reasons.isReport) {
                    if (!TextUtils.isEmpty(reasons.addTimeInfo)) {
                        // Colours are read through the attached RecyclerView's resources, so the
                        // adapter must be attached before binding.
                        holder.setText(R.id.list_order_sender_address2, reasons.addTimeInfo)
                            ?.setTextColor(R.id.list_order_sender_address2, recyclerView.resources.getColor(R.color.O_1))
                    } else {
                        holder.setText(R.id.list_order_sender_address2, "已上报")
                            ?.setTextColor(R.id.list_order_sender_address2, recyclerView.resources.getColor(R.color.B_1))
                    }
                } else {
                    holder.setText(R.id.list_order_sender_address2, "")
                        ?.setTextColor(R.id.list_order_sender_address2, recyclerView.resources.getColor(R.color.B_1))

                }
                // The listener is read at click time, so one set after binding still takes effect.
                // If it is null, the tap does nothing.
                holder.itemView.setOnClickListener { reasonClickListener?.onReasonClick(reasons) }
            }
        }
    }

    companion object {
    }
}
