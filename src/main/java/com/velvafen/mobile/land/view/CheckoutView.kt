/*
 * Shows the income state of an order or sub-order as a price row and, when tapped, a bubble popup
 * explaining that state. Callers pass data through setOrder or setSubOrder. These show or hide the
 * view and call updateIncomeView to style the row by incomeStatus. On a tap, the stored item's
 * status goes to handleIncomeStatus, which opens either the evaluation-list popup or the exception
 * popup and sends a real-time log event. A single ArrowBubblePopup reference is shared by both
 * popups: each show call dismisses the one already showing and then replaces it.
 */
package com.velvafen.mobile.land.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.util3.DisplayUtils
import app.util3.EventParams
import app.core.click.ClickGuard
import app.exceptionreport.ArrowBubblePopup
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.JDA3TongBiz
import kotlinx.android.synthetic.main.view_checkout.view.*

class CheckoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    // Set by setOrder. When it is non-null, the click handler uses it and never reaches subOrder.
    private var order: JDA3TongBiz.DataJDAOrder? = null

    // Set by setSubOrder. It is used on click only while order is null, because neither setter
    // clears the other field.
    private var subOrder: JDA3TongBiz.DataJDAOrder.Data3TongContent? = null

    // The most recently built popup. Taps on its bubble or content dismiss it, and the next show
    // call replaces it.
    private var popup: ArrowBubblePopup? = null

    init {
        View.inflate(context, R.layout.view_checkout, this)
        // The view stays hidden until a setter receives non-null data.
        visibility = View.GONE
        setOnClickListener {
            // Taps that ClickGuard.isFastClick reports are ignored before any popup or log call.
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // The return inside run stops a stored subOrder from also opening a popup after the
            // order has been handled.
            order?.run {
                handleIncomeStatus(incomeStatus, jingdaIncomeDtos, orderId)
                return@setOnClickListener
            }
            subOrder?.run {
                handleIncomeStatus(incomeStatus, jingdaIncomeDtos, orderId)
                return@setOnClickListener
            }
        }
    }

    // Passing null clears order and hides the view. Otherwise the row is styled with main-order
    // sizes (isSub = false). subOrder is left untouched.
    fun setOrder(orderInfo: JDA3TongBiz.DataJDAOrder?) {
        if (orderInfo == null) {
            order = null
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            order = orderInfo
            updateIncomeView(orderInfo.incomeStatus, order?.income, false)
        }
    }

    // This mirrors setOrder but passes isSub = true, so updateIncomeView uses the smaller
    // sub-order text sizes and padding.
    fun setSubOrder(subOrderInfo: JDA3TongBiz.DataJDAOrder.Data3TongContent?) {
        if (subOrderInfo == null) {
            subOrder = null
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            subOrder = subOrderInfo
            updateIncomeView(subOrderInfo.incomeStatus, subOrder?.income, true)
        }
    }

    // 0: income awaiting evaluation, 1: income exception
    private fun handleIncomeStatus(
        incomeStatus: Int?,
        jingdaIncomeDtos: List<JDA3TongBiz.DataJDAOrder.JingDaIncomeDto>?,
        orderId: Long?
    ) {
        // Only statuses 0 and 1 react. For 3, any other value or null, the tap opens nothing and
        // logs nothing.
        when {
            incomeStatus == 0 -> {
                showEvaluatePopup(this@CheckoutView, jingdaIncomeDtos)
                AppLogSender.setRealTimeLog(
                    "1006400",
                    EventParams.factory.empty().put("orderId", orderId).params
                )
            }
            incomeStatus == 1 -> {
                showExceptionPopup(this@CheckoutView)
                AppLogSender.setRealTimeLog(
                    "1006401",
                    EventParams.factory.empty().put("orderId", orderId).params
                )
            }
        }
    }

    fun showEvaluatePopup(
        anchorView: View,
        jingdaIncomeDtos: List<JDA3TongBiz.DataJDAOrder.JingDaIncomeDto>?
    ) {
        // Any popup still showing is dismissed before the reference is overwritten, so two bubbles
        // never stack.
        if (null != popup && popup!!.isShowing) popup?.dismiss()
        // A null or empty list returns here with no popup. The caller still sends the 1006400 log
        // event.
        if (jingdaIncomeDtos.isNullOrEmpty()) return

        val popHeight = anchorView.height
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        val top = location[1] /*距离顶部*/
        val windowHeight = resources.displayMetrics.heightPixels
        // This is the pixel space below the anchor. For example, a 2000px screen with an anchor at
        // top 1500 and height 200 leaves 300px.
        val available = windowHeight - (top + popHeight)
        // The estimate is 43dp plus 24dp per income row. Three rows give 115dp, which is 345px at
        // density 3. That exceeds the 300px available, so the popup goes above the anchor.
        val contentHeight =
            DisplayUtils.dpToPx(anchorView.context, 43.0f + 24.0f * jingdaIncomeDtos.size)
        val bubbleView: View
        popup = ArrowBubblePopup(anchorView.context);
        // The downward-arrow layout pairs with showing the popup on top at the matching check
        // further down. The upward-arrow layout is used when it opens below.
        if (available < contentHeight) {
            bubbleView =
                View.inflate(anchorView.context, R.layout.view_bubble_arrow_down_new, null)
        } else {
            bubbleView =
                View.inflate(anchorView.context, R.layout.view_bubble_arrow_top_new, null)
        }
        bubbleView.setPadding(
            DisplayUtils.dpToPx(anchorView.context, 12.0f),
            DisplayUtils.dpToPx(anchorView.context, 5.0f),
            DisplayUtils.dpToPx(anchorView.context, 12.0f),
            0
        )
        popup?.setCustomView(bubbleView);
        popup?.setOutsideTouchable(true);
        popup?.setTouchable(true);
        popup?.setFocusable(true);

        // A tap anywhere on the bubble frame dismisses the popup.
        bubbleView.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            if (null != popup) popup?.dismiss()
        }

        val contentView =
            View.inflate(anchorView.context, R.layout.view_evaluate_list, null)
        val content = contentView.findViewById<LinearLayout>(R.id.ll_content)
        for (income in jingdaIncomeDtos) {
            val view = View.inflate(anchorView.context, R.layout.view_evaluate_item, null)
            val tvEvaluatePriceTitle = view.findViewById<TextView>(R.id.tv_evaluate_price_title)
            val tvEvaluatePrice = view.findViewById<TextView>(R.id.tv_evaluate_price)
            // Each entry's own status decides its text. Status 0 shows the amount, and any other
            // value shows the exception string.
            if (income.incomeStatus == 0) {
                // A minus sign is moved in front of the currency unit. The income "-12.5" first
                // becomes "<unit>-12.5" and then "-<unit>12.5", matching how updateIncomeView
                // splits negative amounts.
                tvEvaluatePrice.text =
                    (context.getString(R.string.jd_rmb_unit) + income.income).replace(
                        context.getString(R.string.jd_rmb_unit) + "-",
                        "-" + context.getString(R.string.jd_rmb_unit)
                    )
            } else {
                tvEvaluatePrice.text = context.getString(R.string.jd_income_status_exception)
            }
            tvEvaluatePriceTitle.text = income.incomeDesc
            content.addView(view)
        }
        // Tapping the list area also dismisses, since the content view covers most of the bubble.
        content.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            if (null != popup) popup?.dismiss()
        }
        popup?.addContentView(contentView)

        // This repeats the space test from the bubble choice so the arrow direction and the
        // placement agree. Above the anchor, a 10dp vertical gap is used.
        if (available < contentHeight) {
            popup?.showWithArrow(
                anchorView,
                shouldShowOnTop = true,
                verticalGapPx = DisplayUtils.dpToPx(context, 10f)
            )
        } else {
            popup?.showWithArrow(anchorView)
        }
    }

    // This follows the same dismiss, measure and place steps as showEvaluatePopup. The difference
    // is a fixed 71dp content estimate and a single tip text instead of a list.
    fun showExceptionPopup(
        anchorView: View
    ) {
        if (null != popup && popup!!.isShowing) popup?.dismiss()

        val popHeight = anchorView.height
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        val top = location[1] /*距离顶部*/
        val windowHeight = resources.displayMetrics.heightPixels
        val available = windowHeight - (top + popHeight)
        val contentHeight =
            DisplayUtils.dpToPx(anchorView.context, 71.0f)
        val bubbleView: View
        popup = ArrowBubblePopup(anchorView.context);
        if (available < contentHeight) {
            bubbleView =
                View.inflate(anchorView.context, R.layout.view_bubble_arrow_down_new, null)
        } else {
            bubbleView =
                View.inflate(anchorView.context, R.layout.view_bubble_arrow_top_new, null)
        }
        bubbleView.setPadding(
            DisplayUtils.dpToPx(anchorView.context, 12.0f),
            DisplayUtils.dpToPx(anchorView.context, 5.0f),
            DisplayUtils.dpToPx(anchorView.context, 12.0f),
            0
        )
        popup?.setCustomView(bubbleView);
        popup?.setOutsideTouchable(true);
        popup?.setTouchable(true);
        popup?.setFocusable(true);

        bubbleView.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            if (null != popup) popup?.dismiss()
        }

        val contentView =
            View.inflate(anchorView.context, R.layout.collect_real_pay_popup, null)
        val tvRule = contentView.findViewById<TextView>(R.id.tvContent)
        // The layout's text is replaced with the exception tip. Tapping it dismisses the popup, as
        // tapping the bubble does.
        tvRule.text = context.getString(R.string.jd_evaluate_exception_tips)
        tvRule.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            if (null != popup) popup?.dismiss()
        }
        popup?.addContentView(contentView)

        // When shown above the anchor, this popup uses a 20dp gap rather than the 10dp used for
        // the evaluation list.
        if (available < contentHeight) {
            popup?.showWithArrow(
                anchorView,
                shouldShowOnTop = true,
                verticalGapPx = DisplayUtils.dpToPx(context, 20f)
            )
        } else {
            popup?.showWithArrow(anchorView)
        }
    }

    // 0: awaiting evaluation, 1: exception, 3: processing, anything else hides the view
    private fun updateIncomeView(incomeStatus: Int?, income: String?, isSub: Boolean) {
        // Every branch sets visibility, padding and size for each child it uses, because the same
        // view can be rebound with a different status.
        when {
            incomeStatus == 0 -> {
                iv_jd_price_ex_img.visibility = View.VISIBLE
                iv_jd_price_ex_img.setImageResource(R.drawable.land_icon_warn_r)
                tv_price_text.text = context.getString(R.string.jd_income_status_evaluate)
                tv_price_text.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    12.0f
                )
                // Status 0 uses a fixed 12sp label for both sizes. Only the bottom padding (2dp
                // sub, 3dp main) and the price size differ.
                tv_price_text.setTextColor(resources.getColor(R.color.red_ff3729))
                ll_price_desc.setPadding(
                    0, 0,
                    0,
                    DisplayUtils.dpToPx(
                        context, if (isSub) 2f else 3f
                    )
                )

                // A negative amount is split so the sign sits before the unit. For "-30", the unit
                // shows "-<unit>" and the price shows "30".
                if (income != null && income.startsWith("-")) {
                    tv_price_unit.visibility = View.VISIBLE
                    tv_price_unit.text = "-" + context.getString(R.string.jd_rmb_unit)
                    tv_price.visibility = View.VISIBLE
                    tv_price.text = income.subSequence(1, income.length)
                } else {
                    tv_price_unit.visibility = View.VISIBLE
                    tv_price_unit.text = context.getString(R.string.jd_rmb_unit)
                    tv_price.visibility = View.VISIBLE
                    tv_price.text = income
                }
                // The price is 20sp for a sub-order and 24sp for a main order.
                tv_price.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    if (isSub) 20.0f else 24.0f
                )

                tv_price.setTextColor(resources.getColor(R.color.red_ff3729))
            }
            incomeStatus == 1 -> {
                iv_jd_price_ex_img.visibility = View.VISIBLE
                iv_jd_price_ex_img.setImageResource(R.drawable.land_icon_warn_y)
                tv_price_text.text = context.getString(R.string.jd_income_status_exception)
                tv_price_text.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    if (isSub) 12.0f else 16.0f
                )
                tv_price_text.setTextColor(resources.getColor(R.color.orange_ff8d0a))
                // The padding is reset because an earlier status-0 bind may have added bottom
                // padding.
                ll_price_desc.setPadding(0, 0, 0, 0)
                tv_price_unit.visibility = View.GONE
                tv_price.visibility = View.GONE
            }
            incomeStatus == 3 -> {
                // Status 3 shows a grey processing label. The icon, unit and price are all hidden.
                tv_price_text.text = context.getString(R.string.jd_income_status_processing)
                tv_price_text.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    if (isSub) 12.0f else 16.0f
                )
                tv_price_text.setTextColor(resources.getColor(R.color.color_999999))
                ll_price_desc.setPadding(0, 0, 0, 0)
                iv_jd_price_ex_img.visibility = View.GONE
                tv_price_unit.visibility = View.GONE
                tv_price.visibility = View.GONE
            }
            else -> {
                // Any other status, including null, hides the whole view while the stored order or
                // subOrder stays set. The view then receives no taps until a setter makes it
                // visible again.
                visibility = View.GONE
            }
        }
    }
}
