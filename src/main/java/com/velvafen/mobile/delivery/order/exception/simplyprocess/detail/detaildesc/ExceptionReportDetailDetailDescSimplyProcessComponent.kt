/*
 * Shows a text box for the report's written description and works as one CheckStateController step
 * in the exception report form. onDetailChanged must run first: it shows or hides the view, sets
 * the length cap and whether text is required, and wires input edits to the state listener.
 * canSubmit and getCheckState then judge the typed text, and onSubmit copies it into the submit
 * model's imageTextInfo.desc.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.detail.detaildesc

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import app.core.rider.module.order.exception.process.check.CheckStateController
import app.util3.ViewUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.exception.ExceptionDetailModel
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportSubmitImageModel
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportSubmitModel
import com.velvafen.mobile.ui.DadaEditText
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import kotlinx.android.synthetic.main.layout_exception_report_detail_detail_desc_simply_process.view.*

/**
 * 记录描述
 */
class ExceptionReportDetailDetailDescSimplyProcessComponent constructor(
    context: Context, attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet), CheckStateController {

    companion object {
        /**
         * Used both as the floor for the input's maximum length and as the minimum character count
         * that canSubmit demands when text is required.
         */
        const val DEFAULT_MAX_LEN = 8
        const val TAG = "ExceptionReportDetailDetailDescSimplyProcessComponentDeBug"
    }

    // Stays false until a detail with reportDesc.requiresText set to true arrives, so a view that
    // was never configured does not block submission.
    private var requiresText: Boolean = false
    private var stateChangeListener: (() -> Unit)? = null

    init {
        View.inflate(context, R.layout.layout_exception_report_detail_detail_desc_simply_process, this)

    }

    override fun onSubmit(info: ExceptionReportSubmitModel) {
        CheckStateController.CheckStateDefaults.handleSubmitModel(this, info)
        if (info.imageTextInfo == null) {
            info.imageTextInfo = ExceptionReportSubmitImageModel()
        }
        // imageTextInfo was created just above if missing, so the description always has a place
        // to land.
        info.imageTextInfo?.desc = ddet_input.content
    }

    override fun hideCheck() {
        DDToast.showToast(getErrorMessage())
    }

    override fun showCheck() {
        // After this, edits in the input no longer reach whoever registered through
        // setOnStateChangeListener.
        stateChangeListener = null
    }

    override fun newCheckComplete(isSubmit: Boolean): Boolean = canSubmit()

    // With requiresText true, 7 typed characters fail and 8 pass; with it false, any text passes,
    // including none.
    override fun canSubmit(): Boolean = !requiresText || ddet_input.content.length >= DEFAULT_MAX_LEN

    override fun getErrorMessage(): String =
        String.format(context.getString(R.string.please_input_detail_not_less_require_count_word), DEFAULT_MAX_LEN)

    override fun onDetailChanged(exceptionDetailModel: ExceptionDetailModel) {
        exceptionDetailModel.reportDesc?.let {
            // A descLimit that is null or below the floor falls back to the floor: 5 or null gives
            // 8, while 200 gives 200.
            ddet_input.maxLen = it.let { descLimit ->
                descLimit.descLimit.takeIf { len ->
                    len != null && len >= DEFAULT_MAX_LEN
                } ?: DEFAULT_MAX_LEN
            }

            ViewUtils.activityStateChecker.show(this)
            requiresText = it.requiresText == true
            ddet_input.setHintText(
                String.format(ddet_input.context.getString(R.string.please_report_detail_not_less_require_count_word), DEFAULT_MAX_LEN))
            ddet_input.setInputListener {
                stateChangeListener?.invoke()
            }
            // Notifies once right away so the listener sees the new requiresText without waiting
            // for an edit.
            stateChangeListener?.invoke()
            return
        }
        DevUtil.d(TAG, "ExceptionReportDetailDetailDescSimplyProcessComponent: exceptionDetailModel.reportDesc is null")
        // Without reportDesc the view is hidden and requiresText keeps whatever value it had
        // before.
        ViewUtils.activityStateChecker.hide(this)
    }


    override fun getCheckState(): Pair<Boolean, String> {
        return (newCheckComplete(false) to context.getString(R.string.confirm_report))
    }

    override fun priority(): Int = CheckStateController.CheckStateDefaults.defaultPriority(this)

    override fun setOnStateChangeListener(listener: (() -> Unit)?) {
        stateChangeListener = listener
    }
}
