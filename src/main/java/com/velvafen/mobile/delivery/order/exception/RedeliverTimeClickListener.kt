/*
 * Opens the redelivery time picker. It first sets select.type from which of the date list and the
 * two time bounds are filled, and applies two of these kinds to the result screen. It then shows
 * ExceptionTimeSelectDialog, whose pick stores a value and a label on the result.
 */
package com.velvafen.mobile.delivery.order.exception

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.exception.enums.SelectType
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionTimeSelect
import com.velvafen.mobile.delivery.pojo.exceptionreport.RedeliverTime
import app.exception.binding.dialog.ExceptionTimeSelectDialog
import app.exception.binding.dialog.RedeliverTimeListener
import app.util3.CollectionUtils
import app.core.click.ClickGuard

class RedeliverTimeClickListener constructor(
        private val select: ExceptionTimeSelect,
        private val result: ActivityExceptionReportResult) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick(v)) return

        // With dates and no time range, type_2 is set and the selection is not applied to the
        // result.
        if (CollectionUtils.isNotEmpty(select.redeliverDateList) && TextUtils.isEmpty(select.redeliverTimeFrom) && TextUtils.isEmpty(select.redeliverTimeTo)) {
            select.type = SelectType.type_2.type
        } else if (CollectionUtils.isEmpty(select.redeliverDateList) && !TextUtils.isEmpty(select.redeliverTimeFrom) && !TextUtils.isEmpty(select.redeliverTimeTo)) {
            // Both time bounds and no dates give type_1, and the selection is applied.
            select.type = SelectType.type_1.type
            result.applyRedeliverSelection(select)
        } else if (CollectionUtils.isNotEmpty(select.redeliverDateList) && !TextUtils.isEmpty(select.redeliverTimeFrom) && !TextUtils.isEmpty(select.redeliverTimeTo)) {
            // Dates with both bounds give type_3, which is also applied. Any other mix, such as a
            // single bound, leaves type unchanged and skips applyRedeliverSelection.
            select.type = SelectType.type_3.type
            result.applyRedeliverSelection(select)
        }

        // The dialog opens whichever branch ran, using the select as updated above.
        ExceptionTimeSelectDialog(result, select, object : RedeliverTimeListener {
            override fun onRedeliverTimeSelected(model: RedeliverTime) {
                // The model's value is what gets stored; only desc is shown in tv_redelivery_time.
                result.setRedeliverTimeValue(model.value)
                val tvRedeliveryTime = result.findViewById<TextView>(R.id.tv_redelivery_time)
                tvRedeliveryTime.text = model.desc
            }
        }).show()
    }
}
