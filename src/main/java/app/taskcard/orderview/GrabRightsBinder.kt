/*
 * Binds the grab-rights label and, on tap, shows a bubble tip with an arrow next to it. The binder
 * hands a click listener to the view, and that listener opens the bubble only when isMyOrder is
 * true and the tip is non-empty. A tap on the bubble's frame or on its text closes it again.
 */
package app.taskcard.orderview

import android.view.View
import android.widget.TextView
import app.core.click.ClickDebounceUtils
import app.exceptionreport.ArrowBubblePopup
import app.util3.DisplayUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderGrabRightsView

/**
 * 抢单权限绑定器
 * 封装 setGrabRights + 点击事件逻辑
 */
class GrabRightsBinder(
    val grabRightsView: TaskCardOrderGrabRightsView
) {
    fun bindGrabRights(grabRights: String, grabRightsTip: String?, isMyOrder: Boolean = true) {
        grabRightsView.setGrabRights(
            grabRights,
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickDebounceUtils.isFastClick(v)) return
                    // Fast repeated taps are dropped first. A null or empty tip, or isMyOrder
                    // false, shows nothing.
                    if (isMyOrder && grabRightsTip != null && grabRightsTip.isNotEmpty()) {
                        showTipPopup(v, grabRightsTip)
                    }
                }
            }
        )
    }

    private fun showTipPopup(v: View, tip: String) {
        val vh = v.height
        val loc = IntArray(2)
        v.getLocationOnScreen(loc)
        val startY = loc[1] + vh
        val endY = DisplayUtils.screenHeight(v.context) - startY
        // Upward when the space above the view is larger than the space below it. For example,
        // screen 2400, view top 1500 and height 100 leave 800 below; 1500 > 800 picks the
        // down-arrow layout and passes upward to showWithArrow.
        val upward = loc[1] > endY
        val popup = ArrowBubblePopup(v.context)
        val contentView = View.inflate(
            v.context,
            if (upward) R.layout.view_bubble_arrow_down_new
            else R.layout.view_bubble_arrow_top_new,
            null
        )
        val left = DisplayUtils.dpToPx(v.context, 12.0f)
        val top = DisplayUtils.dpToPx(v.context, 5.0f)
        val right = DisplayUtils.dpToPx(v.context, 12.0f)
        val bottom = DisplayUtils.dpToPx(v.context, 0.0f)
        contentView.setPadding(left, top, right, bottom)
        popup.setCustomView(contentView)
        popup.setOutsideTouchable(true)
        popup.setTouchable(true)
        popup.setFocusable(true)
        contentView.setOnClickListener(BubbleDismissListener(popup))

        val contentLayout = View.inflate(v.context, R.layout.collect_real_pay_popup, null)
        val tvContent = contentLayout.findViewById<TextView>(R.id.tvContent)
        tvContent.setText(tip)
        tvContent.setOnClickListener(TextDismissListener(popup))
        popup.addContentView(contentLayout)

        // For an upward bubble the text is measured at most screen width minus 48dp wide, so the
        // vertical offset can be its height less 5dp. Downward bubbles use no offset.
        val yOffsetDp = if (upward) {
            val cr = tvContent
            val screenW = DisplayUtils.screenWidth(v.context)
            val factorW = DisplayUtils.dpToPx(v.context, 48.0f)
            cr.measure(
                View.MeasureSpec.makeMeasureSpec(screenW - factorW, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            tvContent.measuredHeight - DisplayUtils.dpToPx(v.context, 5.0f)
        } else 0

        popup.showWithArrow(v, 0, upward, yOffsetDp)
    }

    /**
     * This listener and the text listener close the same bubble, so a tap on either the frame or
     * the text dismisses it.
     */
    class BubbleDismissListener(private val popup: ArrowBubblePopup) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickDebounceUtils.isFastClick(v)) return
            popup.dismiss()
        }
    }

    class TextDismissListener(private val popup: ArrowBubblePopup) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickDebounceUtils.isFastClick(v)) return
            popup.dismiss()
        }
    }
}
