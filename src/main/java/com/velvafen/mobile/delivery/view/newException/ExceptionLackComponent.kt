/*
 * A form section where the rider enters a missing-goods quantity for an exception report. It
 * copies that number into the submit model and tells the check framework whether the section is
 * complete. onDetailChanged configures the section from the first detail model it receives. It
 * records whether input is required, marks the title with an asterisk when it is, and, when the
 * grayscale switch is on, either hides the section or shows it and sends text changes to the state
 * listener. onSubmit, canSubmit and getCheckState all read the same edit text, so each result
 * reflects whatever is typed at that moment.
 */
package com.velvafen.mobile.delivery.view.newException

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.exception.ExceptionDetailModel
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportSubmitModel
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.pelbeza.commons.view.DDToast
import app.core.rider.module.order.exception.process.check.CheckStateController
import app.exception.binding.view.ExceptionSubmitView
import app.util3.ViewUtils as ViewUtil
import androidx.core.widget.TextViewCompat

class ExceptionLackComponent(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context!!, attrs),
    ExceptionSubmitView,
    CheckStateController {
    /**
     * Set by the first onDetailChanged call; once it is non-null, later detail models are ignored.
     */
    private var detailModel: ExceptionDetailModel? = null
    /**
     * Taken from reportLackCount. When it is false, canSubmit accepts any input, including an
     * empty field.
     */
    private var validationRequired = false
    /**
     * Invoked once when the section is shown and after every text change; showCheck clears it.
     */
    private var stateChangeListener: (() -> Unit)? = null

    init {
        inflate(context, R.layout.component_exception_lack, this)
    }

    override fun onSubmit(info: ExceptionReportSubmitModel) {
        // An empty or missing text gives 0, so an untouched field submits a lack count of 0.
        info.lackCount = findViewById<EditText>(R.id.et_input_lack_count).text?.toString()
            ?.takeIf { it.isNotEmpty() }?.toInt()
            ?: 0
    }

    override fun hideCheck() {
        DDToast.showToast(getErrorMessage())
    }

    override fun showCheck() {
        setOnStateChangeListener(null)
    }


    /**
     * isSubmit does not affect the result; this returns the same value as canSubmit.
     */
    override fun newCheckComplete(isSubmit: Boolean): Boolean {
        return canSubmit()
    }

    override fun canSubmit(): Boolean {
        if (validationRequired) {
            val lackCount = findViewById<EditText>(R.id.et_input_lack_count)
                .text?.toString()
                ?.takeIf { it.isNotEmpty() }
                ?.toIntOrNull() ?: 0
            // Input such as "", "0", "-3" or "abc" all end up at 0 or below and block submission;
            // "2" passes.
            if (lackCount <= 0) return false
        }
        return true
    }

    override fun onDetailChanged(data: ExceptionDetailModel) {
        // Configuration runs only once, so the focus listener and text watcher are each attached a
        // single time.
        if (detailModel != null) return
        detailModel = data
        validationRequired = data.reportLackCount?.validationRequired ?: false
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
            findViewById<TextView>(R.id.tv_title),
            null,
            null,
            if (data.reportLackCount?.validationRequired == true)
                context.getDrawable(R.drawable.ic_asterisk) else null,
            null
        )
        findViewById<EditText>(R.id.et_input_lack_count).setOnFocusChangeListener { _, hasFocus ->
            findViewById<LinearLayout>(R.id.ll_input_content).isSelected = hasFocus
        }

        // When the switch is off, visibility stays as inflated and no text watcher is attached.
        if (GrayscaleUtil.isRecommendListGray()) {
            if (data.reportLackCount == null) {
                ViewUtil.hide(this)
            } else {
                ViewUtil.show(this)
                // Fires immediately so the caller re-evaluates the section against its current,
                // possibly empty, input.
                stateChangeListener?.invoke()
                findViewById<EditText>(R.id.et_input_lack_count)?.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                        stateChangeListener?.invoke()
                    }

                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {

                    }

                    override fun onTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {

                    }

                })
            }
        }
    }

    /**
     * The first value is the completeness check; the second is a fixed label string.
     */
    override fun getCheckState(): Pair<Boolean, String> {
        return Pair(
            newCheckComplete(false),
            context.getString(R.string.confirm_report)
        )
    }

    override fun priority(): Int {
        return CheckStateController.CheckStateDefaults.defaultPriority(this)
    }

    override fun setOnStateChangeListener(listener: (() -> Unit)?) {
        this.stateChangeListener = listener
    }

    /**
     * A fixed message, shown as a toast by hideCheck.
     */
    override fun getErrorMessage(): String? {
        return "请输入缺少的商品数量，不可为0"
    }


}
