/*
 * Shows a full-screen-wide popup bubble whose content container and top arrow view come from an
 * inflated layout, placed relative to an anchor view's position on screen. The three show methods
 * share one flow: they retry through target.post until the anchor has a measured size, return if
 * the Activity context is destroyed or finishing, then call showAtLocation on the anchor's root
 * view with LEFT|TOP gravity. The bubble's x placement comes from margins on the content
 * container, and the arrow's from margins on the arrow view. showWhenMeasured shows the bubble
 * twice through showAbove, the second time with the laid-out height, and only that pass calls
 * layoutArrow.
 */
package app.exceptionreport

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import app.util3.DisplayUtils
import com.velvafen.mobile.delivery.R

/**
 * The context is kept so each show method can skip showing when it is an Activity that is
 * destroyed or finishing.
 */
@SuppressLint("NewApi")
class ArrowBubblePopup(private var context: Context) : PopupWindow(context) {


    init {
        // Every show method looks up R.id.content and R.id.v_arrow_top in whatever contentView is
        // current, so a view passed to setCustomView needs both ids.
        contentView = View.inflate(context, R.layout.view_bubble_arrow_top_v2, null)
        isOutsideTouchable = false
        this.isTouchable = true
        isFocusable = false
        this.setBackgroundDrawable(ColorDrawable(context.resources.getColor(R.color.transparent)))
        // Because the window spans the screen width, each show method passes x = 0 to
        // showAtLocation and moves the bubble with left margins instead.
        width = DisplayUtils.screenWidth(context)
    }

    fun addContentView(child: View) {
        val viewGroup = contentView.findViewById<ViewGroup>(R.id.content)
        viewGroup.addView(child)
    }

    fun setCustomView(view: View) {
        contentView = view
    }

