/*
 * Binds each exception report record into one row. The record's result code becomes a
 * ReportResult, which supplies both the strip colour and the icon. The title is shown as it is,
 * and the description line is shown or hidden by its text.
 */
package com.velvafen.mobile.delivery.order.exception.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.order.exception.enums.ReportResult
import com.velvafen.mobile.delivery.pojo.v2.ExceptionReportRecordV2

class NewDetailAllExceptionAdapter(resultList:ArrayList<ExceptionReportRecordV2>) : EasyQuickAdapter<ExceptionReportRecordV2>(R.layout.item_new_exception_report_detail, resultList) {
    override fun convert(helper:BaseViewHolder?, item:ExceptionReportRecordV2?) {
        if(helper == null|| item==null){
            return
        }
        // Views are looked up and cast on every bind, so these casts assume the layout uses
        // exactly these widget types.
        val clReportResultContainer = helper.getView<View>(R.id.cl_report_result_container) as ConstraintLayout
        val iv_icon = helper.getView<View>(R.id.iv_icon) as ImageView
        val tvTitle = helper.getView<View>(R.id.tv_title) as TextView
        val tvContent = helper.getView<View>(R.id.tv_content) as TextView
        // Colour and icon both come from this single ReportResult, so the strip colour and the
        // icon always match the same result code.
        val reportResult = ReportResult.fromCode(item.reportResult)
        // ContextCompat turns the colour resource into a colour int using the row view's own
        // context.
        clReportResultContainer.setBackgroundColor(ContextCompat.getColor(helper.itemView.context, reportResult.colorRes))
        iv_icon.setImageResource(reportResult.iconRes)
        if (item.desc.isEmpty()) {
            tvContent.visibility = View.GONE
        }
        tvTitle.text = item.title
        // The description line is hidden when its text is the "*" marker and shown for any other
        // value. The text is assigned below in either case.
        tvContent.visibility = if (item.desc == "*") View.GONE else View.VISIBLE
        tvContent.text = item.desc
    }
}
