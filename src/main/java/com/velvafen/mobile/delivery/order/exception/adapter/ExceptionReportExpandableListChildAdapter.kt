/*
 * Binds the reasons inside one expanded exception category, showing each reason's name, HTML
 * status text and condition tags with countdowns. The parent adapter builds it with the reporting
 * flag fixed for its lifetime. When reporting is set and a reason's auditResult is not 0, a cover
 * blocks the row and a tap shows only a tip. Otherwise a tap opens the report result screen for a
 * reason that has a report, or else hands the reason to onReasonClickListener. Condition
 * countdowns run on one lazily started timer per adapter instance and report expiry through
 * countDownCallBack.
 */
package com.velvafen.mobile.delivery.order.exception.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReason
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.ExceptionReportTimeTextView
import com.pelbeza.commons.view.DDToast
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout

import app.core.click.ClickGuard
import app.dialog.callback.ConfirmCallback
import app.common.permission.TransferOrderTimer
import app.exception.binding.order.OrderActionListener
import app.util3.HtmlUtil
import app.util3.ViewUtils

class ExceptionReportExpandableListChildAdapter(
    private val context: Context,
    data: List<ExceptionReason>,
    private val reporting: Boolean,
    private val orderId: Long,
    private val order: Order,
    private val countDownCallBack: ConfirmCallback
) : EasyQuickAdapter<ExceptionReason>(R.layout.item_exception_child, data) {

    /**
     * Set by the parent right after construction; read at click time.
     */
    var onReasonClickListener: OrderActionListener? = null

    /**
     * Started on first access by the first condition tag, and shared by every tag this adapter
     * binds.
     */
    private val timer: TransferOrderTimer by lazy {
        TransferOrderTimer().apply { start() }
    }

    override fun convert(helper: BaseViewHolder?, item: ExceptionReason?) {
        if (helper == null || item == null) {
            return
        }
        /*
            上报理由选项名称
         */
        helper.setText(R.id.tv_reason_title, item.reasonName)

        /*
            上报状态文本
         */
        val statusTextView = helper.getView<TextView>(R.id.tv_report_status)
        // A null message is shown as empty text rather than passed on as null.
        HtmlUtil.setHtmlText(statusTextView, item.reasonAdditionalMsg ?: "")

        val flConditionContent = helper.getView<FlowLayout>(R.id.fl_condition_content)
        // Null and empty condition lists both hide the tag area.
        if (item.conditionList?.isEmpty() != false) {
            ViewUtils.hide(flConditionContent)
        } else {
            ViewUtils.show(flConditionContent)
            // Old tags are removed first because recycled rows would otherwise keep previous
            // conditions.
            flConditionContent.removeAllViews()
            item.conditionList.forEach {
                val itemView =
                    LayoutInflater.from(context).inflate(R.layout.item_exception_list_condition, flConditionContent, false)
                itemView.findViewById<ImageView>(R.id.iv_condition_status)
                    .setImageDrawable(ContextCompat.getDrawable(context, if (it.status == 1) {
                        R.drawable.ic_exception_condition_right
                    } else {
                        R.drawable.ic_exception_condition_wrong
                    }))
                itemView.findViewById<ExceptionReportTimeTextView>(R.id.tv_condition_desc).startCountdown(
                    timer, it, object : ConfirmCallback {
                        override fun onConfirm() {
                            countDownCallBack.onConfirm()
                        }
                    })
                flConditionContent.addView(itemView)
            }
        }

        val viewGrayCover = helper.getView<View>(R.id.v_gray_cover)

        /*
            上报中且审核结果不为0时不可点击
         */
        if (reporting && item.auditResult != 0) {
            ViewUtils.setVisible(viewGrayCover, true)
            viewGrayCover.setOnClickListener(ChildReportingTipClickListener)
            return
        } else {
            ViewUtils.setVisible(viewGrayCover, false)
        }

        /*
            点击条目：已有上报记录时查看上报结果，否则回调上报
         */
        helper.getView<LinearLayout>(R.id.ll_content).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.guard(v)) return
                // Nothing happens unless reasonId is positive; a positive reportId opens the
                // result screen, otherwise the listener gets confirmDialog as true only when it is
                // exactly true.
                if (item.reasonId != null && 0L < item.reasonId) {
                    if (item.reportId != null && 0L < item.reportId) {
                        ARouter.getInstance().build("/exception_report_result/activity")
                            .withLong("reason_id", item.reasonId)
                            .withLong("report_id", item.reportId)
                            .withSerializable("extra_order", order)
                            .navigation()
                    } else {
                        onReasonClickListener?.onOrderAction(
                            item.confirmDialog == true, item.reasonId, order)
                    }
                }
            }
        })
    }

    /**
     * Shared by all covered rows; the guard drops repeated taps before the reporting tip toast.
     */
    object ChildReportingTipClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (ClickGuard.guard(v)) return
            DDToast.showToast(R.string.exception_have_reporting_tip)
        }
    }
}
