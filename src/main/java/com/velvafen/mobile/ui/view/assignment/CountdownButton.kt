/*
 * Renders a two-line button: a label, optionally led by an 18 dp icon, over a line with the
 * seconds left and a tip. It registers itself with the shared CountdownManager under a task id and
 * rebuilds its styled text on each tick, which arrives on the main thread. When the task ends, it
 * redraws a single line and notifies its OnCountdownEndListener. The setters store text, colors
 * and sizes that updateText reads, and only setFirstLineText redraws at once.
 */
package com.velvafen.mobile.ui.view.assignment

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.velvafen.mobile.ui.view.assignment.CountdownManager.CountdownTask

// 倒计时按钮
class CountdownButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int =0
) : AppCompatButton(context, attrs, defStyleAttr),CountdownManager.CountdownListener{

    private val countdownManager = CountdownManager.getInstance()
    /**
     * Stays -1 until a start method runs. Reassigning it makes callbacks from tasks registered
     * under an earlier id be ignored.
     */
    private var taskId: Long = -1
    private var listener: OnCountdownEndListener? = null

    // 文字部分，可由外部设置
    private var firstLineText: String = ""
    private var secondLineTipText: String = ""

    // 样式参数，允许外部设置
    private var leftImageRes:Int?=null
    private var firstLineColor: Int = Color.parseColor("#666666")
    private var countdownColor: Int = Color.parseColor("#FF8D0A")
    private var secondLineColor: Int = Color.parseColor("#999999")

    /**
     * These values are dp, because every AbsoluteSizeSpan below is built with dip = true.
     */
    private var firstLineTextSize: Int = 16
    private var countdownTextSize: Int=12
    private var secondLineTextSize: Int = 12

    init {
        gravity = Gravity.CENTER
    }
    /**
     * Converts dp to pixels using the display density; only the icon bounds use it.
     */
    fun dpToPx(context: Context, dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
    }
    /**
     * The manager does not register ends less than one second away, so no tick arrives and the
     * text stays as it was. When isHaveOtherDetailCount is false, older LIST tasks for this id are
     * dropped first.
     */
    fun startListCountdown(endtimestamp: Long,taskId: Long,isHaveOtherDetailCount:Boolean){
        this.taskId = taskId
        countdownManager.addTask(taskId,endtimestamp,this, CountdownTask.TaskType.LIST,isHaveOtherDetailCount)
    }

    /**
     * Works like startListCountdown but tags the task DETAILS, so each type can be replaced or
     * removed separately under the same id.
     */
    fun startDetailsCountdown(endtimestamp: Long,taskId: Long,isHaveOtherDetailCount:Boolean){
        this.taskId = taskId
        countdownManager.addTask(taskId,endtimestamp,this, CountdownTask.TaskType.DETAILS,isHaveOtherDetailCount)
    }

    override fun onCountdownTick(taskId: Long, timeRemaining: Long) {
        // The manager keeps calling this listener for any task registered under an earlier id
        // until that task ends, so this check drops those ticks.
        if (taskId == this.taskId) {
            updateText(timeRemaining)
        }
    }
    /**
     * Rebuilds the whole label on each call. A negative timeRemaining, the default, gives the
     * one-line end state; zero or more adds the countdown line. A hidden button keeps its old text
     * until it is updated while visible.
     */
    fun updateText(timeRemaining: Long=-1) {
        if(visibility !=VISIBLE) return
        val spannable = SpannableStringBuilder()
        var start = 0
        // A space at index 0 holds the icon, so every text span is shifted by start = 1.
        leftImageRes?.let {
            spannable.append(" ")
            ContextCompat.getDrawable(context, it)?.let { drawable ->
                val sizeInPx = dpToPx(context, 18f).toInt()
                drawable.setBounds(0, 0, sizeInPx, dpToPx(context, 18f).toInt())
                // DynamicDrawableSpan.ALIGN_CENTER exists only from API 29, so older versions
                // align the icon to the bottom.
                val imageSpan = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER)
                } else {
                    ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM) // 回退
                }
                spannable.setSpan(
                    imageSpan,
                    0, 1, // 占位符范围
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            start = 1
        }

        // 第一行文字
        spannable.append(firstLineText + "\n")
        spannable.setSpan(
            ForegroundColorSpan(firstLineColor),
            start,
            start + firstLineText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            AbsoluteSizeSpan(firstLineTextSize, true),
            start,
            start + firstLineText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Example: with an icon and firstLineText "Claim", the text so far is " Claim\n", so
        // secondStart is 5 + 1 + 1 = 7. At 12 seconds, "12 秒" spans 7 to 11, and the tip runs from
        // 11 to the end.
        if(timeRemaining>=0){
            // 第二行文字：秒 + 提示
            val timePart = "$timeRemaining 秒"
            val tipPart = secondLineTipText
            val secondLine = timePart + tipPart

            val secondStart = firstLineText.length + 1 + start

            // 秒数部分
            val secondTimeEnd = secondStart + timePart.length
            spannable.append(secondLine)
            // 秒数部分样式
            spannable.setSpan(
                ForegroundColorSpan(countdownColor),
                secondStart,
                secondTimeEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                AbsoluteSizeSpan(countdownTextSize, true),
                secondStart,
                secondTimeEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 提示部分样式
            spannable.setSpan(
                ForegroundColorSpan(secondLineColor),
                secondTimeEnd,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                AbsoluteSizeSpan(secondLineTextSize, true),
                secondTimeEnd,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }else{
            // The end state is rebuilt without the trailing newline, so no empty second line
            // remains.
            spannable.clear() // 清空


            leftImageRes?.let {
                spannable.append(" ")
                ContextCompat.getDrawable(context, it)?.let { drawable ->
                    val sizeInPx = dpToPx(context, 18f).toInt()
                    drawable.setBounds(0, 0, sizeInPx, dpToPx(context, 18f).toInt())
                    val imageSpan = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER)
                    } else {
                        ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM) // 回退
                    }
                    spannable.setSpan(
                        imageSpan,
                        0, 1, // 占位符范围
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                start = 1
            }
            spannable.append(firstLineText)
            spannable.setSpan(
                ForegroundColorSpan(firstLineColor),
                start,
                start+ firstLineText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                AbsoluteSizeSpan(firstLineTextSize, true),
                start,
                start+ firstLineText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        text = spannable
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onCountdownEnd(taskId: Long) {
        // Uses the same id check that ticks use.
        if (taskId != this.taskId) return
        // The default -1 leaves only the icon and the first line, and this is drawn before the
        // listener is told.
        updateText()
        listener?.onCountdownEnd(taskId)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    // 设置倒计时结束监听器
    fun setCountdownListener(listener: OnCountdownEndListener) {
        // Only one listener is held; a new call replaces the previous one.
        this.listener = listener
    }

    // 外部设置第字体大小、颜色
    fun setCountdownTextSize(  color: Int? = null, size: Int? = null) {
         countdownColor=color?:countdownColor
        countdownTextSize=size?:countdownTextSize
    }

    // 外部设置第一行文字
    fun setFirstLineText(text: String, color: Int? = null, size: Int? = null) {
        firstLineText = text
        firstLineColor = color ?: firstLineColor
        firstLineTextSize = size ?: firstLineTextSize
        updateText()
    }

    // 外部设置第二行提示文字
    fun setSecondLineTipText(text: String, color: Int? = null, size: Int? = null) {
        // Does not redraw, so the new tip appears on the next tick.
        secondLineTipText = text
        secondLineColor = color ?: secondLineColor
        secondLineTextSize = size ?: secondLineTextSize
    }
    /**
     * Null removes the icon; the change shows at the next redraw.
     */
    fun setFirstTextLeftImage(imageRes: Int?) {
        leftImageRes=imageRes
    }

    interface OnCountdownEndListener {
        fun onCountdownEnd(taskId: Long)
    }
}
