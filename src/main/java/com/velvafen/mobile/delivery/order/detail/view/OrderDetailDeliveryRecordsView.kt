/*
 * Fills a delivery-records card with an order's accept, in-shop, pickup and delivered times, and
 * opens a dialog with the full time breakdown when its detail area is tapped. setOrder reads the
 * accept time from whichever of the two order subtypes it receives. It formats each positive
 * epoch-seconds value with DateUtils2.timeFormat and shows "-" otherwise. The same subtype check
 * later picks the presenter that binds the dialog layout, so a BaseOrder of any other type shows
 * no accept time and opens no dialog.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.OrderDetailDeliveryRecordsBinding
import app.common.permission.DateUtils2
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.pojo.v2.FinalStateOrder
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.core.click.ClickGuard
import order.detail.presenter.FinalStateDetailPresenter
import order.detail.presenter.OrderTimePresenter
import java.util.Date

class OrderDetailDeliveryRecordsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val binding: OrderDetailDeliveryRecordsBinding

    init {
        binding = OrderDetailDeliveryRecordsBinding.inflate(
            LayoutInflater.from(context), this, true
        )
    }

    fun setOrder(e: BaseOrder) {
        // The value stays -1 when e is neither Order nor FinalStateOrder, so the accept and
        // in-shop fields fall back to "-".
        var acceptTime = -1L
        if (e is Order) {
            acceptTime = e.accept_time
        } else if (e is FinalStateOrder) {
            acceptTime = e.actual_accept_time
        }
        if (acceptTime > 0) {
            // The time fields hold seconds; multiplying by 1000 gives the milliseconds Date
            // expects, for example 1700000000 becomes 1700000000000.
            binding.tvRealGrabTime.text = DateUtils2.timeFormat.format(Date(acceptTime * 1000))
        } else {
            binding.tvRealGrabTime.text = "-"
        }
        // For these two source_from values the in-shop time reuses the accept time instead of
        // actual_arrive_time; TextUtils.equals treats a null source_from as simply unequal.
        if (TextUtils.equals(e.source_from, "jdMall")
            || TextUtils.equals(e.source_from, "openapi-7fresh")) {
            if (acceptTime > 0) {
                binding.tvRealInShopTime.text = DateUtils2.timeFormat.format(Date(acceptTime * 1000))
            } else {
                binding.tvRealInShopTime.text = "-"
            }
        } else {
            if (e.actual_arrive_time > 0) {
                binding.tvRealInShopTime.text = DateUtils2.timeFormat.format(Date(e.actual_arrive_time * 1000))
            } else {
                binding.tvRealInShopTime.text = "-"
            }
        }
        if (e.actual_fetch_time > 0) {
            binding.tvRealPickupTime.text = DateUtils2.timeFormat.format(Date(e.actual_fetch_time * 1000))
        } else {
            binding.tvRealPickupTime.text = "-"
        }
        if (e.actual_finish_time > 0) {
            binding.tvRealDeliveredTime.text = DateUtils2.timeFormat.format(Date(e.actual_finish_time * 1000))
        } else {
            binding.tvRealDeliveredTime.text = "-"
        }

        // TextUtils.isEmpty covers both null and empty text, and INVISIBLE keeps the slot's space
        // in the layout so neighbouring views do not shift.
        if (TextUtils.isEmpty(e.currentDeliveryNodeTime)) {
            binding.tvNodeTime.visibility = View.INVISIBLE
        } else {
            binding.tvNodeTime.visibility = View.VISIBLE
            binding.tvNodeTime.text = e.currentDeliveryNodeTime
        }

        // Records detail is hidden for order status 1, 8 and -1
        if (e.order_status == 1
            || e.order_status == 8
            || e.order_status == -1) {
            binding.recordsDetail.visibility = View.GONE
        } else {
            binding.recordsDetail.visibility = View.VISIBLE
        }

        // Each setOrder call replaces the previous listener with one capturing this e, so the
        // dialog always reflects the last order passed in; taps for which ClickGuard.guard returns
        // true are dropped.
        binding.recordsDetail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.guard(v)) {
                    return
                }

                var view: View? = null
                val dialogView =
                    LayoutInflater.from(context).inflate(R.layout.dialog_distribution_time, null)
                if (e is Order) {
                    view = OrderTimePresenter.bindOrderTimes(dialogView, e)
                } else if (e is FinalStateOrder) {
                    view = FinalStateDetailPresenter.bindTimeViews(dialogView, e)
                }
                // A null view, which only happens for an unsupported subtype, means no dialog is
                // built.
                if (view != null) {
                    val dialog = MultiDialogView.Builder(
                        context, MultiDialogView.Style.Alert, 0, "onClickDistributeTimeDetail"
                    )
                        .setCustomView(view)
                        .create().show()
                    // The close handler dismisses whatever show() returned, using a safe call
                    // because that result is nullable, and it filters repeated taps through
                    // ClickGuard first.
                    dialogView.findViewById<View>(R.id.tv_close)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                if (ClickGuard.guard(v)) {
                                    return
                                }
                                dialog?.dismiss()
                            }
                        })
                }
            }

        })
    }
}
