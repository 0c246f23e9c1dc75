package com.velvafen.mobile.delivery.newprocess.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.process.view.ProcessRefreshCallback
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.newprocess.ActionTemplateBean
import com.velvafen.mobile.delivery.pojo.newprocess.VerifyDetail
import com.velvafen.mobile.delivery.pojo.newprocess.VerifyRegion

/**
 * The condition block of a process page: it shows the template's verify region, the success text
 * once the condition is met and the fail text (in the fail colour) while it is not.
 */
class ConditionTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val titleView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
    }
    private val descView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        setTextColor(ContextCompat.getColor(context, R.color.color_333333))
    }

    private var verifyRegion: VerifyRegion? = null
    private var failColorRes: Int = R.color.red_ff3729
    private var tracker: ProcessRefreshCallback? = null

    init {
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleView)
            addView(descView)
        }
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setupContent(templateBean: ActionTemplateBean, failColorRes: Int, tracker: ProcessRefreshCallback? = null) {
        this.failColorRes = failColorRes
        setupContent(templateBean, tracker)
    }

    fun setupContent(templateBean: ActionTemplateBean, tracker: ProcessRefreshCallback?) {
        this.tracker = tracker
        verifyRegion = templateBean.showTemplate?.verifyRegion
        visibility = if (verifyRegion == null) View.GONE else View.VISIBLE
    }

    /** Shows the success text when [passed], otherwise the fail text. */
    fun showResult(passed: Boolean) {
        val region = verifyRegion ?: return
        val detail: VerifyDetail? = if (passed) region.success else region.fail
        if (detail == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        titleView.text = detail.title
        titleView.setTextColor(ContextCompat.getColor(context, if (passed) R.color.green_00bb6f else failColorRes))
        descView.text = detail.desc
        descView.visibility = if (detail.desc.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
