/*
 * Pushes an Order's header state into a TaskCardHeaderWarningLinesView. bindOrder is the entry
 * point: a null order stops the countdown, detaches the view from the shared SharedOrderTimer and
 * hides the view. Otherwise the order's rainbow-bar switch chooses between filling the older
 * individual lines through the show methods and handing the whole order to the view's recycler.
 * The transfer line is the only one tied to the shared timer. That timer is started at most once
 * per presenter, and the view is removed from it whenever no transfer countdown should run.
 */
package app.taskcard.rainbowbar

import android.view.View
import app.common.permission.SharedOrderTimer
import app.order.status.DetailPageGate
import app.util3.AppContextHolder
import app.util3.DistanceFormatter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.taskcard.views.warningtags.TaskCardHeaderWarningLinesView
import org.greenrobot.eventbus.EventBus

open class TaskCardHeaderPresenter(val view: TaskCardHeaderWarningLinesView) {

    private val timerActionManager = SharedOrderTimer.getInstance()
    /**
     * Set once this presenter starts the shared timer and never reset, so later calls to
     * startTimerIfNeeded do nothing.
     */
    private var timerStarted = false

    fun showExceptionReport(order: Order) {
        // The grayscale flag selects which exception-report progress field supplies the text and
        // the color.
        if (GrayscaleUtil.isRecommendListGray()) {
            view.bindExceptionUpload(
                order.exceptionReportProgressV2?.content,
                order.exceptionReportProgressV2?.backcolor
            )
        } else {
            view.bindExceptionUpload(
                order.exceptionReportProgress?.content,
                order.exceptionReportProgress?.backcolor
            )
        }
    }

    fun showUpdateInfo(order: Order) {
        val title = order.updateOrderInfo?.listUpdateOrderInfoTitle
        view.bindOrderUpdate(title)
    }

    fun showResendDesc(order: Order) {
        // A description is shown only when the gate allows it and the order cannot be resent; null
        // is passed otherwise.
        if (DetailPageGate.isFeatureAllowed() && !order.canOrderResend()) {
            view.bindCanNotRedelivery(order.orderResendDesc)
        } else {
            view.bindCanNotRedelivery(null)
        }
    }

    fun showStatusDesc(order: Order) {
        view.bindOrderDesc(order.order_status_desc_string)
    }

    fun showTransferStatus(order: Order) {
        val orderTransferStatus = order.orderTransferStatus
        val transferStatusV2 = order.transferToHallOrderInfo?.transferStatusV2 ?: 0

        // Status 1: transfer in progress, status 2: transfer failed
        when {
            // The checks are ordered, so if either field reports 1 the in-progress branch wins,
            // even when the other reports 2. Missing hall-transfer info counts as status 0.
            orderTransferStatus == 1 || transferStatusV2 == 1 -> {
                var endTime: Long
                var desc = AppContextHolder.getContext().getString(R.string.transfer_order_doing) + "：" 

                if (transferStatusV2 == 1) {
                    // The !! cannot fail here, because transferStatusV2 is 1 only when
                    // transferToHallOrderInfo is non-null. Its end time takes precedence over
                    // orderRemainTransferTimes, and a missing end time becomes 0, which leaves the
                    // timer unstarted.
                    endTime = order.transferToHallOrderInfo!!.transferEndTime ?: 0L
                    val transferFee = order.transferToHallOrderInfo?.transferFee
                    desc += if (DistanceFormatter.isNotEmpty(transferFee)) {
                        AppContextHolder.getContext().getString(R.string.transfer_order_ing_top_tip_with_price, transferFee)
                    } else {
                        AppContextHolder.getContext().getString(R.string.transfer_order_ing_top_tip)
                    }
                } else {
                    endTime = order.orderRemainTransferTimes
                    desc += AppContextHolder.getContext().getString(R.string.transfer_order_ing_top_tip)
                }

                // End times here are compared against wall-clock milliseconds. The shared timer is
                // started only when the transfer has not yet expired, but the view is bound with
                // the end time either way.
                if ((endTime - System.currentTimeMillis()) > 0) {
                    startTimerIfNeeded()
                }

                view.bindTransfer(order.id, desc, endTime, timerActionManager, object : TaskCardHeaderWarningLinesView.TransferCountDownListener {
                    override fun onCountdownFinished() {
                        // On expiry the view stops listening to the shared timer, and an
                        // OrderOperationEvent with the success status is posted for this order.
                        timerActionManager.removeActionListener(view)
                        EventBus.getDefault().post(
                            OrderOperationEvent(order.id, OrderOperationEvent.getSuccessStatus())
                        )
                    }
                })
            }
            orderTransferStatus == 2 || transferStatusV2 == 2 -> {
                var desc = AppContextHolder.getContext().getString(R.string.transfer_order_failed) + "："
                desc += AppContextHolder.getContext().getString(R.string.transfer_order_failed_tip)
                view.bindTransfer(order.id, desc)
                // Both non-running branches stop the countdown and detach the view, so it gets no
                // further ticks from the shared timer.
                view.stopCountDown(false)
                timerActionManager.removeActionListener(view)
            }
            else -> {
                view.bindTransfer(order.id, null)
                view.stopCountDown(false)
                timerActionManager.removeActionListener(view)
            }
        }
    }

    fun bindOrder(order: Order?) {
        if (order == null) {
            view.stopCountDown(false)
            timerActionManager.removeActionListener(view)
            view.visibility = View.GONE
            return
        }

        view.visibility = View.VISIBLE
        // In the older layout every show method runs on each bind, so each line is refreshed from
        // the current order, with null passed where a line has nothing to show.
        if (!order.isRainbowBarV2Switch) {
            showExceptionReport(order)
            showTransferStatus(order)
            showUpdateInfo(order)
            showStatusDesc(order)
            showResendDesc(order)

            with(view.binding) {
                oldRainbowList.visibility = View.VISIBLE
                warningRecycler.visibility = View.GONE
            }
        } else {
            with(view.binding) {
                oldRainbowList.visibility = View.GONE
                warningRecycler.visibility = View.VISIBLE
            }

            view.bindRainbowBarRcv(order)
        }
    }

    fun startTimerIfNeeded() {
        // The shared timer is started only if it is not already running and this presenter has not
        // started it before.
        if (!timerActionManager.isRunning && !timerStarted) {
            timerActionManager.start()
            timerStarted = true
        }
    }
}
