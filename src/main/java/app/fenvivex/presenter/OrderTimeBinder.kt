/*
 * Fills one order item view with a status icon and with expected and actual times, then chooses
 * which time rows show, based on the order status. On each call bindOrderStatus looks up every
 * child by id. It first resets the icons, the rows and the cancel text colour, then sets them from
 * the VanOrder, so anything left by an earlier bind is overwritten. Times on the order are
 * seconds, and a null or non-positive time prints as "--". The same itemView is returned.
 */
package app.fenvivex.presenter

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.mvp.BasePresenter
import app.mvp.BaseView
import app.util3.AppContextHolder
import app.common.permission.DateUtils2
import com.velvafen.mobile.fenvivex.R
import com.velvafen.mobile.fenvivex.pojo.VanOrder
import java.util.Date

class OrderTimeBinder : BasePresenter<BaseView>() {

    /**
     * Two passes over orderStatus: the first picks the icon; the second runs after all times are
     * filled and sets the row visibility, and it may blank the finish time.
     */
    fun bindOrderStatus(itemView: View, van: VanOrder): View {
        val orderStatus = van.orderStatus
        val ivArriving = itemView.findViewById<View>(R.id.iv_arriving)
        val ivPickingUp = itemView.findViewById<View>(R.id.iv_picking_up)
        val ivDispatching = itemView.findViewById<View>(R.id.iv_dispatching)
        val ivReturn = itemView.findViewById<View>(R.id.iv_return)
        val ivFinish = itemView.findViewById<View>(R.id.iv_finish)
        //重置当前状态
        ivArriving.visibility = View.GONE
        ivPickingUp.visibility = View.GONE
        ivDispatching.visibility = View.GONE
        ivFinish.visibility = View.GONE
        ivReturn.visibility = View.GONE
        // order status codes
        when (orderStatus) {
            3 -> {
                ivDispatching.visibility = View.VISIBLE
            }
            2 -> {
                ivArriving.visibility = View.VISIBLE
            }
            4 -> {
                ivFinish.visibility = View.VISIBLE
            }
            21 -> {
                ivPickingUp.visibility = View.VISIBLE
            }
            10, 9 -> {
                ivReturn.visibility = View.VISIBLE
            }
        }
        val tvExpectArriveTime = itemView.findViewById<TextView>(R.id.tv_expect_time_arrive)
        val tvExpectPickUpTime = itemView.findViewById<TextView>(R.id.tv_expect_time_pickup)
        val tvExpectFinishTime = itemView.findViewById<TextView>(R.id.tv_expect_time_finish)

        // Elvis binds tighter than >, so this reads (expectArriveTime ?: 0) > 0. Seconds are
        // scaled by 1000 for Date, so 90 becomes Date(90000).
        if (van.expectArriveTime ?: 0L > 0) {
            tvExpectArriveTime.text = DateUtils2.timeFormat.format(Date(1000 * (van.expectArriveTime ?: 0L)))
        }else{
            tvExpectArriveTime.text = "--"
        }
        if (van.expectFetchTime ?: 0L > 0) {
            tvExpectPickUpTime.text = DateUtils2.timeFormat.format(Date((van.expectFetchTime ?: 0L) * 1000))
        }else{
            tvExpectPickUpTime.text = "--"
        }
        if (van.expectFinishTime ?: 0L > 0) {
            tvExpectFinishTime.text = DateUtils2.timeFormat.format(Date((van.expectFinishTime ?: 0L) * 1000))
        }else{
            tvExpectFinishTime.text = "--"
        }

        //实际时间
        val tvAcceptTime = itemView.findViewById<TextView>(R.id.tv_real_time_accept)
        val tvArriveTime = itemView.findViewById<TextView>(R.id.tv_real_time_arrive)
        val tvPickUpTime = itemView.findViewById<TextView>(R.id.tv_real_time_pickup)
        val tvFinishTime = itemView.findViewById<TextView>(R.id.tv_real_time_finish)
        val tvCancelTime = itemView.findViewById<TextView>(R.id.tv_real_time_cancel)
        val tvCancelTitle = itemView.findViewById<TextView>(R.id.tv_time_cancel_title)
        tvCancelTime.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.black_333333))
        tvCancelTitle.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.black_333333))
        if (van.acceptTime ?: 0L > 0L) {
            tvAcceptTime.text = DateUtils2.timeFormat.format(Date((van.acceptTime ?: 0L) * 1000))
        } else {
            tvAcceptTime.text = "--"
        }
        if (van.actualArriveTime ?: 0L > 0L) {
            tvArriveTime.text = DateUtils2.timeFormat.format(Date((van.actualArriveTime ?: 0L) * 1000))
        } else {
            tvArriveTime.text = "--"
        }
        if (van.actualFetchTime ?: 0L > 0L) {
            tvPickUpTime.text = DateUtils2.timeFormat.format(Date((van.actualFetchTime ?: 0L) * 1000))
        } else {
            tvPickUpTime.text = "--"
        }
        if (van.actualFinishTime ?: 0L > 0L) {
            tvFinishTime.text = DateUtils2.timeFormat.format(Date((van.actualFinishTime ?: 0L) * 1000))
        } else {
            tvFinishTime.text = "--"
        }
        if (van.actualCancelTime ?: 0L > 0L) {
            tvCancelTime.text = DateUtils2.timeFormat.format(Date((van.actualCancelTime ?: 0L) * 1000))
        } else {
            tvCancelTime.text = "--"
        }

        val flArrive = itemView.findViewById<FrameLayout>(R.id.fl_arrive)
        val flPickUp = itemView.findViewById<FrameLayout>(R.id.fl_pick_up)
        val flReturn = itemView.findViewById<FrameLayout>(R.id.fl_return)
        val flCancel = itemView.findViewById<FrameLayout>(R.id.fl_cancel)
        // Arrive and pick-up rows default to shown, and cancel and return rows to hidden; only
        // statuses 5, 10 and 9 change this below.
        flArrive.visibility = View.VISIBLE
        flPickUp.visibility = View.VISIBLE
        flCancel.visibility = View.GONE
        flReturn.visibility = View.GONE
        when (orderStatus) {
            // The finish time written above is replaced by "--". Each of the arrive and pick-up
            // rows is hidden only when its actual time is null or not positive: actualArriveTime 0
            // hides fl_arrive, while a positive actualFetchTime keeps fl_pick_up.
            5 -> {
                tvFinishTime.text = "--"
                flCancel.visibility = View.VISIBLE
                if (van.actualArriveTime ?: 0L <= 0L) {
                    flArrive.visibility = View.GONE
                }
                if (van.actualFetchTime ?: 0L <= 0L) {
                    flPickUp.visibility = View.GONE
                }

            }
            // These "--" overrides must stay after the actual-time block, or that block would
            // write the finish time back.
            10, 9 -> {
                tvFinishTime.text = "--"
                flReturn.visibility = View.VISIBLE
            }
        }
        return itemView
    }
}
