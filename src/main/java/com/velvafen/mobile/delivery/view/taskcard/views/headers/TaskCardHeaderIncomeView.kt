/*
 * Draws a task card's income header: an expected score, a total income amount with optional HTML
 * detail, and a finish-time text shown either in a normal slot or in a top slot. setOnceTime
 * stores the time in onceTime, and a posted task then shows it in the normal slot. After the next
 * layout pass, if the text wrapped past one line, the task moves it to the top slot instead.
 * hideOnceTimeView and showOnceTimeView read onceTime when they run, so the text shown is the
 * latest one set, not the one present when the task was posted.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.headers

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import app.ui.binding.TaskCardIncomeHeaderBinding
import app.util3.DisplayUtils
import com.velvafen.mobile.delivery.pojo.v2.ExpectDadaScoreVo
import com.pelbeza.commons.tools.DevUtil

class TaskCardHeaderIncomeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    val binding = TaskCardIncomeHeaderBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Shared by both slots; only setOnceTime writes it.
     */
    private var onceTime: String? = null

    private fun updateOnceTimeLayout(taskId: Long) {
        // 添加一个后置任务，确保在布局刷新后再执行测量逻辑
        post {
            binding.tvOnceTimeNormal.apply {
                showOnceTimeView(this, taskId)

                // The listener removes itself on its first call, so the wrap check runs once per
                // update; without that it would fire on every later layout and switch slots again.
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // Example: a time that fits on one line gives lineCount 1 and stays in the
                        // normal slot; one that needs two lines gives 2 and moves to the top slot.
                        val isWrapped = lineCount > 1
                        DevUtil.d("dev-trace--->", "onGlobalLayout-isWrapped：$isWrapped -start")
                        if (isWrapped) {
                            hideOnceTimeView(this@apply!!, taskId)
                            binding.tvOnceTimeTop.let {
                                showOnceTimeView(it, taskId)
                            }
                        } else {
                            binding.tvOnceTimeTop.let {
                                hideOnceTimeView(it, taskId)
                            }
                            showOnceTimeView(this@apply, taskId)
                        }

                        DevUtil.d("dev-trace--->", "onGlobalLayout--end")
                    }
                })
            }
        }
    }

    /**
     * 隐藏文本视图
     * @param taskId 订单id
     */
    private fun hideOnceTimeView(textView: TextView, taskId: Long) {
        if (textView.height > 0) {
            // 如果布局高度不为0未隐藏，则清空文本和设置高度为0
            textView.apply {
                text = ""
                // Setting the height to 0 and reassigning layoutParams, which requests a new
                // layout, collapses the slot; showOnceTimeView undoes this by checking for exactly
                // this 0.
                layoutParams.height = 0
                layoutParams = layoutParams
                if (!onceTime.isNullOrEmpty()) {
                    DevUtil.d("dev-trace--->", "hideOnceTimeLayout1: $onceTime, taskId: $taskId")
                }
            }
        }
        // 始终确保文本视图处于隐藏状态
        textView.visibility = View.GONE

        if (!onceTime.isNullOrEmpty()) {
            DevUtil.d("dev-trace--->", "hideOnceTimeLayout2: $onceTime, taskId: $taskId")
        }
    }

    /**
     * 显示文本视图
     * @param taskId 订单id
     */
    private fun showOnceTimeView(textView: TextView, taskId: Long) {
        // Only a height of exactly 0, as set by hideOnceTimeView, is restored to WRAP_CONTENT;
        // other fixed heights are kept.
        if (textView.layoutParams.height == 0) {
            // 如果布局高度为0，则恢复为自适应高度并重新设置布局参数
            textView.apply {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams = layoutParams
                if (!onceTime.isNullOrEmpty()) {
                    DevUtil.d("dev-trace--->", "showOnceTimeLayout1: $onceTime, taskId: $taskId")
                }
            }
        }

        // 始终确保文本处于正确内容，并显示出来
        textView.apply {
            text = onceTime
            visibility = View.VISIBLE
            if (!onceTime.isNullOrEmpty()) {
                DevUtil.d("dev-trace--->", "showOnceTimeLayout2: $onceTime, taskId: $taskId")
            }
        }
    }

    fun setExpectScore(expectDada: ExpectDadaScoreVo?) {
        binding.exponentialScoreView.let {
            // The style is applied before bindScore: red text, 10sp converted to pixels, bold.
            it.setTextStyle("#FF0400", DisplayUtils.spToPx(10f, context), Typeface.DEFAULT_BOLD)
            it.bindScore(expectDada)
        }
    }

    fun setOnceTime(maxFinishTime: String?, taskId: Long) {
        onceTime = maxFinishTime
        if (maxFinishTime.isNullOrEmpty()) {
            hideOnceTimeView(binding.tvOnceTimeNormal, taskId)
            // An empty time hides both slots at once, with no wait for layout.
            hideOnceTimeView(binding.tvOnceTimeTop, taskId)
        } else {
            DevUtil.d("dev-trace--->", "setOnceTime: $maxFinishTime, taskId: $taskId---start")
            updateOnceTimeLayout(taskId)
        }
    }

    fun setTotalEarnings(earnings: String?) {
        if (earnings.isNullOrEmpty()) {
            binding.groupIncomeAmount.visibility = View.GONE
            // Empty earnings also hide the detail, but non-empty earnings do not show it; call
            // setTotalEarningsDetail after this so the detail is not hidden again.
            binding.tvIncomeDetail.visibility = View.GONE
        } else {
            binding.groupIncomeAmount.visibility = View.VISIBLE
            binding.tvIncome.text = earnings
        }
    }

    fun setTotalEarningsDetail(earningDetail: String?) {
        if (earningDetail.isNullOrEmpty()) {
            binding.tvIncomeDetail.visibility = View.GONE
        } else {
            binding.tvIncomeDetail.visibility = View.VISIBLE
            // The detail is parsed as HTML in compact mode, so markup in the string styles the
            // text.
            binding.tvIncomeDetail.text = HtmlCompat.fromHtml(earningDetail, HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
    }
}
