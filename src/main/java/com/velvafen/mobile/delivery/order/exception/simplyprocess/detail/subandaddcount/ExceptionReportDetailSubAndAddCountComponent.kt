/*
 * Lists the damaged cargo items from the exception detail as rows with counts and works as one
 * CheckStateController step in the exception report form. onDetailChanged turns each
 * breakageCargoInfoList entry into an ExceptionReportAddAndSubCountBean, hands that same list to a
 * new adapter, and marks the title when validationRequired is set. canSubmit reads selection state
 * from those bean instances, and onSubmit turns the selected ones into BreakageCargoInfo entries
 * on the submit model. Each row change reaches the form through stateChangeListener.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.detail.subandaddcount

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager

import app.core.rider.module.order.exception.process.check.CheckStateController
import app.exception.report.count.ExceptionReportAddAndSubCountBean
import app.exception.report.count.ItemSpacingDecoration
import app.ui.binding.RecyclerTitleBinding
import app.util3.DisplayUtils
import app.util3.ViewUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.exception.simplyprocess.adapter.ExceptionReportAddAndSubCountAdapter
import com.velvafen.mobile.delivery.pojo.exception.BreakageCargoInfo
import com.velvafen.mobile.delivery.pojo.exception.ExceptionDetailModel
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportSubmitModel
import com.pelbeza.commons.view.DDToast

class ExceptionReportDetailSubAndAddCountComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CheckStateController {


    private var stateChangeListener: (() -> Unit)? = null
    private var validationRequired = false
    /**
     * Empty until a non-empty cargo list arrives, so before that onSubmit writes an empty list and
     * canSubmit depends only on validationRequired.
     */
    private var cargoItems: List<ExceptionReportAddAndSubCountBean> = emptyList()
    var binding: RecyclerTitleBinding? = null
    var exceptionReportAddAndSubCountAdapter: ExceptionReportAddAndSubCountAdapter? = null

    init {
        this.binding = RecyclerTitleBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun onSubmit(info: ExceptionReportSubmitModel) {
        // Only selected rows are sent, each with curCount as its cargoNum; with two of three rows
        // selected, the result is a two-item list.
        info.breakageCargoList = cargoItems.filter { it.isSelected }.map {
            BreakageCargoInfo(
                cargoName = it.cargoName, srcProductNo = it.srcProductNo, cargoNum = it.curCount
            )
        }
    }

    override fun hideCheck() {
        CheckStateController.CheckStateDefaults.onCheckDone(this)
    }

    override fun showCheck() {
        // Clears the listener, so later row changes from the adapter no longer reach the form.
        stateChangeListener = null
    }

    override fun newCheckComplete(isSubmit: Boolean): Boolean = canSubmit()

    /**
     * When validationRequired is true, at least one selected row is needed; otherwise the check
     * always passes.
     */
    override fun canSubmit(): Boolean = !validationRequired || cargoItems.any { it.isSelected }

    override fun onDetailChanged(exceptionDetailModel: ExceptionDetailModel) {
        // Rows are built only for a list that is non-null and non-empty while binding exists;
        // every other case falls through to hiding the view.
        exceptionDetailModel.breakageCargo?.breakageCargoInfoList
            ?.takeIf { it.isNotEmpty() }?.let { breakageCargoInfoList ->
                binding?.let {
                    ViewUtils.activityStateChecker.show(this)
                    // The asterisk on the title and the rule in canSubmit both follow this flag.
                    validationRequired = exceptionDetailModel.breakageCargo?.validationRequired == true
                    val binding = it
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        binding.tvTitle, null, null,
                        if (validationRequired) ContextCompat.getDrawable(context, R.drawable.ic_asterisk) else null,
                        null
                    )
                    // A missing cargoNum becomes 0 in the bean; the other leading arguments are
                    // the same for every row.
                    cargoItems = breakageCargoInfoList.map {
                        ExceptionReportAddAndSubCountBean(
                            false,
                            false,
                            1,
                            1,
                            it.cargoNum ?: 0,
                            it.cargoName,
                            it.srcProductNo
                        )
                    }
                    // The first two callbacks show the cannot-reduce and exceed-limit toasts, and
                    // the third forwards row changes to the form.
                    exceptionReportAddAndSubCountAdapter = ExceptionReportAddAndSubCountAdapter(
                        { DDToast.showToastRes(R.string.product_cannot_reduced_further) },
                        { DDToast.showToastRes(R.string.product_count_exceed_limit_count) },
                        {
                            stateChangeListener?.invoke()
                        },
                        cargoItems
                    )

                    binding.rcv.run {
                        // Vertical scrolling is turned off on the list's own layout manager.
                        layoutManager = object : LinearLayoutManager(context) {
                            override fun canScrollVertically(): Boolean = false
                        }
                        adapter = exceptionReportAddAndSubCountAdapter
                        // Spacing is 16 dp horizontally and 12 dp vertically, converted to pixels
                        // for the decoration.
                        val horizontalSpacing = DisplayUtils.dpToPx(context, 16f)
                        val verticalSpacing = DisplayUtils.dpToPx(context, 12f)
                        addItemDecoration(ItemSpacingDecoration(horizontalSpacing, verticalSpacing))
                    }
                    // Notifies once after rebuilding so the form sees the new validationRequired
                    // at once.
                    stateChangeListener?.invoke()
                    return
                }
            }
        ViewUtils.activityStateChecker.hide(this)
    }

    override fun getErrorMessage(): String? = null

    override fun getCheckState(): Pair<Boolean, String> {
        return (newCheckComplete(false) to context.getString(R.string.confirm_report))
    }

    override fun priority(): Int = CheckStateController.CheckStateDefaults.defaultPriority(this)

    override fun setOnStateChangeListener(listener: (() -> Unit)?) {
        stateChangeListener = listener
    }
}
