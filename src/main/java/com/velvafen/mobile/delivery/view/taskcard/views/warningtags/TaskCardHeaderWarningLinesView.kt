/*
 * Shows the warning lines at the top of a task card: an exception-upload banner with a
 * server-supplied color, order-update, cannot-redeliver and status texts, a non-scrolling list of
 * rainbow bar items, and a transfer line with a live countdown. Each bind method shows its row
 * only when its text is non-empty and hides it otherwise, so a reused view does not keep rows from
 * an earlier order. The transfer countdown runs on the inherited countdown container. bindTransfer
 * stores endTime, the timer, the listener and the order id, then each onAction tick recomputes the
 * remaining time. Rainbow bar countdowns instead register a separate listener on the shared
 * SharedOrderTimer, which is removed on lifecycle destroy or when the adapter's callback fires.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.warningtags

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.TaskCardWarningBinding
import app.common.permission.DateUtils2
import app.common.permission.DedupTransferOrderTimer
import app.common.permission.SharedOrderTimer
import app.taskcard.rainbowbar.RainbowBarAdapter
import app.util3.AppContextHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.pojo.rainbowbar.isNeedCountdown
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.CountDownContainerFrameLayout
import org.greenrobot.eventbus.EventBus

class TaskCardHeaderWarningLinesView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : CountDownContainerFrameLayout(context, attrs), LifecycleEventObserver {

    /**
     * Set only by bindTransfer when the end time is still in the future, and cleared by
     * prepareCountDown.
     */
    private var listener: TransferCountDownListener? = null
    /**
     * Absolute end moment in epoch milliseconds, compared against System.currentTimeMillis(). A
     * value of 0 means no transfer countdown is active.
     */
    private var endTime: Long = 0
    private var orderIdValue: Long? = null

    val binding = TaskCardWarningBinding.inflate(LayoutInflater.from(context), this, true)
    private var currentOrder: Order? = null

    init {
        isClickable = true
    }

    /**
     * Fallback for the exception banner when the given color is missing or cannot be parsed.
     */
    private val defaultBackgroundColor = ContextCompat.getColor(AppContextHolder.getContext(), R.color.black_333333)

    /**
     * Lazy, so one adapter instance is reused across rebinds. Its callback unregisters the rainbow
     * bar tick listener and posts a success OrderOperationEvent for whichever order was bound most
     * recently.
     */
    private val taskCardHeaderRainbowBarListAdapter by lazy {
        RainbowBarAdapter {
            SharedOrderTimer.getInstance().removeActionListener(rainbowBarTimeCountDownCallback)
            currentOrder?.let {
                EventBus.getDefault().post(OrderOperationEvent(it.id, OrderOperationEvent.getSuccessStatus()))
            }
        }
    }
    /**
     * Kept in a lazy field so removeActionListener receives the same instance that
     * addActionListener was given.
     */
    private val rainbowBarTimeCountDownCallback: DedupTransferOrderTimer.DedupActionListener by lazy {
        object : DedupTransferOrderTimer.DedupActionListener {
            override fun onAction() {
                taskCardHeaderRainbowBarListAdapter.updateCountdowns()
            }

        }
    }

    interface TransferCountDownListener {
        fun onCountdownFinished()
    }

    /**
     * Each tick subtracts the current time from endTime. For example, with endTime 90 000 ms
     * ahead, restTime is 90 000 and the text shows the label followed by the formatted duration.
     * Once restTime reaches 0 or below, the timer text is hidden, the countdown is stopped with
     * true and the listener is told it finished.
     */
    override fun onAction() {
        super.onAction()
        val restTime = endTime - System.currentTimeMillis()
        if (restTime <= 0) {
            binding.transferTimerText.visibility = View.GONE
            stopCountDown(true)
            listener?.onCountdownFinished()
        } else {
            binding.transferTimerText.visibility = View.VISIBLE
            binding.transferTimerText.text = "转单剩余：" + DateUtils2.formatDuration(restTime)
        }
    }

    override fun prepareCountDown() {
        //将公共的倒计时参数先置空
        endTime = 0
        listener = null
        orderIdValue = null
    }

    /**
     * Returns false as soon as endTime is zero or already in the past.
     */
    override fun isCountDownEnabled(): Boolean {
        val timeRemaining = endTime - System.currentTimeMillis()
        return timeRemaining > 0
    }

    /**
     * Only ON_DESTROY is handled. It stops the transfer countdown and detaches the rainbow bar
     * listener, but only when an orderTimer has been assigned. All other events are ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                if (null != orderTimer) {
                    stopCountDown(false)
                    SharedOrderTimer.getInstance().removeActionListener(rainbowBarTimeCountDownCallback)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Fixed scene key that identifies this container's countdown.
     */
    override fun getScene(): String {
        return "transfer"
    }

    override fun getOrderId(): Long? {
        return orderIdValue
    }

    fun bindExceptionUpload(exceptionDesc: String?, backgroundColor: String?) {
        if (!exceptionDesc.isNullOrEmpty()) {
            binding.exceptionUploadText.visibility = View.VISIBLE
            binding.exceptionUploadText.text = exceptionDesc
            if (!backgroundColor.isNullOrEmpty()) {
                try {
                    // Color.parseColor throws IllegalArgumentException for strings it cannot read,
                    // such as "red1"; the catch below then falls back to the default color.
                    binding.exceptionUploadText.setBackgroundColor(Color.parseColor(backgroundColor))
                } catch (e: Exception) {
                    binding.exceptionUploadText.setBackgroundColor(defaultBackgroundColor)
                }
            } else {
                binding.exceptionUploadText.setBackgroundColor(defaultBackgroundColor)
            }

        } else {
            binding.exceptionUploadText.visibility = View.GONE
        }
    }

    fun bindOrderUpdate(updateString: String?) {
        if (!updateString.isNullOrEmpty()) {
            binding.orderUpdateText.visibility = View.VISIBLE
            binding.orderUpdateText.text = updateString
        } else {
            binding.orderUpdateText.visibility = View.GONE
        }
    }

    fun bindCanNotRedelivery(orderResendDesc: String?) {
        if (!orderResendDesc.isNullOrEmpty()) {
            binding.canNotRedeliveryText.visibility = View.VISIBLE
            binding.canNotRedeliveryText.text = orderResendDesc
        } else {
            binding.canNotRedeliveryText.visibility = View.GONE
        }
    }

    fun bindOrderDesc(orderStatusDesc: String?) {
        if (!orderStatusDesc.isNullOrEmpty()) {
            binding.orderDescText.visibility = View.VISIBLE
            binding.orderDescText.text = orderStatusDesc
        } else {
            binding.orderDescText.visibility = View.GONE
        }
    }

    /**
     * currentOrder is set first so the adapter callback posts for this order. The tick listener is
     * registered only when isNeedCountdown reports a need. Each call installs a
     * LinearLayoutManager with vertical scrolling turned off, so the list sizes to the card
     * instead of scrolling inside it.
     */
    fun bindRainbowBarRcv(order: Order) {
        currentOrder = order
        if (!order.rainbowBarList.isNullOrEmpty()) {
            if (order.rainbowBarList.isNeedCountdown()) {
                SharedOrderTimer.getInstance().addActionListener(rainbowBarTimeCountDownCallback)
            }
            binding.warningRecycler.layoutManager = object : LinearLayoutManager(AppContextHolder.getContext()) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            taskCardHeaderRainbowBarListAdapter.setNewData(order.rainbowBarList)
            binding.warningRecycler.adapter = taskCardHeaderRainbowBarListAdapter
            binding.warningRecycler.visibility = View.VISIBLE
            binding.warningRecycler.overScrollMode = OVER_SCROLL_NEVER
        } else {
            binding.warningRecycler.visibility = GONE
        }
    }

    /**
     * There are three outcomes. An empty description together with an endTime of 0 or less hides
     * the whole row. A future endTime shows the row and starts the countdown. A past endTime, for
     * example 5 000 ms ago, shows the description but hides the timer text.
     */
    fun bindTransfer(orderId: Long?, transferDesc: String?, endTime: Long = 0,
                     timer: SharedOrderTimer? = null, listener: TransferCountDownListener? = null) {
        if (transferDesc.isNullOrEmpty() && endTime <= 0) { //当转单描述为空，且倒计时无效的时候，不显示转单文案，此时也不需要倒计时
            binding.linearTransfer.visibility = View.GONE
            stopCountDown(false)
        } else {
            binding.linearTransfer.visibility = View.VISIBLE
            binding.transferWarningText.text = transferDesc
            // The endTime parameter shadows the field, which is why the assignments below use
            // explicit this. prefixes.
            if (endTime - System.currentTimeMillis() > 0) {
                this.endTime = endTime
                this.orderTimer = timer
                this.listener = listener
                this.orderIdValue = orderId
                // onAction runs right after starting so the remaining time shows at once
                // instead of after the first tick.
                startCountDown()
                onAction()
            } else {
                binding.transferTimerText.visibility = View.GONE
                stopCountDown(false)
            }
        }
    }
}
