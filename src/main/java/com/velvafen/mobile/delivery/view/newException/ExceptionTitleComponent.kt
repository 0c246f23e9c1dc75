package com.velvafen.mobile.delivery.view.newException

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog.value.BooleanCallback
import app.exception.binding.view.ExceptionSubmitView
import com.velvafen.mobile.delivery.pojo.exception.ConditionList
import com.velvafen.mobile.delivery.pojo.exception.ExceptionDetailModel
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportSubmitModel

/**
 * Head section of an exception report: the reason title, its content, how often it was reported
 * and the report conditions. A condition that requires validation and has status 0 is unmet; the
 * report can be submitted only when none is unmet, which the listener hears on every detail.
 */
class ExceptionTitleComponent(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context!!, attrs), ExceptionSubmitView {

    private val titleView = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f) }
    private val contentView = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f) }
    private val timesView = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f) }
    private val conditionsView = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f) }

    private var conditions: List<ConditionList> = emptyList()
    private var listener: BooleanCallback? = null

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(contentView)
        addView(timesView)
        addView(conditionsView)
    }

    fun setListener(listener: BooleanCallback) {
        this.listener = listener
    }

    override fun onSubmit(submitModel: ExceptionReportSubmitModel) {
    }

    override fun canSubmit(): Boolean = firstUnmet() == null

    override fun getErrorMessage(): String? = firstUnmet()?.name

    override fun onDetailChanged(detailModel: ExceptionDetailModel) {
        show(titleView, detailModel.title)
        show(contentView, detailModel.content)
        show(timesView, detailModel.reportTimesDescribe)
        conditions = detailModel.conditionList.orEmpty()
        show(conditionsView, conditions.joinToString("\n") { (if (it.status == 0) "✗ " else "✓ ") + it.name.orEmpty() })
        listener?.onResult(canSubmit())
    }

    private fun firstUnmet(): ConditionList? = conditions.firstOrNull { it.validationRequired == true && it.status == 0 }

    private fun show(view: TextView, text: String?) {
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
