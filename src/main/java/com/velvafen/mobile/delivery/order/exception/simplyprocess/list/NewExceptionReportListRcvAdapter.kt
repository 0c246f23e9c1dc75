/*
 * Binds a mixed list of exception reasons into two row layouts, chosen by each entity's itemType.
 * NORMAL rows show one reason with its report state, and DIRECT_CANCEL rows show a single tappable
 * entry. convert dispatches on the type to bindNormalItem or bindDirectCancelItem, and each of
 * these casts the entity and skips binding if the cast fails. Taps never act here: ClickGuard
 * filters out fast clicks, and the rest go to the optional constructor callbacks with the reason
 * and report ids or the direct-cancel reason list. Each NORMAL row builds a nested condition
 * adapter that receives countDownCallBack.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.list

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.click.ClickGuard
import app.dialog.callback.ConfirmCallback
import app.exception.reason.ExceptionListTypes
import app.ui.binding.ArrowCancelViewBinding
import app.ui.binding.ExceptionReportBinding
import app.util3.CollectionUtils
import app.util3.ViewUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.exception.DirectCancelItem
import com.velvafen.mobile.delivery.pojo.exception.DirectCancelReason
import com.velvafen.mobile.delivery.pojo.exception.NormalItem
import com.pelbeza.commons.tools.DevUtil

class NewExceptionReportListRcvAdapter(
    data: List<MultiItemEntity> = emptyList(),
    private val countDownCallBack: ConfirmCallback?,
    private val canReportClickCallback: ((reasonId: Long?, confirmDialog: Boolean?) -> Unit)? = null,
    private val alreadyReportClickCallback: ((reasonId: Long?, reportId: Long?) -> Unit)? = null,
    private val directCancelClickCallback: ((list: List<DirectCancelReason>) -> Unit)? = null,
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Tag used only for the debug log written when convert meets an item type it cannot bind.
     */
    private val logTag = "NewExceptionReportListRcvAdapter"

    /**
     * Registers one layout per ExceptionListType value, so entities whose itemType is neither 0
     * nor 1 have no layout registered here.
     */
    init {
        addItemType(ExceptionListType.NORMAL.type, R.layout.item_new_exception_list_rcv)
        addItemType(
            ExceptionListType.DIRECT_CANCEL.type,
            R.layout.item_exception_support_cancel_directly
        )
    }

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        if (helper == null || item == null) {
            return
        }

        // Stays false when findByType yields anything other than NORMAL or DIRECT_CANCEL, so such
        // rows are left unbound and only a debug line is logged.
        var handled = false
        when (ExceptionListTypes.findByType(item.itemType)) {
            ExceptionListType.NORMAL -> {
                bindNormalItem(helper, item)
                handled = true
            }

            ExceptionListType.DIRECT_CANCEL -> {
                bindDirectCancelItem(helper, item)
                handled = true
            }

            else -> {

            }
        }

        if (!handled) {
            DevUtil.d(logTag, "Item Type Illegal.")
        }
    }

    /**
     * Binds the direct-cancel row, where a tap hands the item's directCancelReasonList to
     * directCancelClickCallback; nothing is bound if the item is not a DirectCancelItem.
     */
    private fun bindDirectCancelItem(
        helper: BaseViewHolder,
        item: MultiItemEntity?
    ) {
        (item as? DirectCancelItem)?.run {
            val binding = ArrowCancelViewBinding.bind(helper.itemView)

            binding.layout.setOnClickListener {
                // Ignores the tap when ClickGuard reports it as a fast click.
                if (ClickGuard.isFastClick(it)) {
                    return@setOnClickListener
                }

                directCancelClickCallback?.invoke(this.directCancelReasonList)
            }
            // Hides the bottom divider on the last data row, because itemCount also counts headers
            // and footers. For example, with one header, three items and one footer, itemCount is
            // 5 and the last item sits at 5 - 1 - 1 = 3.
            if (helper.layoutPosition == itemCount - footerLayoutCount - 1) {
                ViewUtils.hide(binding.viewDividerBottom)
            } else {
                ViewUtils.show(binding.viewDividerBottom)
            }
        }
    }

    private fun bindNormalItem(
        helper: BaseViewHolder,
        item: MultiItemEntity?
    ) {
        (item as? NormalItem)?.exceptionReason?.run {
            val binding = ExceptionReportBinding.bind(helper.itemView)

            // Only the first data row, whose position equals the header count, gets the
            // rounded-top background. Every other row is reset to plain white so that a reused
            // holder does not keep it.
            if (helper.layoutPosition == headerLayoutCount) {
                binding.container.setBackgroundResource(R.drawable.bg_round_12_top_ffffff)
            } else {
                binding.container.setBackgroundResource(R.color.white_ffffff)
            }
            // Each showStatus branch sets the visibility of all three report views, because
            // holders are reused and would otherwise keep the previous row's state. Statuses 1 and
            // 4 tap through to alreadyReportClickCallback, 2 and 5 to canReportClickCallback, 3
            // and 6 only show a tip, and any other value hides all three views.
            when (this.showStatus) {
                1 -> {
                    binding.tvAlreadyReport.setText(R.string.already_report)
                    ViewUtils.show(binding.llAlreadyReport)
                    binding.llAlreadyReport.setOnClickListener {
                        if (ClickGuard.isFastClick(it)) {
                            return@setOnClickListener
                        }

                        alreadyReportClickCallback?.invoke(reasonId, reportId)
                    }
                    ViewUtils.hide(binding.tvCanReport)
                    ViewUtils.hide(binding.tvUndoneReport)
                }

                2 -> {
                    ViewUtils.hide(binding.llAlreadyReport)
                    binding.tvCanReport.setText(R.string.can_report)
                    ViewUtils.show(binding.tvCanReport)
                    binding.tvCanReport.setOnClickListener {
                        if (ClickGuard.isFastClick(it)) {
                            return@setOnClickListener
                        }

                        canReportClickCallback?.invoke(reasonId, confirmDialog)
                    }
                    ViewUtils.hide(binding.tvUndoneReport)
                }

                4 -> {
                    // Fills the reported-times template with the fixed count 2 through
                    // String.format.
                    binding.tvAlreadyReport.text = String.format(
                        mContext.getString(R.string.it_has_been_reported_times_with_any_frequency),
                        2
                    )
                    ViewUtils.show(binding.llAlreadyReport)
                    binding.llAlreadyReport.setOnClickListener {
                        if (ClickGuard.isFastClick(it)) {
                            return@setOnClickListener
                        }

                        alreadyReportClickCallback?.invoke(reasonId, reportId)
                    }
                    ViewUtils.hide(binding.tvCanReport)
                    ViewUtils.hide(binding.tvUndoneReport)
                }

                5 -> {
                    ViewUtils.hide(binding.llAlreadyReport)
                    binding.tvCanReport.text = String.format(
                        mContext.getString(R.string.can_report_again_with_any_frequency),
                        2
                    )
                    ViewUtils.show(binding.tvCanReport)
                    binding.tvCanReport.setOnClickListener {
                        if (ClickGuard.isFastClick(it)) {
                            return@setOnClickListener
                        }

                        canReportClickCallback?.invoke(reasonId, confirmDialog)
                    }
                    ViewUtils.hide(binding.tvUndoneReport)
                }

                3 -> {
                    ViewUtils.hide(binding.llAlreadyReport)
                    binding.tvUndoneReport.setText(R.string.exception_code_undone_tip)
                    ViewUtils.show(binding.tvUndoneReport)
                    ViewUtils.hide(binding.tvCanReport)
                }

                6 -> {
                    ViewUtils.hide(binding.llAlreadyReport)
                    ViewUtils.hide(binding.tvCanReport)
                    binding.tvUndoneReport.text = String.format(
                        mContext.getString(R.string.reporting_conditions_have_not_been_met_with_any_frequency),
                        2
                    )
                    ViewUtils.show(binding.tvUndoneReport)
                }

                else -> {
                    ViewUtils.hide(binding.llAlreadyReport)
                    ViewUtils.hide(binding.tvCanReport)
                    ViewUtils.hide(binding.tvUndoneReport)
                }
            }

            // preShowStatus drives a separate frequency row. Only value 1 shows it, formatted with
            // the count 1, and its tap goes to alreadyReportClickCallback with this reason's ids.
            when (this.preShowStatus) {
                1 -> {
                    binding.tvAlreadyReportFrequency.text = String.format(
                        mContext.getString(R.string.already_report_any_frequency),
                        1
                    )
                    binding.llAlreadyReportFrequency.visibility = View.VISIBLE
                    binding.llAlreadyReportFrequency.setOnClickListener {
                        if (ClickGuard.isFastClick(it)) {
                            return@setOnClickListener
                        }

                        alreadyReportClickCallback?.invoke(reasonId, reportId)
                    }
                }

                else -> {
                    binding.llAlreadyReportFrequency.visibility = View.GONE
                }
            }

            binding.tvTitle.setText(this.reasonName)

            // Builds a fresh condition adapter on every bind, each with its own lazily started
            // timer. Inside with, this refers to that adapter, so the this@run and outer-class
            // labels are needed to reach the reason's conditionList and the outer mContext.
            with(NewExceptionReportListConditionAdapter(countDownCallBack)) {
                binding.rcvExceptionCondition.adapter = this.apply {
                    setNewData(this@run.conditionList)
                }
                binding.rcvExceptionCondition.layoutManager =
                    LinearLayoutManager(this@NewExceptionReportListRcvAdapter.mContext)
                // Hides the nested list when the reason has no conditions.
                binding.rcvExceptionCondition.visibility =
                    if (CollectionUtils.isEmpty(this@run.conditionList)) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
            }

            // Hides the divider under the final reason, using the same last-data-row rule as the
            // direct-cancel row.
            if (helper.layoutPosition == itemCount - footerLayoutCount - 1) {
                ViewUtils.hide(binding.viewDividerBottom)
            } else {
                ViewUtils.show(binding.viewDividerBottom)
            }
        }
    }
}
