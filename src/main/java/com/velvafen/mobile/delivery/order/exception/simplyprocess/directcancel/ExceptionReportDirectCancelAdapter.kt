/*
 * Binds each direct-cancel reason row: an icon, a title, and then either a tap that hands the
 * reason to cancelCallback or, when the reason carries a msg, that msg text with no tap action.
 * Each row also builds a nested condition list from conditionList whose adapter receives
 * countDownCallBack. That list's layout manager never scrolls vertically, and the list passes its
 * touches to the row.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.directcancel

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.order.exception.simplyprocess.list.NewExceptionReportListConditionAdapter
import com.velvafen.mobile.delivery.pojo.exception.DirectCancelReason
import app.ui.binding.ExceptionConditionBinding2
import app.dialog.callback.ConfirmCallback
import app.image.target.ImageRequestBuilder
import app.util3.CollectionUtils
import app.core.click.ClickGuard

class ExceptionReportDirectCancelAdapter(private val countDownCallBack: ConfirmCallback?,
                                         private val cancelCallback: ((DirectCancelReason) -> Unit)?)
    :EasyQuickAdapter<DirectCancelReason>(R.layout.item_rcv_exception_report_direct_cancel_reason){

    override fun convert(helper: BaseViewHolder?, item: DirectCancelReason?) {
        // A null holder or item leaves the row unbound.
        helper ?: return
        item ?: return
        val b = ExceptionConditionBinding2.bind(helper.itemView)

        ImageRequestBuilder().context(mContext).url(item.icon).into(b.imgIcon)

        // A null name is shown as empty text.
        b.tvTitle.text = item.reasonName ?: ""

        // A reason without a msg can be chosen: the arrow is shown, the msg text is hidden and a
        // tap starts the cancel.
        if (item.msg.isNullOrEmpty()) {
            b.tvNotSatisfied.visibility = View.GONE
            b.imgArrowRight.visibility = View.VISIBLE
            b.root.setOnClickListener {
                if (ClickGuard.isFastClick(it)) {
                    return@setOnClickListener
                }
                cancelCallback?.invoke(item)
            }
        } else {
            b.tvNotSatisfied.visibility = View.VISIBLE
            b.imgArrowRight.visibility = View.GONE
            b.tvNotSatisfied.text = item.msg
            // Clears any listener left on a recycled row, so a blocked reason does not keep a
            // previous row's cancel action.
            b.root.setOnClickListener(null)
        }

        b.rcvExceptionCondition.apply {
            // A new condition adapter is built on every bind, filled with this reason's
            // conditions.
            adapter = NewExceptionReportListConditionAdapter(countDownCallBack).apply {
                setNewData(item.conditionList)
            }
            layoutManager = object : LinearLayoutManager(mContext) {
                override fun canScrollVertically(): Boolean = false
            }
            // The condition list is hidden when the reason has no conditions.
            visibility = if(CollectionUtils.isEmpty(item.conditionList)) View.GONE else View.VISIBLE
            // Hands touches on the condition list to the item itself
            setOnTouchListener { _, event -> helper.itemView.onTouchEvent(event) }
        }
    }
}
