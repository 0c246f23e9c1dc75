/*
 * Binds FreightTask items to list rows. convert fills in the name, the row's position number, city
 * and area, two times, a demand line, the remarks and a colored order count, and it hides rows
 * whose data is empty. buildDemandText composes the vehicle demand text. updateOperationButton
 * asks DeliveryProcessManager for the task's process status, passing this adapter as the
 * RefreshCallback, and maps four status values to button labels. Taps on that button are routed
 * through the adapter's child-click listener.
 */
package com.velvafen.mobile.freight.mytask.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.common.permission.DateUtils2
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import app.delivery.process.DeliveryProcessManager
import app.delivery.process.RefreshCallback
import com.velvafen.mobile.freight.R
import com.velvafen.mobile.freight.pojo.FreightTask

class FreightTaskListAdapter : EasyQuickAdapter<FreightTask>(R.layout.item_freight_task_list), RefreshCallback {

    override fun refreshUi(realNowOrderComponentNum: Int) {

    }

    /**
     * Joins vehicleTypeDemand, vehicleLengthDemand and vehicleExtraDemand, wrapping length and
     * extra in parentheses only when a type is present. Type "A", length "4m", extra "X" gives
     * "A(4m，X)"; type "A" with only a length gives "A(4m)"; no type gives "4m，X"; all empty gives
     * "".
     */
    fun buildDemandText(item: FreightTask): String {
        val stringBuilder = StringBuilder()
        // True when vehicleTypeDemand has text; it gates both parentheses.
        val vehicleTypeEmpty = !item.vehicleTypeDemand.isNullOrEmpty()
        if (vehicleTypeEmpty) {
            stringBuilder.append(item.vehicleTypeDemand)
        }
        // Opens the parenthesis only if something will follow it, so a type on its own stays bare,
        // e.g. "A".
        if (vehicleTypeEmpty) {
            if (item.vehicleLengthDemand.isNullOrEmpty()) {
                if (!item.vehicleExtraDemand.isNullOrEmpty()) {
                    stringBuilder.append("(")
                }
            } else {
                stringBuilder.append("(")
            }
        }
        // Uses a full-width comma between length and extra.
        if (!item.vehicleLengthDemand.isNullOrEmpty() && !item.vehicleExtraDemand.isNullOrEmpty()) {
            stringBuilder.append(
                    "${item.vehicleLengthDemand}，${item.vehicleExtraDemand}"
            )
        } else {
            if (!item.vehicleLengthDemand.isNullOrEmpty()) {
                stringBuilder.append(item.vehicleLengthDemand)
            } else if (!item.vehicleExtraDemand.isNullOrEmpty()) {
                stringBuilder.append(item.vehicleExtraDemand)
            }
        }
        // Mirrors the opening check, so the parentheses are always balanced.
        if (vehicleTypeEmpty) {
            if (item.vehicleLengthDemand.isNullOrEmpty()) {
                if (!item.vehicleExtraDemand.isNullOrEmpty()) {
                    stringBuilder.append(")")
                }
            } else {
                stringBuilder.append(")")
            }
        }
        return stringBuilder.toString()
    }

    override fun convert(helper: BaseViewHolder, item: FreightTask) {
        // Computed once and reused for the text and for both demand row visibilities below.
        val demand = buildDemandText(item)

        // With no total, the order breakdown row is hidden along with the count row.
        if (TextUtils.isEmpty(item.orderTotalNum)) {
            helper.getView<TextView>(R.id.tvFreightTaskCount).visibility = View.GONE
            helper.getView<TextView>(R.id.tvFreightOrderCount).visibility = View.GONE
        } else {
            helper.getView<TextView>(R.id.tvFreightTaskCount).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.tvFreightOrderCount).visibility = View.VISIBLE
            // Only the orderTotalNum digits get the blue span, since it starts after the prefix
            // and ends before the suffix appended on the next line; e.g. "12" is colored in
            // "共12单".
            val countText = SpannableStringBuilder().append("共")
            val spanStart = countText.length
            countText.append(item.orderTotalNum)
            countText.setSpan(ForegroundColorSpan(Color.parseColor("#008CFF")), spanStart, countText.length, 17)
            helper.getView<TextView>(R.id.tvFreightTaskCount).text = countText.append("单")

            val totalOrderNum: StringBuffer = StringBuffer()
            //配送单数
            if (!TextUtils.isEmpty(item.normalOrderNum) && item.normalOrderNum != "0") {
                totalOrderNum.append("配送").append(item.normalOrderNum).append("单")
            }
            //取件单数
            if (!TextUtils.isEmpty(item.afterSaleOrderNum) && item.afterSaleOrderNum != "0") {
                totalOrderNum.append(
                        if (!TextUtils.isEmpty(item.normalOrderNum) && item.normalOrderNum != "0") {
                            "+取件"
                        } else "取件"
                ).append(item.afterSaleOrderNum).append("单")
            }
            helper.setText(R.id.tvFreightOrderCount, totalOrderNum.toString())
        }
        helper.setText(R.id.tvFreightTaskName, item.projectName)
                .setText(R.id.taskCount, mContext.getString(R.string.freight_task_count) + (helper.adapterPosition + 1))
                .setText(R.id.tvFreightTaskAddress, "${item.cityName}-${item.areaName}")
                .setText(R.id.tvFreightTaskInWarehouseTime, DateUtils2.formatDateMinute(item.recommendArriveTime ?: 0L))
                .setText(R.id.tvFreightTaskDeliveryTime, DateUtils2.formatDateMinute(item.recommendFinishTime ?: 0L))
                .setText(R.id.tvFreightTaskWarnTipTxt, demand)
                .setText(R.id.tvFreightTaskRemarks, mContext.getString(R.string.txt_remarks) + "${item.remark}")
        helper.getView<TextView>(R.id.tvFreightTaskWarnTip).visibility = if (demand.isEmpty()) View.GONE else View.VISIBLE
        helper.getView<TextView>(R.id.tvFreightTaskWarnTipTxt).visibility = if (demand.isEmpty()) View.GONE else View.VISIBLE
        helper.getView<TextView>(R.id.tvFreightTaskRemarks).visibility = if (item.remark.isNullOrEmpty()) View.GONE else View.VISIBLE
        helper.addOnClickListener(R.id.btnFreightTaskOperation)
        updateOperationButton(helper.getView(R.id.btnFreightTaskOperation), item)
    }


    fun updateOperationButton(button: Button, item: FreightTask) {
        // Status 6 or 7, or a missing deliveryProcess, hides the button without consulting
        // DeliveryProcessManager.
        if (item.taskStatus == 6 || item.taskStatus == 7 || item.deliveryProcess == null) {
            button.visibility = View.GONE
        } else {
            // Stays -1 when deliveryTaskId is null, which falls to the empty label and hides the
            // button.
            var status = -1
            item.deliveryTaskId?.let { deliveryTaskId ->
                status = DeliveryProcessManager.getInstance().resolveAndRefreshProcess(this, deliveryTaskId.toLong(), item.deliveryProcess)
            }
            val text = when (status) {
                1000 -> mContext.getString(R.string.freight_confirm_accept)
                2010 -> mContext.getString(R.string.freight_confirm_in_warehouse)
                3060 -> mContext.getString(R.string.freight_confirm_out_warehouse)
                5020 -> mContext.getString(R.string.freight_confirm_arrive)
                else -> ""
            }

            button.text = text
            // Any status outside the four mapped values leaves the text empty, so the button is
            // hidden rather than shown blank.
            button.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
