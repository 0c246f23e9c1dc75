/*
 * Shows an order's remark card: an optional prepay or help-buy amount line above an HTML remark
 * that can be folded to a set number of lines, or a transfer remark in its place. setOrderRemark
 * builds the prepay text and colors, converts the remark HTML with an optional "备注更新" label, and,
 * when remote config allows, swaps URL spans for JumpUrlSpan links driven by
 * SpanClickMovementMethod. The line count needs a measured width, so it then posts a
 * RemarkLayoutRunnable that measures with StaticLayout, shows or hides the arrow and applies the
 * saved expand state. That state lives on the order's appLocalExtendOrderInfo; updateExpandState
 * and collapseRemark flip it, and onSizeChanged rebinds when the width changes.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.centers

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ReplacementSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.AppLocalExtendOrderInfo
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.pelbeza.commons.view.DDToast

import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import app.navigation.RouteNavigator
import app.ui.binding.TaskCardRemarkBinding
import app.core.click.ClickGuard
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.RemoteConfig

/**
 * TaskCard 订单备注视图
 *
 * 负责显示订单备注、代付信息和转单备注
 */
class TaskCardOrderRemarkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this FrameLayout;
     * binding.root takes setCardBackgroundColor, and the bind methods recolor it per case.
     */
    private val binding = TaskCardRemarkBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Last order given to setOrderRemark, kept so onSizeChanged can replay the bind and
     * collapseRemark can clear its state; stays null if only setTransferRemarkInfo has run.
     */
    private var order: BaseOrder? = null
    /**
     * These two keep the defaults until the first setOrderRemark and then hold its arguments, so a
     * width change rebinds with the same values.
     */
    private var remarkMaxLines = 2
    private var remarkClickable = true
    /**
     * The runnable posted by the latest bind; held so the next bind can cancel it before it
     * applies a previous order's line count and expand state.
     */
    private var remarkLayoutRunnable: RemarkLayoutRunnable? = null
    /**
     * Read once when the view is created: a config value of 1, also the default when the key is
     * missing, turns remark URLs into tappable links; any other value shows them as plain text.
     */
    private val jumpToWebviewEnabled: Boolean =
        RemoteConfig.getInt("a_remark_support_jump_to_webview_open", 1) == 1

    /**
     * 设置订单备注
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setOrderRemark(order: BaseOrder, remarkMaxLines: Int, remarkClickable: Boolean) {
        this.order = order
        this.remarkMaxLines = remarkMaxLines
        this.remarkClickable = remarkClickable
        // The runnable was posted to tvRemarkDetailTemp, so it must be removed from that same
        // view.
        remarkLayoutRunnable?.let { binding.tvRemarkDetailTemp.removeCallbacks(it) }
        remarkLayoutRunnable = null

        // 处理代付信息
        val prepayBuilder = StringBuilder()
        // For an order_value of 15, the line reads the chosen prefix followed by "15元".
        if (hasPrepayValue(order)) {
            val prefix = if (order.isHelpBuyOrder) {
                AppContextHolder.context.getString(R.string.help_my_buy)
            } else {
                AppContextHolder.context.getString(R.string.pre_pay)
            }
            prepayBuilder.append(prefix)
            prepayBuilder.append(order.order_value)
            prepayBuilder.append("元")
        }
        val prepayInfo = prepayBuilder.toString()

        // With neither remark nor prepay text the whole card is hidden and no runnable is posted;
        // the child views keep whatever an earlier bind set.
        if (TextUtils.isEmpty(order.order_rich_info) && TextUtils.isEmpty(prepayInfo)) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        // No prepay line gives the orange card with brown text; with a prepay line the card turns
        // light gray and the remark text dark gray.
        if (TextUtils.isEmpty(prepayInfo)) {
            binding.ivPrepayIcon.visibility = View.GONE
            binding.tvPrepayContent.visibility = View.GONE
            binding.tvRemarkDetail.setTextColor(
                ContextCompat.getColor(
                    AppContextHolder.context,
                    R.color.color_5C2E00
                )
            )
            binding.root.setCardBackgroundColor(
                ContextCompat.getColor(
                    AppContextHolder.context,
                    R.color.orange_fff3e6
                )
            )
        } else {
            binding.ivPrepayIcon.visibility = View.VISIBLE
            binding.tvPrepayContent.visibility = View.VISIBLE
            binding.tvPrepayContent.text = prepayInfo
            binding.tvRemarkDetail.setTextColor(
                ContextCompat.getColor(
                    AppContextHolder.context,
                    R.color.color_333333
                )
            )
            binding.root.setCardBackgroundColor(
                ContextCompat.getColor(
                    AppContextHolder.context,
                    R.color.white_f8f8f8
                )
            )
        }

        // 处理备注信息和折叠功能
        if (TextUtils.isEmpty(order.order_rich_info)) {
            // The arrow angle is reset here so a later bind with remark text starts from the
            // collapsed angle.
            binding.llRemarkContainer.visibility = View.GONE
            binding.ivRemarkArrow.visibility = View.GONE
            binding.ivRemarkArrow.rotation = 0f
        } else {
            val spanned = buildRemarkText(order)

            // Plain mode clears any movement method and touch listener left by an earlier
            // link-mode bind; URL spans stay styled but nothing reacts to taps on them.
            if (!jumpToWebviewEnabled) {
                // 默认模式：纯展示文本
                binding.tvRemarkDetail.movementMethod = null
                binding.tvRemarkDetail.setOnTouchListener(null)
                binding.tvRemarkDetail.isClickable = false
                binding.tvRemarkDetail.isLongClickable = false
                binding.tvRemarkDetail.isFocusable = false
                binding.tvRemarkDetail.text = spanned
            } else {
                // 可跳转模式：设置可点击文字
                try {
                    // The copy is a mutable Spannable, as removeSpan and setSpan need one.
                    val linkedText = SpannableString(spanned)
                    // All URL spans are gathered first, before the loop changes the span set.
                    val urlSpans = linkedText.getSpans(0, linkedText.length, URLSpan::class.java)

                    // 为每个URL span设置高亮和点击事件
                    for (urlSpan in urlSpans) {
                        // Bounds are read before removeSpan, since a removed span no longer
                        // reports its start and end.
                        val start = linkedText.getSpanStart(urlSpan)
                        val end = linkedText.getSpanEnd(urlSpan)
                        val url = urlSpan.url

                        // 移除原始的URLSpan
                        linkedText.removeSpan(urlSpan)

                        // 设置新的跳转Span（颜色#008CFF，无下划线）
                        linkedText.setSpan(
                            JumpUrlSpan(url, this, linkedText),
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    binding.tvRemarkDetail.text = linkedText

                    // 设置高亮颜色，避免点击时显示蓝色高亮
                    binding.tvRemarkDetail.movementMethod = SpanClickMovementMethod()
                    binding.tvRemarkDetail.highlightColor = Color.TRANSPARENT
                    binding.tvRemarkDetail.isClickable = false
                    binding.tvRemarkDetail.isLongClickable = false
                    binding.tvRemarkDetail.isFocusable = false
                    // 不消费触摸事件
                    binding.tvRemarkDetail.setOnTouchListener { _, _ ->
                        false // 返回false让TextView处理点击事件
                    }
                    // 确保备注区域可以点击以触发展开/折叠
                    binding.llRemarkContainer.isClickable = true
                    binding.llRemarkContainer.isFocusable = true
                } catch (e: Exception) {
                    // 如果处理失败，fallback到纯展示文本
                    binding.tvRemarkDetail.movementMethod = null
                    binding.tvRemarkDetail.setOnTouchListener(null)
                    binding.tvRemarkDetail.isClickable = false
                    binding.tvRemarkDetail.isLongClickable = false
                    binding.tvRemarkDetail.isFocusable = false
                    binding.tvRemarkDetail.text = spanned
                    // 确保备注区域可以点击以触发展开/折叠
                    binding.llRemarkContainer.isClickable = true
                    binding.llRemarkContainer.isFocusable = true
                }
            }

            // The runnable captures spanned, the flags and the order at call time. If
            // setOrderRemark runs again before it fires, the pending runnable is removed first.
            val runnable = RemarkLayoutRunnable(spanned, remarkClickable, remarkMaxLines, order)
            remarkLayoutRunnable = runnable
            // Posted to tvRemarkDetailTemp so it runs after a layout pass, once that view has a
            // width; the StaticLayout built in the runnable wraps at that width.
            binding.tvRemarkDetailTemp.post(runnable)
        }
    }

    /**
     * 构建备注文本
     * 如果订单备注有更新，则在前面添加“备注更新”标签
     */
    private fun buildRemarkText(order: BaseOrder): Spanned {
        // A null remark is read as an empty string.
        val baseRemarkText = HtmlCompat.fromHtml(order.order_rich_info ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
        
        // The label is added only when the config switch is not closed and the order is flagged as
        // having a changed remark.
        if (!ConfigKeys.isDeliveryPreferenceOptimizeClosed() && order.isRemarkChanged) {
            val builder = SpannableStringBuilder()
            val remarkUpdateText = "备注更新"
            val spannableLabel = SpannableString(remarkUpdateText)
            
            // 创建带背景色的圆角矩形 span
            val remarkUpdateSpan = RoundedBackgroundSpan(
                backgroundColor = Color.parseColor("#FF3729"),
                textColor = Color.WHITE,
                cornerRadius = dpToPx(2f),
                horizontalPadding = dpToPx(4f),
                verticalPadding = dpToPx(1f)
            )
            
            // The span covers all four label characters, so the ReplacementSpan draws them as one
            // pill; the space appended next separates it from the remark.
            spannableLabel.setSpan(remarkUpdateSpan, 0, spannableLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            
            builder.append(spannableLabel)
            builder.append(" ")
            builder.append(baseRemarkText)
            
            return builder
        }
        return baseRemarkText
    }
    
    /**
     * dp 转 px
     */
    private fun dpToPx(dp: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel: 1dp at density 2.75 is 3.25,
        // giving 3px, and 2dp at density 3 gives 6px.
        val density = resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    /**
     * 检查是否有代付信息
     */
    fun hasPrepayValue(order: BaseOrder): Boolean {
        // Both parts must hold: help-buy or prepay flag, and a positive order_value; a zero or
        // negative value gives no prepay line.
        return ((order.isHelpBuyOrder || order.isPrepay) && order.order_value > 0)
    }

    /**
     * 设置转单备注信息
     */
    fun setTransferRemarkInfo(remarkData: String?) {
        // Fixes the remark at 2 lines and recolors the card, but leaves the prepay views, arrow
        // and movement method as earlier binds left them.
        if (TextUtils.isEmpty(remarkData)) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        binding.tvRemarkDetail.maxLines = 2
        binding.tvRemarkDetail.text = HtmlCompat.fromHtml(remarkData ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
        binding.tvRemarkDetail.setTextColor(
            ContextCompat.getColor(
                AppContextHolder.context,
                R.color.color_5C2E00
            )
        )
        binding.root.setCardBackgroundColor(
            ContextCompat.getColor(
                AppContextHolder.context,
                R.color.orange_fff3e6
            )
        )
    }


    /**
     * 点击跳转处理的URL Span
     */
    private class JumpUrlSpan(
        private val url: String?,
        private val remarkView: TaskCardOrderRemarkView,
        private val spannable: SpannableString
    ) : ClickableSpan() {
        /**
         * A null URL does nothing. Only http or https links whose host passes isAllowedHost open
         * in the in-app web view; anything else, including a parse failure, shows the same toast.
         */
        override fun onClick(widget: View) {
            url?.let { urlString ->
                try {
                    val uri = Uri.parse(urlString)
                    // A URL with no host becomes an empty string, which isAllowedHost rejects.
                    val host = uri.host ?: ""
                    val isAllowedHost = remarkView.isAllowedHost(host)
                    val isHttpOrHttps = uri.scheme == "http" || uri.scheme == "https"
                    
                    if (isHttpOrHttps && isAllowedHost) {
                        // 使用 WebViewSimple 打开链接
                        RouteNavigator.openWebViewSimple(urlString)
                    } else {
                        DDToast.showMessage("该链接不支持跳转")
                    }
                } catch (e: Exception) {
                    // URL解析失败
                    DDToast.showMessage("该链接不支持跳转")
                }
            }
        }

        /**
         * Replaces ClickableSpan's default underline and link color with a fixed blue and no
         * underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            // 设置颜色，只设置字色，不设置底色，移除下划线（类似TextView的textColorLink效果）
            ds.isUnderlineText = false
            ds.color = Color.parseColor("#008CFF")
        }
    }

    /**
     * 判断host是否属于允许跳转的域名
     */
    private fun isAllowedHost(host: String?): Boolean {
        // The host must equal the fixed domain exactly or end with a dot plus it, so a subdomain
        // passes but a host that only starts with the domain does not; the comparison is
        // case-sensitive.
        if (host.isNullOrEmpty()) return false
        return host == "jd.com" || host.endsWith(".jd.com")
    }

    /**
     * 排除空白区域的自定义 MovementMethod
     * 确保只有点击到实际文字时才触发点击事件
     */
    class SpanClickMovementMethod : LinkMovementMethod() {
        /**
         * Only DOWN and UP are handled, and super is never called, so every other action returns
         * false and LinkMovementMethod's own handling never runs.
         */
        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            try {
                if (event.action == MotionEvent.ACTION_UP || 
                    event.action == MotionEvent.ACTION_DOWN) {
                    
                    // 获取触摸位置相对于 TextView 的坐标
                    val x = (event.x - widget.totalPaddingLeft + widget.scrollX).toInt()
                    val y = (event.y - widget.totalPaddingTop + widget.scrollY).toInt()
                    
                    val layout = widget.layout
                    if (layout != null) {
                        // getOffsetForHorizontal returns the nearest offset even for taps in blank
                        // space past a line's end, which may land on a span's last character; the
                        // range check below filters those taps out.
                        val line = layout.getLineForVertical(y)
                        // 使用水平坐标查找字符偏移
                        val off = layout.getOffsetForHorizontal(line, x.toFloat())
                        
                        // 获取该字符位置的所有ClickableSpan
                        val spans = buffer.getSpans(off, off, ClickableSpan::class.java)
                        if (spans.isNotEmpty()) {
                            // 检查触摸位置是否真的在Span的实际文字范围内
                            val span = spans[0]
                            val spanStart = buffer.getSpanStart(span)
                            val spanEnd = buffer.getSpanEnd(span)
                            
                            // 获取Span的实际渲染范围（考虑行边界）
                            val lineStart = layout.getLineStart(line)
                            val lineEnd = layout.getLineEnd(line)
                            val effectiveStart = maxOf(spanStart, lineStart)
                            val effectiveEnd = minOf(spanEnd, lineEnd)
                            
                            // 计算Span在水平方向上的渲染范围
                            val spanStartX = layout.getPrimaryHorizontal(effectiveStart)
                            val spanEndX = layout.getPrimaryHorizontal(effectiveEnd)
                            
                            // 只有当水平位置也在Span的渲染范围内时，才视为有效点击
                            if (x >= spanStartX && x <= spanEndX) {
                                // DOWN returns true to claim the gesture so the UP arrives here;
                                // the click fires only on UP.
                                if (event.action == MotionEvent.ACTION_UP) {
                                    span.onClick(widget)
                                }
                                return true
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // 如果计算过程中出现异常，忽略点击事件
                return false
            }
            return false
        }
    }

    /**
     * 圆角矩形背景 Span
     */
    class RoundedBackgroundSpan(
        private val backgroundColor: Int,
        private val textColor: Int,
        private val cornerRadius: Int,
        private val horizontalPadding: Int,
        private val verticalPadding: Int
    ) : ReplacementSpan() {
        
        /**
         * Draws a rounded box from ascent minus verticalPadding to descent plus verticalPadding
         * around the baseline, as wide as the text plus padding on both sides, then the text inset
         * by horizontalPadding. The paint's color and style are saved and restored so the rest of
         * the line draws with the original settings.
         */
        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            val originalColor = paint.color
            val originalStyle = paint.style
            
            val textWidth = paint.measureText(text, start, end)
            val rect = RectF(
                x,
                y + paint.fontMetrics.ascent - verticalPadding,
                x + textWidth + horizontalPadding * 2,
                y + paint.fontMetrics.descent + verticalPadding
            )
            
            // 绘制圆角矩形背景
            paint.color = backgroundColor
            paint.style = Paint.Style.FILL
            canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
            
            // 绘制文字
            paint.color = textColor
            canvas.drawText(text, start, end, x + horizontalPadding, y.toFloat(), paint)
            
            // 恢复原始画笔状态
            paint.color = originalColor
            paint.style = originalStyle
        }
        
        override fun getSize(
            paint: Paint,
            text: CharSequence,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            // Growing the font metrics by verticalPadding makes the line tall enough for the box.
            // The returned width is text plus twice horizontalPadding, truncated: at density 3,
            // 96px of text plus 12px each side gives 120.
            fm?.let {
                val originalFm = paint.fontMetricsInt
                it.ascent = originalFm.ascent - verticalPadding
                it.descent = originalFm.descent + verticalPadding
                it.top = originalFm.top - verticalPadding
                it.bottom = originalFm.bottom + verticalPadding
            }
            return (paint.measureText(text, start, end) + horizontalPadding * 2).toInt()
        }
    }

    /**
     * Measures the full remark with tvRemarkDetail's paint and no line limit to get its true line
     * count, then sets up the arrow, click listener and visible line count from it.
     */
    private inner class RemarkLayoutRunnable(
        private val spanned: Spanned,
        private val remarkClickable: Boolean,
        private val remarkMaxLines: Int,
        private val order: BaseOrder
    ) : Runnable {
        override fun run() {
            // API 23 and above use the builder; older versions use the constructor with normal
            // alignment, unit line spacing and no font padding.
            val layout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StaticLayout.Builder.obtain(
                    spanned,
                    0,
                    spanned.length,
                    binding.tvRemarkDetail.paint,
                    binding.tvRemarkDetailTemp.width
                ).build()
            } else {
                StaticLayout(
                    spanned,
                    0,
                    spanned.length,
                    binding.tvRemarkDetail.paint,
                    binding.tvRemarkDetailTemp.width,
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f,
                    0.0f,
                    false
                )
            }

            // With remarkMaxLines 2 and a clickable remark measuring 3 lines, the arrow and expand
            // listener are set up. At 2 lines the arrow is hidden, the container stops taking
            // clicks and the saved expanded flag is cleared, so a later longer remark starts
            // folded.
            if (remarkClickable && layout.lineCount > remarkMaxLines) {
                binding.ivRemarkArrow.visibility = View.VISIBLE
                binding.llRemarkContainer.setOnClickListener(ExpandClickListener())
            } else {
                binding.ivRemarkArrow.visibility = View.GONE
                binding.llRemarkContainer.isClickable = false
                order.appLocalExtendOrderInfo?.remarkIsExpand = false
            }

            if (order.appLocalExtendOrderInfo?.remarkIsExpand == true) {
                // 1000 lines acts as no limit for the expanded state.
                binding.tvRemarkDetail.maxLines = 1000
                binding.ivRemarkArrow.rotation = 180f
            } else {
                binding.tvRemarkDetail.maxLines = remarkMaxLines
                binding.ivRemarkArrow.rotation = 0f
            }
            // The remark block is shown only here, after measuring, so it never appears before its
            // line limit is set.
            binding.llRemarkContainer.visibility = View.VISIBLE
        }

        private inner class ExpandClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isDebounced(v)) return
                // 展开/收起状态埋点：即将展开为1，即将收起为0
                val expandStatus = if (order.appLocalExtendOrderInfo?.remarkIsExpand == true) 0 else 1
                // Logged before the toggle, so expandStatus describes the state the tap is about
                // to produce.
                AppLogSender.setRealTimeLog(
                    "1006552",
                    EventParams.of("orderId", order.id)
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .put("expandStatus", expandStatus)
                        .params
                )
                // Uses the line limit captured by this runnable, not the view's field.
                updateExpandState(order, remarkMaxLines)
            }
        }
    }

    /**
     * 更新展开状态
     */
    private fun updateExpandState(order: BaseOrder, remarkMaxLines: Int) {
        // The extra info is created on demand so the expand flag can be stored even on an order
        // that had none.
        if (order.appLocalExtendOrderInfo == null) {
            order.appLocalExtendOrderInfo = AppLocalExtendOrderInfo()
        }
        if (order.appLocalExtendOrderInfo?.remarkIsExpand == true) {
            // 收起
            binding.ivRemarkArrow.rotation = 0f
            binding.tvRemarkDetail.maxLines = remarkMaxLines
            order.appLocalExtendOrderInfo?.remarkIsExpand = false
        } else {
            // 展开
            binding.ivRemarkArrow.rotation = 180f
            binding.tvRemarkDetail.maxLines = 1000
            order.appLocalExtendOrderInfo?.remarkIsExpand = true
        }
    }

    /**
     * 折叠备注
     */
    fun collapseRemark() {
        // Only folds the text and resets the arrow angle; the arrow's visibility is unchanged, and
        // the saved flag is cleared only when an order with extra info is bound.
        binding.ivRemarkArrow.rotation = 0f
        binding.tvRemarkDetail.maxLines = remarkMaxLines
        order?.appLocalExtendOrderInfo?.remarkIsExpand = false
    }

    /**
     * 当视图宽度发生变化时，重新设置订单备注
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only width changes rebind; height changes, such as those caused by expanding, do not.
        if (w != oldw) {
            // Rebinding cancels any pending runnable and measures the line count again at the new
            // width.
            order?.let { setOrderRemark(it, remarkMaxLines, remarkClickable) }
        }
    }
}
