/*
 * Shows a two-part phone tip row with an optional "more" icon that opens an arrow bubble popup
 * holding the tip text. bind fills in the texts, the color, the icon visibility and the callback.
 * Tapping the icon shows the popup, notifies the callback and schedules dismissPopup three seconds
 * later, while a touch-down inside the popup dismisses it at once. The delayed dismiss is posted
 * on the view's handler, so it is only scheduled while the view is attached.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.exceptionreport.ArrowBubblePopup
import app.util3.DisplayUtils
import com.velvafen.mobile.delivery.R
import app.core.click.ClickGuard

class CustomPhoneTipLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var tip = ""
    private var callBack: TipClickCallback? = null
    private val firstTextView: TextView
    private val secondTextView: TextView
    private val moreImage: ImageView
    private var popupWindow: ArrowBubblePopup? = null
    /**
     * Kept as one instance so that postDelayed and removeCallbacks refer to the same runnable.
     */
    private val dismissRunnable = Runnable { dismissPopup() }

    interface TipClickCallback {
        fun onTipClick()
    }

    private fun setCallBack(callBack: TipClickCallback?) {
        this.callBack = callBack
    }

    private fun setFirstText(str: String) {
        firstTextView.text = str
    }

    private fun setSecondText(str: String) {
        secondTextView.text = str
        // Measures with an unspecified size and fixes the layout width to the text's natural
        // width, so each new text replaces the width set by the previous one.
        secondTextView.measure(0, 0);
        val width = secondTextView.measuredWidth
        val lp = secondTextView.layoutParams as LinearLayout.LayoutParams
        lp.width = width
        secondTextView.layoutParams = lp
    }

    private fun setSecondTextColor(color: Int) {
        secondTextView.setTextColor(color)
    }

    private fun setTip(tip: String) {
        this.tip = tip
    }

    fun bind(
        firstText: String,
        secondText: String,
        tip: String,
        secondTextColor: Int,
        isShowMore: Boolean,
        callBack: TipClickCallback?
    ) {
        // Makes the row visible on every bind, whatever its visibility was before.
        visibility = VISIBLE
        setFirstText(firstText)
        setSecondText(secondText)
        setTip(tip)
        setSecondTextColor(secondTextColor)
        setMoreIconVisible(isShowMore)
        setCallBack(callBack)
    }

    /**
     * Removing the dismiss callback also cancels the pending 3-second auto dismiss.
     */
    fun dismissPopup() {
        popupWindow?.dismiss()
        handler?.removeCallbacks(dismissRunnable)
    }

    fun showPopup(anchor: View) {
        val context = anchor.context
        val popupWindow = ArrowBubblePopup(context)
        this.popupWindow = popupWindow
        val rootView = View.inflate(context, R.layout.view_bubble_arrow_down_new, null)
        popupWindow.setCustomView(rootView)
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        popupWindow.isFocusable = true
        // Consumes a touch-down sent to the popup and closes it, so the tap does not pass through.
        popupWindow.setTouchInterceptor { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                dismissPopup()
                true
            } else {
                false
            }
        }
        val root = View.inflate(context, R.layout.collect_real_pay_popup, null)
        val tvContent = root.findViewById<TextView>(R.id.tvContent)
        tvContent.text = tip
        popupWindow.addContentView(root)
        DisplayUtils.Companion.let {
            // The offsets are 0dp horizontally and 32dp vertically, converted to pixels for the
            // anchor's context.
            val xoff = it.dpToPx(context, 0F)
            val yoff = it.dpToPx(context, 32F)
            popupWindow.showWhenMeasured(anchor, true, xoff, yoff)
        }
        // The callback fires each time the popup opens, after it has been shown.
        callBack?.onTipClick()
    }

    fun setMoreIconVisible(isShowMore: Boolean) {
        moreImage.visibility = if (isShowMore) VISIBLE else GONE
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_custom_phone_tip, this, true)
        firstTextView = findViewById(R.id.tv_first_tip)
        secondTextView = findViewById(R.id.tv_second_tip)
        moreImage = findViewById(R.id.iv_tip_more)

        moreImage.setOnClickListener {
            // Rapid repeated taps are dropped, so one tap opens one popup and schedules one
            // dismiss.
            if (ClickGuard.isFastDoubleClick(it)) return@setOnClickListener

            showPopup(moreImage)

            // The handler is null while the view is detached, and in that case no automatic
            // dismiss is scheduled.
            handler?.postDelayed(dismissRunnable, 3000);
        }
    }
}