    fun showWhenMeasured(
        target: View,
        isCentered: Boolean = false,
        verticalGap: Int = 0,
        horizontalGap: Int = DisplayUtils.dp2px(target.context, 32f),
    ) {
        // A zero size means the anchor has not been laid out yet, so the call is retried with the
        // same arguments on a later message-loop turn.
        if (target.measuredWidth == 0 || target.measuredHeight == 0) {
            target.post {
                showWhenMeasured(target, isCentered, verticalGap, horizontalGap)
            }
            return
        }


        // Both checks stop a window from being attached to an Activity that is going away.
        if (context is Activity) {
            if ((context as Activity).isDestroyed) {
                return
            }
            if ((context as Activity).isFinishing) {
                return
            }
        }

        val blackView = contentView.findViewById<ViewGroup>(R.id.content)

        // UNSPECIFIED specs let the content take its preferred size, and that measured height is
        // used by the first showAbove pass.
        val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        blackView.measure(w, h)
        //先显示一次，布局完成后按实际高度重新显示
        val vto: ViewTreeObserver = blackView.viewTreeObserver
        // This one-shot listener runs after the content is laid out. It dismisses the popup and
        // shows it again with the real height, which is the only path that runs layoutArrow.
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                blackView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                dismiss()
                showAbove(blackView, target, blackView.height, isCentered, verticalGap, horizontalGap)
            }

        })
        // Passing 0 as the height makes showAbove use the pre-measured height and skip layoutArrow
        // on this first pass.
        showAbove(blackView, target, 0, isCentered, verticalGap, horizontalGap)
    }

    fun getContext(): Context {
        return context
    }

    /**
     * Puts the popup's bottom verticalGap above the anchor's top: y = anchorY - height -
     * verticalGap, for example 800 - 200 - 10 = 590.
     */
    fun showAbove(
        viewToLayout: View,
        target: View,
        height: Int,
        isCentered: Boolean,
        verticalGap: Int,
        horizontalGap: Int,
    ) {
        var viewHeight = height
        val anchorScreenPosition = intArrayOf(0, 0)
        target.getLocationOnScreen(anchorScreenPosition)
        val screenWidth: Int =
            DisplayUtils.screenWidth(target.context)
        // Half of horizontalGap is the minimum side margin, so the default 32dp leaves 16dp on
        // each side.
        val horizontalOffsetWithExtension = (horizontalGap / 2)
        //用于测量气泡的高度，在onpredraw中更改气泡位置
        if (height != 0) {
            // Params are created only when missing, and existing params must already be
            // MarginLayoutParams because layoutArrow casts them.
            if (viewToLayout.layoutParams == null) {
                viewToLayout.layoutParams =
                    ViewGroup.MarginLayoutParams(viewToLayout.measuredWidth, height)
            }
            layoutArrow(viewToLayout, anchorScreenPosition, target, screenWidth, horizontalOffsetWithExtension)
        } else {
            viewHeight = viewToLayout.measuredHeight
        }

        //先按预测量的高度显示，再在onPreDraw中按实际高度调整位置
        showAtLocation(target.rootView, Gravity.LEFT or Gravity.TOP, 0, anchorScreenPosition[1] - viewHeight - verticalGap)

        // The listener runs once before the first frame and moves the popup up by contentView's
        // actual height. Passing -1 for width and height keeps the current size.
        contentView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val popupHeight: Int = contentView.height
                update(
                    0,
                    anchorScreenPosition[1] - popupHeight - verticalGap,
                    -1,
                    -1,
                    true
                )
                //移除监听器
                contentView.viewTreeObserver
                    .removeOnPreDrawListener(this)
                return true
            }
        })
        //气泡箭头位置调整
        val arrowTop = contentView.findViewById<View>(R.id.v_arrow_top)
        val arrowLayoutParams = arrowTop.layoutParams as ViewGroup.MarginLayoutParams
        // The centered arrow needs its own measured width, so its margin is set after layout:
        // anchorX - paddingLeft + targetWidth/2 - arrowWidth/2, for example 100 - 0 + 30 - 10 =
        // 120.
        if (isCentered) {
            //布局完成后使箭头与target水平居中
            arrowTop.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    arrowTop.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val arrowLeft = (
                            anchorScreenPosition[0] - contentView.paddingLeft +
                                    target.measuredWidth / 2 -
                                    arrowTop.measuredWidth / 2)
                    arrowLayoutParams.leftMargin = arrowLeft
                    arrowTop.layoutParams = arrowLayoutParams
                }
            })
        } else {
            // When not centered, the arrow starts 10dp to the right of the anchor's left edge.
            arrowLayoutParams.leftMargin = (anchorScreenPosition[0] + DisplayUtils.dp2px(target.context, 10f))
            arrowTop.layoutParams = arrowLayoutParams
        }
    }

    //使气泡在屏幕内尽量与target水平居中，两侧至少留出margin
    fun layoutArrow(view: View, screenPos: IntArray, target: View, screenWidth: Int, margin: Int) {
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        var leftMargin = margin
        val rightMargin: Int
        // If the view is as wide as the screen or wider, both margins are simply set to margin.
        if (view.measuredWidth >= screenWidth) {
            rightMargin = leftMargin
        } else {
            val centeredLeft = screenPos[0] + target.measuredWidth / 2 - view.measuredWidth / 2
            val maxLeft = screenWidth - view.measuredWidth - leftMargin
            // Clamping only happens when a centered position can keep margin on both sides. For
            // example, on a 1080px screen with a 600px view, a 48px margin and the target at x 900
            // with width 100: centeredLeft = 950 - 300 = 650 and maxLeft = 432, so left = 432 and
            // right = 48. Otherwise left stays at margin and right takes whatever width is left.
            if (maxLeft >= leftMargin) {
                leftMargin = centeredLeft.coerceIn(leftMargin, maxLeft)
            }
            rightMargin = screenWidth - leftMargin - view.measuredWidth
        }
        params.leftMargin = leftMargin
        params.rightMargin = rightMargin
        view.layoutParams = params
    }

    /**
     * 显示气泡
     * @param target           锚点view
     * @param topMarginPx      箭头的topMargin
     * @param shouldShowOnTop  是否显示在target上方
     * @param verticalGapPx    显示在上方时与target的间距
     */
    @JvmOverloads
    fun showWithArrow(
        target: View,
        topMarginPx: Int = 0,
        shouldShowOnTop: Boolean = false,
        verticalGapPx: Int = 0,
    ) {
        // measure(0, 0) below passes a spec whose mode bits are UNSPECIFIED, so the content gets
        // its preferred size even before the anchor check.
        val blackView = contentView.findViewById<ViewGroup>(R.id.content)

        //强行测量高度
        blackView.measure(0, 0)
        if (target.measuredWidth == 0 || target.measuredHeight == 0) {
            target.post {
                showWithArrow(target, topMarginPx, shouldShowOnTop, verticalGapPx)
            }
            return
        }

        if (context is Activity) {
            if ((context as Activity).isDestroyed) {
                return
            }
            if ((context as Activity).isFinishing) {
                return
            }
        }

        val screenPos = intArrayOf(0, 0)
        target.getLocationOnScreen(screenPos)
        val xOffset: Int
        val yOffset: Int
        // Below the anchor, the bubble's top is at the anchor's vertical middle plus its top and
        // bottom padding. Above it, the bottom sits verticalGapPx over the anchor's top: for
        // example 500 - 120 - 8 = 372.
        yOffset = if (!shouldShowOnTop) {
            screenPos[1] + target.measuredHeight / 2 + target.paddingTop + target.paddingBottom
        } else {
            screenPos[1] - blackView.measuredHeight - verticalGapPx
        }
        // Horizontal margins are set only when the content fits inside the screen minus the
        // container's padding; otherwise the existing margins stay as they are.
        if (blackView.measuredWidth < DisplayUtils.screenWidth(target.context) - (
                    contentView.paddingLeft + contentView.paddingRight)
        ) {
            // A content view wider than the anchor is placed by the anchor's center. For example,
            // on a 1080px screen with the anchor at x 20 and width 100, centerX is 70. With 400px
            // of content, half the bubble is 200, so it is left-aligned at 20.
            if (blackView.measuredWidth > target.measuredWidth) {
                val w: Int = blackView.measuredWidth + contentView.paddingLeft + contentView.paddingRight
                //以中心为基准点
                val centerX = screenPos[0] + target.measuredWidth / 2
                val centerXPos = w / 2
                //判断基准点是否超过左边，右边，或者是在中间区域
                xOffset =
                    if (centerX < centerXPos) { //如果在左部分,与target左对齐
                        screenPos[0]
                    } else if (DisplayUtils.screenWidth(target.context) - centerX < centerXPos
                    ) { //在右部分
                        //气泡的mLeft = anchor.x + anchor.width - 气泡的width
                        screenPos[0] - contentView.paddingLeft - (blackView.measuredWidth - target.measuredWidth)
                    } else { //在中间部分
                        // 气泡的anchorViewLeft = - (气泡的width - anchor的width)/2 + anchor.x;
                        screenPos[0] - contentView.paddingLeft - (blackView.measuredWidth - target.measuredWidth) / 2
                    }
                if (blackView.layoutParams == null) {
                    val layoutParams = ViewGroup.MarginLayoutParams(blackView.measuredWidth, blackView.measuredHeight)
                    layoutParams.leftMargin = xOffset
                    blackView.layoutParams = layoutParams
                } else {
                    val lp: ViewGroup.MarginLayoutParams? = blackView.layoutParams as? ViewGroup.MarginLayoutParams
                    if (lp != null) {
                        // A negative offset is clamped to zero, so the margin is never negative
                        // in this branch.
                        lp.leftMargin = if (xOffset <= 0) 0 else xOffset
                        blackView.layoutParams = lp
                    }
                }
            } else {
                // Content no wider than the anchor is centered over it. For example, anchor x 300,
                // width 200, content 100 and padding 0 give 300 - 50 + 100 = 350.
                xOffset = (screenPos[0] - blackView.measuredWidth / 2 -
                        contentView.paddingLeft + target.measuredWidth / 2)
                if (blackView.layoutParams == null) {
                    val layoutParams = ViewGroup.MarginLayoutParams(blackView.measuredWidth, blackView.measuredHeight)
                    layoutParams.leftMargin = xOffset
                    blackView.layoutParams = layoutParams
                } else {
                    val lp: ViewGroup.MarginLayoutParams? = blackView.layoutParams as? ViewGroup.MarginLayoutParams
                    if (lp != null) {
                        // The offset replaces any existing margin, so repeated calls on the
                        // same popup keep the same position.
                        lp.leftMargin = xOffset
                        blackView.layoutParams = lp
                    }
                }
            }
        }

        // showAtLocation is called before the arrow margins are set, and the listener below
        // applies them once the arrow has been laid out and has a measured width.
        showAtLocation(target.rootView, Gravity.LEFT or Gravity.TOP, 0, yOffset)
        val arrowTop = contentView.findViewById<View>(R.id.v_arrow_top)

        //设置箭头的位置
        arrowTop.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                arrowTop.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val arrowLayoutParams = arrowTop.layoutParams as ViewGroup.MarginLayoutParams
                val arrowLeft = (
                        screenPos[0] - contentView.paddingLeft +
                                target.measuredWidth / 2 -
                                arrowTop.measuredWidth / 2)
                arrowLayoutParams.topMargin = topMarginPx
                arrowLayoutParams.leftMargin = arrowLeft
                arrowTop.layoutParams = arrowLayoutParams
            }
        })
    }

    /**
     * 显示气泡
     * @param target 锚点view
     */
    fun showAtArrow(target: View) {
        // The bubble's top is placed 4dp below the anchor's vertical middle. The content is
        // shifted left of the anchor's x by half its width plus 6dp, and the arrow sits 12dp left
        // of the anchor's x.
        val blackView = contentView.findViewById<ViewGroup>(R.id.content)

        //强行测量高度
        blackView.measure(0, 0)
        if (target.measuredWidth == 0 || target.measuredHeight == 0) {
            target.post {
                showAtArrow(target)
            }
            return
        }

        if (context is Activity) {
            if ((context as Activity).isDestroyed) {
                return
            }
            if ((context as Activity).isFinishing) {
                return
            }
        }

        val screenPos = intArrayOf(0, 0)
        target.getLocationOnScreen(screenPos)

        val yOffset = screenPos[1] + target.measuredHeight / 2 + DisplayUtils.dp2px(target.context, 4f)
        val xOffset: Int
        // The shift is applied only when the content is narrower than the screen minus 31dp;
        // otherwise the margins stay as they are.
        if (blackView.measuredWidth < DisplayUtils.screenWidth(target.context) - DisplayUtils.dp2px(target.context, 31f)) {
            //气泡倾斜向左移动
            xOffset = (screenPos[0] - blackView.measuredWidth / 2 - DisplayUtils.dp2px(target.context, 6f))
            if (blackView.layoutParams == null) {
                val layoutParams = ViewGroup.MarginLayoutParams(blackView.measuredWidth, blackView.measuredHeight)
                layoutParams.leftMargin = xOffset
                blackView.layoutParams = layoutParams
            } else {
                val lp: ViewGroup.MarginLayoutParams? = blackView.layoutParams as? ViewGroup.MarginLayoutParams
                if (lp != null) {
                    lp.leftMargin = xOffset
                    blackView.layoutParams = lp
                }
            }
        }

        showAtLocation(target.rootView, Gravity.LEFT or Gravity.TOP, 0, yOffset)
        val arrowTop = contentView.findViewById<View>(R.id.v_arrow_top)

        //设置箭头的位置
        val arrowLayoutParams = arrowTop.layoutParams as ViewGroup.MarginLayoutParams
        // The arrow margin is set right after showing, without waiting for layout, because it does
        // not depend on the arrow's own width.
        val arrowLeft = screenPos[0] - DisplayUtils.dp2px(target.context, 12f)
        arrowLayoutParams.leftMargin = arrowLeft
        arrowTop.layoutParams = arrowLayoutParams
    }
}
