/*
 * Shows how long remains until an order's time limit as HTML text, and picks a single-row
 * (flowTypeTop) or two-row (flowTypeBottom) text view by measuring that text against each row's
 * width. bind stores the order, timer and timeout listener, starts the countdown and renders at
 * once. onAction rebuilds the strings from the current clock and passes them to setTimeEfficiency.
 * The strings are cached in fields, so a width change can re-render them through a posted update
 * that waits for layout if needed. setTypeTags separately fills the tag row beside the time text.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.headers

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import app.ui.binding.TaskTimeEfficiencyBinding
import app.common.permission.SharedOrderTimer
import app.common.permission.WorkModeUtils
import shared.platform.delivery.ui.view.tag.TagActionListener

import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.pojo.v2.CommonLabelPopupContent
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.CountDownContainerFrameLayout

import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

class TaskCardHeaderTimeEfficiencyView : CountDownContainerFrameLayout,
    LifecycleEventObserver {
    private val binding: TaskTimeEfficiencyBinding
    private var order: Order? = null
    /**
     * Last strings given to setTimeEfficiency; kept so onSizeChanged can re-render them without
     * recomputing anything from the order.
     */
    private var firstEfficiency: String? = null
    private var secondEfficiency: String? = null
    private var timeoutListener: OnOrderTimeoutListener? = null
    private var timeEfficiencyListener: OnEfficiencyStyleListener? = null
    private var layoutListener: OnLayoutChangeListener? = null
    /**
     * Evaluated once per view instance; chooses which of the two countdown text formats onAction
     * builds.
     */
    private val isCompactStyle = GrayscaleUtil.isUseNewTimeLimitFormat()

    interface OnOrderTimeoutListener {
        fun onOrderTimeout(order: Order)
    }

    /**
     * twoRows is true when flowTypeBottom was chosen and false when the text fits on flowTypeTop.
     */
    interface OnEfficiencyStyleListener {
        fun onEfficiencyStyle(twoRows: Boolean)
    }

    /**
     * Invoked through post after each render, so it runs after the row layout params have been
     * changed.
     */
    interface OnLayoutChangeListener {
        fun onLayoutChanged()
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        binding = TaskTimeEfficiencyBinding.inflate(
            LayoutInflater.from(
                context
            ), this, true
        )
    }

    override fun onAction() {
        super.onAction()
        val order = order ?: return
        // order_time_limit_second_mill is an absolute epoch deadline, so the difference is the
        // time left in milliseconds.
        val remainingMills = order.order_time_limit_second_mill - System.currentTimeMillis()
        // A deadline reached or passed stops the countdown and notifies the timeout listener
        // instead of rendering any text.
        if (remainingMills <= 0) {
            stopCountDown(true)
            timeoutListener?.onOrderTimeout(order)
        } else {
            // When displayDemandTime is 1, order_time_limit_string is shown unchanged instead of a
            // computed remaining time.
            if (order.displayDemandTime == 1) {
                setTimeEfficiency(order.order_time_limit_string, order.finishTimeStr)
            } else {
                // Example: 5,025,000 ms left gives hours 1 and minutes 83 % 60 = 23, so timeLeft
                // becomes "1小时23分钟".
                val hours = TimeUnit.MILLISECONDS.toHours(
                    remainingMills
                )
                val minutes = TimeUnit.MILLISECONDS.toMinutes(
                    remainingMills
                ) % 60
                // Zero parts are skipped, so 2 h 0 min yields only the hours part and under one
                // minute yields an empty string.
                var timeLeft = ""
                if (hours > 0) {
                    timeLeft += hours.toString() + "小时"
                }
                if (minutes > 0) {
                    timeLeft += "$minutes" + "分钟"
                }
                if (!isCompactStyle) {
                    // countdown_threshold is compared in seconds. With a threshold of 300 and 250
                    // s left, the text becomes "4分钟10秒"; above the threshold, seconds are never
                    // shown.
                    if (remainingMills <= order.countdown_threshold * 1000) {
                        val seconds = TimeUnit.MILLISECONDS.toSeconds(remainingMills) % 60
                        timeLeft += "$seconds" + "秒"
                    }
                    // A null suffix becomes an empty string, and finishTimeStr is passed as the
                    // second efficiency text.
                    setTimeEfficiency(
                        "<font color=\"#333333\"><b>还剩</b></font>" + "<font color=\"#FF6600\"><b> " + timeLeft +
                                " </b></font><font color=\"#333333\"><b>" + (if (order.order_time_limit_suffix != null) order.order_time_limit_suffix else "") +
                                "</b></font>", order.finishTimeStr
                    )
                } else {
                    // The compact style never shows seconds and appends a fixed phrase instead,
                    // only when no hours or minutes were added.
                    if (remainingMills <= order.countdown_threshold * 1000 && timeLeft.isEmpty()) {
                        timeLeft += "不足1分钟"
                    }
                    setTimeEfficiency(
                        "<font color=\"#333333\"><b>剩余</b></font>" + "<font color=\"#FF6600\"><b> " + timeLeft +
                                " </b></font><font color=\"#333333\"><b>" + (if (order.order_time_limit_suffix != null) order.order_time_limit_suffix else "") +
                                "</b></font>", order.finishTimeStr
                    )
                }
            }
        }
    }

    /**
     * Clearing the order makes isCountDownEnabled false and onAction return early until bind runs
     * again.
     */
    override fun prepareCountDown() {
        order = null
        timeoutListener = null
    }

    /**
     * True only while an order is bound and its deadline is still in the future.
     */
    override fun isCountDownEnabled(): Boolean {
        val order = order
        return order != null && order.order_time_limit_second_mill - System.currentTimeMillis() > 0
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Stops with false instead of the true used on timeout, and only if a timer was
            // assigned.
            Lifecycle.Event.ON_DESTROY -> if (orderTimer != null) {
                stopCountDown(false)
            }
            else -> {}
        }
    }

    override fun getOrderId(): Long? {
        return order?.id
    }

    override fun getTaskId(): Long? {
        return order?.taskId
    }

    override fun getScene(): String {
        return "timeLimit"
    }

    /**
     * 返回时效描述视图当前可见时效文本的屏幕中心 x 坐标。
     * 这里优先使用当前真正生效的一行/两行时效视图。
     *
     * @return 可见时效文本所在位置的中心 x 坐标，单位为像素。
     */
    val visiblePrescriptionCenterXOnScreen: Int
        get() {
            // hideView collapses the unused row to zero height, so a nonzero height marks the row
            // on screen.
            val timeEfficiencyTextView =
                if (binding.flowTypeTop.height > 0) binding.flowTypeTop else binding.flowTypeBottom
            val layout = timeEfficiencyTextView.layout
            val centerXInView: Float
            if (layout != null && layout.lineCount > 0) {
                // Sentinels are replaced by the first line's extents, and the loop then takes the
                // union of all lines.
                var totalLineLeft = Float.MAX_VALUE
                var totalLineRight = -Float.MAX_VALUE
                for (lineIndex in 0 until layout.lineCount) {
                    totalLineLeft =
                        min(totalLineLeft.toDouble(), layout.getLineLeft(lineIndex).toDouble())
                            .toFloat()
                    totalLineRight =
                        max(totalLineRight.toDouble(), layout.getLineRight(lineIndex).toDouble())
                            .toFloat()
                }
                if (totalLineLeft <= totalLineRight) {
                    centerXInView =
                        timeEfficiencyTextView.totalPaddingLeft + (totalLineLeft + totalLineRight) / 2f
                } else {
                    centerXInView = timeEfficiencyTextView.width / 2f
                }
            } else {
                centerXInView = timeEfficiencyTextView.width / 2f
            }
            val location = IntArray(2)
            timeEfficiencyTextView.getLocationOnScreen(location)
            // Adds the view's screen x; the sum is truncated toward zero.
            return (location[0] + centerXInView).toInt()
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the style listener is cleared here; the layout and timeout listeners stay set.
        timeEfficiencyListener = null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The one-row or two-row choice depends on width, so only a change to a new positive width
        // re-renders.
        if (w > 0 && w != oldw) {
            refreshEfficiencyViews()
        }
    }

    fun bind(
        order: Order?,
        timer: SharedOrderTimer?,
        listener: OnOrderTimeoutListener?
    ) {
        // State is assigned before startCountDown, so isCountDownEnabled sees the new order;
        // onAction then renders right away.
        this.order = order
        orderTimer = timer
        timeoutListener = listener
        startCountDown()
        onAction()
    }

    /**
     * Either string may be null or empty; when both are, refreshEfficiencyViews hides both rows.
     */
    fun setTimeEfficiency(
        firstEfficiency: String?,
        secondEfficiency: String?
    ) {
        this.firstEfficiency = firstEfficiency
        this.secondEfficiency = secondEfficiency
        refreshEfficiencyViews()
    }

    private fun refreshEfficiencyViews() {
        if (TextUtils.isEmpty(firstEfficiency) && TextUtils.isEmpty(secondEfficiency)) {
            hideView(binding.flowTypeTop)
            hideView(binding.flowTypeBottom)
            return
        }
        postTimeEfficiencyUpdate()
    }

    private fun postTimeEfficiencyUpdate() {
        // Posted to run after the current pass; if flowTypeTop still has no width, rendering waits
        // for the next global layout.
        post {
            if (binding.flowTypeTop.width > 0) {
                renderEfficiency(
                    firstEfficiency ?: "",
                    secondEfficiency ?: ""
                )
            } else {
                // 宽度尚未确定时，等布局完成后再计算
                binding.flowTypeTop.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // Removed first, so this listener fires only once.
                            binding.flowTypeTop.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // Reads the fields when the callback fires, so the latest
                            // setTimeEfficiency values are drawn even if several updates were
                            // queued.
                            renderEfficiency(
                                firstEfficiency ?: "",
                                secondEfficiency ?: ""
                            )
                        }
                    })
            }
        }
    }

    private fun renderEfficiency(firstEfficiency: String, secondEfficiency: String) {
        // Both parts are measured as one concatenated line with flowTypeTop's paint. Example:
        // width 300 px and measured 280 px selects the top row.
        val oneRowText = HtmlCompat.fromHtml(firstEfficiency + secondEfficiency, HtmlCompat.FROM_HTML_MODE_COMPACT)
        val oneRowWidth = binding.flowTypeTop.paint.measureText(
            oneRowText,
            0,
            oneRowText.length
        )
        if (binding.flowTypeTop.width >= oneRowWidth) {
            binding.flowTypeTop.text = oneRowText
            showView(binding.flowTypeTop)
            hideView(binding.flowTypeBottom)
            if (timeEfficiencyListener != null) {
                timeEfficiencyListener!!.onEfficiencyStyle(false)
            }
            notifyLayoutListener()
            return
        }

        // Measured again with the bottom row's paint, whose size can differ through
        // setTimeEfficiencyTextSize.
        val twoRowText = binding.flowTypeBottom.paint.measureText(
            oneRowText,
            0,
            oneRowText.length
        )
        // If the text fits, the bottom row shows it unbroken. Otherwise <br/> splits it into two
        // lines, or only the second part is shown when the first is empty.
        if (binding.flowTypeBottom.width >= twoRowText) {
            binding.flowTypeBottom.text = oneRowText
        } else {
            val htmlStr = if (TextUtils.isEmpty(firstEfficiency)) {
                secondEfficiency
            } else {
                "$firstEfficiency<br/>$secondEfficiency"
            }
            binding.flowTypeBottom.text = HtmlCompat.fromHtml(htmlStr, HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
        showView(binding.flowTypeBottom)
        hideView(binding.flowTypeTop)
        if (timeEfficiencyListener != null) {
            timeEfficiencyListener!!.onEfficiencyStyle(true)
        }
        notifyLayoutListener()
    }

    /**
     * Posted so the listener runs after the layout params set by showView and hideView.
     */
    private fun notifyLayoutListener() {
        post {
            if (layoutListener != null) {
                layoutListener!!.onLayoutChanged()
            }
        }
    }

    private fun showView(textView: TextView) {
        // Zero height marks a hidden row; reassigning WRAP_CONTENT params requests a relayout, and
        // rows that already have a height are left alone.
        if (textView.height == 0) {
            textView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            textView.setLayoutParams(textView.layoutParams)
        }
    }

    private fun hideView(textView: TextView) {
        // Clears the text and collapses the row to zero height, which is what the
        // visiblePrescriptionCenterXOnScreen getter tests.
        if (textView.height > 0) {
            textView.text = ""
            textView.layoutParams.height = 0
            textView.setLayoutParams(textView.layoutParams)
        }
    }

    /**
     * Registers this view so ON_DESTROY stops the countdown; a null lifecycle does nothing.
     */
    fun setLoopIfNeeded(lifecycle: Lifecycle?) {
        lifecycle?.addObserver(this)
    }

    fun setTimeEfficiencyLayoutListener(listener: OnLayoutChangeListener?) {
        layoutListener = listener
    }

    fun setTimeEfficiencyListener(timeEfficiencyListener: OnEfficiencyStyleListener) {
        this.timeEfficiencyListener = timeEfficiencyListener
    }

    fun setTimeEfficiencyTextSize(
        unit: Int,
        topSize: Float,
        bottomSize: Float,
        showBoldStyle: Boolean
    ) {
        binding.flowTypeTop.setTextSize(unit, topSize)
        binding.flowTypeBottom.setTextSize(unit, bottomSize)
        // When showBoldStyle is false, the current typefaces are left as they are.
        if (showBoldStyle) {
            binding.flowTypeTop.setTypeface(null, Typeface.BOLD)
            binding.flowTypeBottom.setTypeface(null, Typeface.BOLD)
        }
    }

    fun setTypeTags(
        tags: List<Tag?>?, orderLabelIds: List<Int?>?, isShowResidentTag: Boolean, uniqueLabelType: Int?,
        commonLabelPopupContent: List<CommonLabelPopupContent>? = null,
        callback: TagActionListener? = null
    ) {
        var tms: List<Tag?>? = tags
        // The incoming tags are kept only when isOrderListDetailGray(true) is true; otherwise they
        // are replaced by one built tag or dropped.
        if (!GrayscaleUtil.isOrderListDetailGray(true)) {
            if (isShowResidentTag && (WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode())) {
                val lightTag = Tag()
                lightTag.setFontColor("#FFFFFF")
                // Label id 1425 in orderLabelIds selects the orange variant; any other list,
                // including null, gives the black one.
                if (orderLabelIds?.contains(1425) == true) {
                    lightTag.setBackGroundColor("#FF6600")
                    lightTag.setBorderColor("#FF6600")
                    lightTag.setName("强履约订单")
                } else {
                    lightTag.setBackGroundColor("#000000")
                    lightTag.setBorderColor("#000000")
                    lightTag.setName("驻店订单")
                }
                tms = ArrayList()
                tms.add(lightTag)
            } else if (WorkModeUtils.isCrowdOrFullTimeMode() && uniqueLabelType != null && uniqueLabelType == 1
            ) {
                val directTag = Tag()
                directTag.setFontColor("#FFFFFF")
                directTag.setBackGroundColor("#30BE71")
                directTag.setBorderColor("#30BE71")
                directTag.setName("直送")
                tms = ArrayList()
                tms.add(directTag)
            } else {
                tms = null
            }
        }
        // Nulls are filtered only after this check, so a list holding only nulls shows the view
        // with no tags.
        if (tms.isNullOrEmpty()) {
            binding.timeEfficiencyView.visibility = View.GONE
        } else {
            binding.timeEfficiencyView.visibility = View.VISIBLE
            binding.timeEfficiencyView.setCommonLabelPopTags(
                tms.filterNotNull(),
                true,
                callback,
                commonLabelPopupContent
            )
        }
    }
}
