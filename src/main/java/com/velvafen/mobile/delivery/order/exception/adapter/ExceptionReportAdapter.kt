/*
 * Renders a list of exception reasons with two row types. Header rows show the item's data as
 * text. Detail rows bind a Reasons object to its name and its report status. The multi-item base
 * adapter reads each DataItem's type and picks the layout registered in init. Taps on detail rows
 * are debounced by ClickGuard and passed to the listener, or ignored if no listener is set.
 */
package com.velvafen.mobile.delivery.order.exception.adapter

import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.DataItem
import com.velvafen.mobile.delivery.pojo.exceptionreport.ProcessExceptionList.Reasons

import app.core.click.ClickGuard

class ExceptionReportAdapter(dataList: List<DataItem>) : BaseMultiItemQuickAdapter<DataItem, BaseViewHolder>(dataList) {

    /**
     * Called with the Reasons of a tapped detail row.
     */
    interface OnReasonClickListener {
        fun onReasonClick(reasons: Reasons)
    }

    private var onReasonClickListener: OnReasonClickListener? = null

    companion object {
        /**
         * Each DataItem must report one of these codes as its type; convert binds nothing for any
         * other value.
         */
        const val type_failed_reason = 0
        const val type_failed_reason_detail = 1
    }

    init {
        addItemType(type_failed_reason, R.layout.list_exception_report_header)
        addItemType(type_failed_reason_detail, R.layout.list_exception_report_normal)
    }

    override fun convert(helper: BaseViewHolder?, item: DataItem?) {
        if (helper == null || item == null) {
            return
        }
        val itemViewType = helper.itemViewType
        when (itemViewType) {
            // The root view of the header layout must be a TextView, or the cast throws.
            type_failed_reason -> helper.itemView.run {
                (this as TextView).text = item.data.toString()
            }
            type_failed_reason_detail -> {
                // Detail items must carry a Reasons in data, or this cast throws.
                val reason = item.data as Reasons
                helper.setText(R.id.tv_content, reason.reasonName)
                // Three outcomes: reported with no addTimeInfo shows a fixed label in blue,
                // reported with addTimeInfo shows that text in orange, and not reported clears the
                // status.
                if (reason.isReport) {
                    if(TextUtils.isEmpty(reason.addTimeInfo)){
                        helper.setText(R.id.tv_status, "已上报")
                            .setTextColor(R.id.tv_status, this.recyclerView.resources.getColor(R.color.blue_2082f5))
                    }else{
                        helper.setText(R.id.tv_status, reason.addTimeInfo)
                            .setTextColor(R.id.tv_status, this.recyclerView.resources.getColor(R.color.orange_ff7d00))
                    }
                } else {
                    helper.setText(R.id.tv_status, "")
                        .setTextColor(R.id.tv_status, this.recyclerView.resources.getColor(R.color.blue_2082f5))
                }
                // A fresh listener is set on every bind and replaces the one left from the row's
                // previous item, so the captured reason matches the row on screen.
                helper.itemView.setOnClickListener {
                    if (!ClickGuard.isFastClick(it)){
                        onReasonClickListener?.onReasonClick(reason)
                    }
                }
            }
        }
    }

    /**
     * Returns null until setOnReasonClickListener is called.
     */
    fun getOnReasonClickListener(): OnReasonClickListener? = onReasonClickListener

    fun setOnReasonClickListener(listener: OnReasonClickListener?) {
        onReasonClickListener = listener
    }
}
