/*
 * Shows a small popup bubble next to an anchor view, holding text and a close button. The bubble
 * sits below the anchor with a top arrow for BOTTOM, or to the anchor's left with a right-side
 * arrow for any other position. show() first checks the anchor and the activity, then dismisses
 * any bubble already showing. It applies the arrow and margins, sets the text and close handler,
 * and measures the view. Last, it works out screen coordinates kept 16dp from the screen edges.
 * One PopupWindow and one inflated view are reused across every call to show().
 */
package app.aihelper

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.core.click.ClickGuard
import app.util3.DisplayUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.aihelper.AiHelperBubblePosition

class AiHelperBubble(
    val activity: Activity,
) {
    val rootView = LayoutInflater.from(activity)
        .inflate(R.layout.layout_ai_helper_guide_bubble, null)
    val arrowImageView = rootView.findViewById<ImageView>(R.id.iv_ai_helper_bubble_arrow)
    val rightArrowImageView =
        rootView.findViewById<ImageView>(R.id.iv_ai_helper_bubble_arrow_right)
    val contentLayout = rootView.findViewById<View>(R.id.ll_ai_helper_bubble_content)
    val contentTextView = rootView.findViewById<TextView>(R.id.tv_ai_helper_bubble_text)
    val closeImageView = rootView.findViewById<ImageView>(R.id.iv_ai_helper_bubble_close)
    /**
     * Not focusable and not dismissed by outside touches, so the screen underneath keeps input and
     * only the close button removes the bubble.
     */
    val popupWindow = PopupWindow(rootView, WRAP_CONTENT, WRAP_CONTENT).apply {
        isOutsideTouchable = false
        isTouchable = true
        isFocusable = false
        elevation = 0f
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun show(
        anchorView: View,
        content: String,
        position: AiHelperBubblePosition,
        onClose: () -> Unit,
    ): Boolean {
        // Returns false without showing anything when the text is blank, the anchor is not
        // visible, or the anchor is not attached to a window.
        if (content.isBlank() || !anchorView.isShown || anchorView.windowToken == null) {
            return false
        }
        if (activity.isFinishing) return false

        // Reuses the single PopupWindow, so any bubble still showing is closed before it is
        // reconfigured.
        dismiss()
        applyPosition(position)
        contentTextView.text = content
        // onClose runs before the popup is dismissed; clicks that ClickGuard rejects do neither.
        closeImageView.setOnClickListener {
            if (ClickGuard.shouldIgnoreClick(it)) return@setOnClickListener
            onClose()
            dismiss()
        }
        // Must come after applyPosition and the text assignment, since the measured size below
        // depends on the text, maxWidth and padding.
        refreshLayout()

        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        val rootWidth = rootView.measuredWidth
        val rootHeight = rootView.measuredHeight
        val screenWidth = DisplayUtils.getScreenWidth(activity)
        val screenHeight = DisplayUtils.getScreenHeight(activity)
        val margin = DisplayUtils.dp2px(activity, 16f)
        val sideGap = DisplayUtils.dp2px(activity, 8f)
        // For BOTTOM the bubble is centred on the anchor, then clamped. With anchor centre 100px,
        // width 300px and margin 32px, 100 - 150 = -50 becomes 32. Otherwise its right edge sits
        // 8dp left of the anchor.
        val x = if (position == AiHelperBubblePosition.BOTTOM) {
            val anchorCenterX = location[0] + anchorView.width / 2
            (anchorCenterX - rootWidth / 2).coerceIn(margin, screenWidth - rootWidth - margin)
        } else {
            (location[0] - rootWidth - sideGap).coerceAtLeast(margin)
        }
        // For BOTTOM the top starts at the anchor's bottom edge but is pulled up so the bubble
        // ends at least a margin above the screen bottom. Otherwise the bubble is vertically
        // centred on the anchor and clamped.
        val y = if (position == AiHelperBubblePosition.BOTTOM) {
            (location[1] + anchorView.height).coerceAtMost(screenHeight - rootHeight - margin)
        } else {
            val anchorCenterY = location[1] + anchorView.height / 2
            (anchorCenterY - rootHeight / 2).coerceIn(margin, screenHeight - rootHeight - margin)
        }
        // x and y come from getLocationOnScreen, so they are placed from the top-start corner of
        // the anchor's window.
        popupWindow.showAtLocation(anchorView.rootView, Gravity.TOP or Gravity.START, x, y)
        return popupWindow.isShowing
    }

    fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    /**
     * Switches between the top arrow, with a 3dp top margin on the content, and the right arrow,
     * with a 5dp end margin.
     */
    fun applyPosition(position: AiHelperBubblePosition) {
        val isBottom = position == AiHelperBubblePosition.BOTTOM
        arrowImageView.visibility = if (isBottom) View.VISIBLE else View.GONE
        rightArrowImageView.visibility = if (isBottom) View.GONE else View.VISIBLE

        (contentLayout.layoutParams as? FrameLayout.LayoutParams)?.apply {
            topMargin = if (isBottom) DisplayUtils.dp2px(activity, 3f) else 0
            marginEnd = if (isBottom) 0 else DisplayUtils.dp2px(activity, 5f)
            contentLayout.layoutParams = this
        }

        contentLayout.layoutParams = contentLayout.layoutParams.apply {
            width = WRAP_CONTENT
            height = WRAP_CONTENT
        }

        (contentTextView.layoutParams as? LinearLayout.LayoutParams)?.apply {
            width = WRAP_CONTENT
            contentTextView.layoutParams = this
        }

        // Text wraps to at most two lines and is cut with an ellipsis beyond that.
        contentTextView.maxWidth = maxContentWidth()
        contentTextView.maxLines = 2
        contentTextView.ellipsize = TextUtils.TruncateAt.END
    }

    // Measures with normal padding, then tightens it when the text wraps to two lines.
    fun refreshLayout() {
        setVerticalPadding(8f)
        measureRoot()
        // lineCount reflects the width set by the measure just above.
        val lineCount = contentTextView.lineCount
        if (lineCount >= 2) {
            setVerticalPadding(4f)
            measureRoot()
        }
    }

    /**
     * UNSPECIFIED lets the bubble take its natural size; the text is still bounded by its
     * maxWidth.
     */
    fun measureRoot() {
        rootView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
    }

    /**
     * Only top and bottom change; horizontal padding is kept as it is.
     */
    fun setVerticalPadding(dp: Float) {
        val padding = DisplayUtils.dp2px(activity, dp)
        contentLayout.setPadding(contentLayout.paddingLeft, padding, contentLayout.paddingRight, padding)
    }

    /**
     * Starts from 188dp and subtracts the horizontal padding, the close button and both views'
     * margins. A non-positive close width, such as WRAP_CONTENT, falls back to 24dp. At density 2:
     * 376 - 20 - 20 - 48 = 288px. The result never drops below 0.
     */
    fun maxContentWidth(): Int {
        val totalMaxWidth = DisplayUtils.dp2px(activity, 188f)
        val closeSize = closeImageView.layoutParams?.width?.takeIf { it > 0 }
            ?: DisplayUtils.dp2px(activity, 24f)
        val textHorizontalMargin =
            (contentTextView.layoutParams as? LinearLayout.LayoutParams)?.let {
                it.leftMargin + it.rightMargin
            } ?: 0
        val closeHorizontalMargin =
            (closeImageView.layoutParams as? LinearLayout.LayoutParams)?.let {
                it.leftMargin + it.rightMargin
            } ?: 0
        return (totalMaxWidth - contentLayout.paddingStart - contentLayout.paddingEnd - closeSize -
            textHorizontalMargin - closeHorizontalMargin).coerceAtLeast(0)
    }

    companion object
}
