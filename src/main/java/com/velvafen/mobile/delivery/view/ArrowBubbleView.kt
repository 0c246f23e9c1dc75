/*
 * Draws a rounded bubble around a single text label, with a small arrow rising from the bubble's
 * top edge. Measurement adds the arrow height above the content. Layout places the label below
 * that strip, and drawing traces one closed path that is filled and, when the stroke width is
 * above zero, outlined. The arrow's horizontal position comes from arrowOffset, which a posted
 * task recomputes after layout changes or attach, so a draw before that task runs shows a centered
 * arrow. The builder-style setters change paints or text and return the view for chaining.
 */
package com.velvafen.mobile.delivery.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import app.util3.DisplayUtils
import com.velvafen.mobile.delivery.R
import com.pelbeza.commons.tools.DevUtil

class ArrowBubbleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    private var targetView: View? = null
    /**
     * Horizontal shift of the arrow center from the bubble center, in pixels; 0 keeps the arrow
     * centered until updateArrowPosition runs.
     */
    private var arrowOffset = 0f
    private val arrowWidth: Float
    private val arrowHeight: Float
    private val cornerRadius: Float
    private val padding: Float
    private val verticalPadding: Float
    /**
     * Gap kept between the arrow's right side and the bubble's right edge.
     */
    private val arrowEdgeMargin = DisplayUtils.dp2px(context, 8f)


    // 设置全局最小宽度
    private val minTextWidth = DisplayUtils.dp2px(context, 24f)

    //填充颜色
    @ColorInt
    private var fillColor = ContextCompat.getColor(context, R.color.transparent)

    //描边颜色
    @ColorInt
    private var strokeColor = ContextCompat.getColor(context, R.color.red_ff0400)

    //描边大小
    private var strokeWidth = 0.5F

    // 文字相关属性
    private var textView: TextView? = null

    @ColorInt
    private var _textColor = ContextCompat.getColor(context, R.color.red_ff0400)
    /**
     * Applied through TextView.textSize, so the value is in sp.
     */
    private var textSize = 11f
    private var textStyle: Int = Typeface.NORMAL

    init {
        // 初始化尺寸
        arrowWidth = DisplayUtils.dpToPxFloat(context, 10f)
        arrowHeight = DisplayUtils.dpToPxFloat(context, 5f)
        cornerRadius = DisplayUtils.dpToPxFloat(context, 4f)
        padding = DisplayUtils.dpToPxFloat(context, 4f)
        verticalPadding = DisplayUtils.dpToPxFloat(context, 1.5f)

        // FrameLayout skips onDraw by default, so without this the bubble path would never be
        // painted.
        setWillNotDraw(false)
        initPaints()
        initTextView()
        // super.onMeasure adds this container padding around the label, so it sets the bubble's
        // inner spacing.
        setPadding(padding.toInt(), verticalPadding.toInt(), padding.toInt(), verticalPadding.toInt())
    }

    fun getActualWidth(): Int {
        return width
    }

    /**
     * 更新箭头位置（相对于容器中心的偏移）
     */
    private fun updateArrowPosition() {
        // Posted so that width holds the laid-out size. Places the arrow center arrowEdgeMargin
        // plus half an arrow width in from the right edge. At density 2, a 100px bubble gives 100
        // - 16 - 10 - 50 = 24, so the arrow is centered at x = 74. A view narrower than that
        // margin keeps the arrow centered.
        post {
            val bubbleCenterX = width / 2f
            val arrowMargin = arrowEdgeMargin + arrowWidth / 2f
            arrowOffset = if (width < arrowMargin) 0f else width - arrowEdgeMargin - arrowWidth / 2f - bubbleCenterX
            invalidate()
        }
    }


    /**
     * Rebuilds the whole path on every draw from the current width, height and arrowOffset. The
     * tip rounding is a tenth of the corner radius, which softens the arrow point without
     * flattening it.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // 清理路径
        path.reset()

        // 以容器中心为箭头基准位置
        val centerX = (width / 2f)
        // 绘制气泡路径
        buildBubblePath(path, centerX, cornerRadius * 0.1f)

        canvas.drawPath(path, fillPaint) // 填充背景

        // 描边绘制
        if (strokeWidth > 0) {
            // The outline follows the same path as the fill and is drawn over it.
            canvas.drawPath(path, strokePaint)
        }
    }

    /**
     * Positions the single label here instead of using FrameLayout's layout, so this method
     * controls both the gravity and the arrow strip.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        textView?.apply {
            val arrowSpace = arrowHeight.toInt()
            // Height left for text below the arrow strip; the label is vertically centered within
            // it.
            val availableHeight = this@ArrowBubbleView.height - arrowSpace
            val measuredW = measuredWidth
            val measuredH = measuredHeight

            // 根据文字宽度决定gravity
            if (measuredW <= minTextWidth) {
                // Labels no wider than the minimum center their text inside the enforced minimum
                // width; wider ones start-align.
                gravity = Gravity.CENTER  // 宽度不超过min时水平垂直居中
            } else {
                gravity = Gravity.START  // 超过时左对齐
            }

            // Centers the label horizontally; for example, width 60 with a 40px label gives left
            // 10.
            val textLeft = (this@ArrowBubbleView.width - measuredW) / 2
            val textTop = arrowSpace + (availableHeight - measuredH) / 2

            layout(textLeft, textTop, textLeft + measuredW, textTop + measuredH)
        }

        // A new arrow offset is only needed when the size or position changes.
        if (changed) updateArrowPosition()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super measures the label plus padding, and the arrow height is then added on top so the
        // body keeps its full height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val arrowheight = arrowHeight.toInt()
        setMeasuredDimension(measuredWidth, measuredHeight + arrowheight)
    }

    /**
     * The dp value is converted to pixels; the new width also moves the bubble edges inward on the
     * next draw.
     */
    fun setStroke(@ColorInt color: Int, dp: Float): ArrowBubbleView {
        strokeColor = color
        strokePaint.color = color
        strokeWidth = DisplayUtils.dpToPxFloat(context, dp)
        strokePaint.strokeWidth = strokeWidth

        return this
    }

    fun setFillColor(@ColorInt color: Int): ArrowBubbleView {
        fillColor = color
        fillPaint.color = color

        return this
    }

    fun setTextColor(@ColorInt color: Int): ArrowBubbleView {
        _textColor = color
        textView?.setTextColor(color)
        return this
    }

    /**
     * Both paints start from the field defaults; the setters later update each paint and its field
     * together.
     */
    private fun initPaints() {
        // 填充画笔
        fillPaint.color = fillColor
        fillPaint.style = Paint.Style.FILL
        fillPaint.strokeJoin = Paint.Join.ROUND
        fillPaint.strokeCap = Paint.Cap.ROUND

        // 描边画笔
        strokePaint.color = strokeColor
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = strokeWidth
        strokePaint.strokeJoin = Paint.Join.ROUND
        strokePaint.strokeCap = Paint.Cap.ROUND
    }

    /**
     * 构建气泡路径
     */
    @SuppressLint("DrawAllocation")
    private fun buildBubblePath(path: Path, centerX: Float, arrowTipRadius: Float) {
        // 预计算常用坐标值
        val bubbleLeft = 0f + strokeWidth
        // The outline runs clockwise from the top-left corner: along the top edge to the arrow, up
        // to the tip at y = 0, back down, then around the right, bottom and left sides. Each
        // corner is a quadratic curve whose control point is the square corner.
        val bubbleRight = width.toFloat() - strokeWidth
        val bubbleBottom = height.toFloat() - strokeWidth
        // With the earlier example, 50 + 24 = 74, so at density 2 the arrow base spans 64 to 84.
        // The curves extend that base by a corner radius on each side.
        val actualArrowCenterX = centerX + arrowOffset
        val arrowLeft = actualArrowCenterX - arrowWidth / 2f
        val arrowRight = actualArrowCenterX + arrowWidth / 2f
        // The top edge sits at arrowHeight, so the arrow fills exactly the strip that onMeasure
        // added.
        val bubbleTop = arrowHeight

        // 开始构建路径
        path.reset()

        //起始点（气泡上边缘左侧）
        path.moveTo(bubbleLeft + cornerRadius, bubbleTop)

        //气泡上边缘直线到箭头左侧点
        path.lineTo(arrowLeft - cornerRadius, bubbleTop)
        // Debug output of the computed path coordinates; it has no effect on the drawing.
        DevUtil.d("drawTopArrowBubble", "bubbleLeft + cornerRadiusPx = ${bubbleLeft + cornerRadius}  bubbleTop = $bubbleTop")
        DevUtil.d("drawTopArrowBubble", "arrowLeft - cornerRadiusPx = ${arrowLeft - cornerRadius}  bubbleTop = $bubbleTop")

        //绘制箭头左侧部分（贝塞尔曲线）
        path.quadTo(
                arrowLeft, bubbleTop,  // 控制点
                arrowLeft + arrowTipRadius, bubbleTop - arrowTipRadius // 终点
        )
        DevUtil.d("drawTopArrowBubble", "arrowLeft = $arrowLeft  bubbleTop = $bubbleTop. arrowLeft + arrowTipRadius = ${arrowLeft + arrowTipRadius}. ${bubbleTop - arrowTipRadius}")

        //绘制左侧斜坡到顶点
        path.quadTo(
                actualArrowCenterX - arrowTipRadius, bubbleTop - arrowHeight, // 控制点
                actualArrowCenterX, bubbleTop - arrowHeight // 顶点
        )
        val actualArrowCenterX1 = actualArrowCenterX
        val actualArrowCenterX2 = actualArrowCenterX - arrowTipRadius
        DevUtil.d("drawTopArrowBubble", "actualArrowCenterX - arrowTipRadius = $actualArrowCenterX2  bubbleTop - arrowHeightPx = ${bubbleTop - arrowHeight}. actualArrowCenterX = $actualArrowCenterX1. bubbleTop - arrowHeightPx = ${bubbleTop - arrowHeight}")

        //绘制右侧斜坡
        path.quadTo(
                actualArrowCenterX + arrowTipRadius, bubbleTop - arrowHeight, // 控制点
                arrowRight - arrowTipRadius, bubbleTop - arrowTipRadius // 终点
        )
        DevUtil.d("drawTopArrowBubble", "actualArrowCenterX + arrowTipRadius = ${actualArrowCenterX + arrowTipRadius}  bubbleTop - arrowHeightPx = ${bubbleTop - arrowHeight}. arrowRight - arrowTipRadius = ${arrowRight - arrowTipRadius}. bubbleTop - arrowTipRadius = ${bubbleTop - arrowTipRadius}")

        //绘制箭头右侧部分（贝塞尔曲线）
        path.quadTo(
                arrowRight, bubbleTop, // 控制点
                arrowRight + cornerRadius, bubbleTop // 终点
        )
        DevUtil.d("drawTopArrowBubble", "arrowRight = $arrowRight  bubbleTop = $bubbleTop. arrowRight + cornerRadiusPx = ${arrowRight + cornerRadius}. bubbleTop = $bubbleTop")

        //气泡上边缘直线到右上角
        path.lineTo(bubbleRight - cornerRadius, bubbleTop)

        //右上角圆角
        path.quadTo(
                bubbleRight, bubbleTop,
                bubbleRight, bubbleTop + cornerRadius
        )

        //右侧直线
        path.lineTo(bubbleRight, bubbleBottom - cornerRadius)

        //右下角圆角
        path.quadTo(
                bubbleRight, bubbleBottom,
                bubbleRight - cornerRadius, bubbleBottom
        )

        //底部直线
        path.lineTo(bubbleLeft + cornerRadius, bubbleBottom)

        //左下角圆角
        path.quadTo(
                bubbleLeft, bubbleBottom,
                bubbleLeft, bubbleBottom - cornerRadius
        )

        //左侧直线
        path.lineTo(bubbleLeft, bubbleTop + cornerRadius)

        //左上角圆角
        path.quadTo(
                bubbleLeft, bubbleTop,
                bubbleLeft + cornerRadius, bubbleTop
        )

        //路径闭合
        path.close()
    }

    /**
     * The label's minimum width is minTextWidth minus the TextView's own padding, read here before
     * any padding is set. The gravity starts as START, and onLayout overrides it.
     */
    fun initTextView() {
        val view = TextView(context).apply {
            setTextColor(_textColor)
            textSize = this@ArrowBubbleView.textSize
            typeface = Typeface.defaultFromStyle(textStyle)
            gravity = Gravity.START
            layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            )
            val paddingLeft = paddingLeft
            val paddingRight = paddingRight
            val maxWidth = minTextWidth - paddingLeft - paddingRight
            setMinWidth(maxWidth.toInt())  //最小宽度，单位像素（px）

        }
        textView = view
        addView(view)
    }

    // 设置文字
    fun setText(text: String?): ArrowBubbleView {
        // Parses the text as HTML in compact mode so simple markup renders styled; null clears the
        // label.
        textView?.text = if (text != null) HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT) else null
        return this
    }

    // 获取文字
    fun getText(): String? {
        // Returns the rendered plain text, so any markup passed to setText does not come back.
        return textView?.text?.toString()
    }

    /**
     * Posts a fresh arrow-offset computation each time the view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateArrowPosition()
    }

    /**
     * Releases the stored target reference on detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        targetView = null
    }

    /**
     * Stores the target and posts a new arrow-offset computation.
     */
    fun setTargetView(target: View) {
        targetView = target
        updateArrowPosition()
    }

    companion object
}
