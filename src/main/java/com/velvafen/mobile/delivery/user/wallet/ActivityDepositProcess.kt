/*
 * Shows the progress of one withdrawal, identified by an id that ARouter puts into drawId.
 * onCreate injects that id and then calls loadSettlement, which requests the settlement progress.
 * On success it reveals the root view and passes the result to fillSettlement. fillSettlement
 * fills the header fields, wires a copy button for the withdrawal id and hands the state list to
 * addTimelineItems. addTimelineItems inflates one row per state through createTimelineItem, giving
 * each row its successor so the connector below it can be drawn. The id must be injected before
 * loadSettlement runs, because the request reads drawId.
 */
package com.velvafen.mobile.delivery.user.wallet

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util3.DistanceFormatter
import app.util3.ViewUtils
import app.core.click.ClickDebounceUtils
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.account.CardInfoNew
import com.velvafen.mobile.delivery.pojo.account.SettlementProcess
import com.pelbeza.commons.view.DDToast
import kotlinx.android.synthetic.main.activity_deposit_process.*

/**
 * 提现进度
 */
@Route(path = "/deposit_process/activity")
class ActivityDepositProcess : ImdadaActivity() {

    // Filled from the "draw_id" route extra by ARouter injection; it keeps its default of 0 until
    // inject runs.
    @Autowired(name = "draw_id")
    @JvmField
    var drawId: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_deposit_process
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("提现进度")
        // Injection comes before loadSettlement so that the request sends the routed id rather
        // than the default 0.
        ARouter.getInstance().inject(this)
        loadSettlement()
    }

    // Builds one detached row inflated against layout_timeline; the caller adds it. The row's own
    // state picks the icon, the status colour and the upper green segment, and the following state
    // picks the connector below.
    fun createTimelineItem(withdrawStates: SettlementProcess.WithdrawStates, nextWithdrawStates: SettlementProcess.WithdrawStates?): View {
        val view = LayoutInflater.from(this).inflate(R.layout.list_deposit_timeline, layout_timeline, false)
        val tvStatus: TextView = view.findViewById(R.id.tv_status)
        val tvDate: TextView = view.findViewById(R.id.tv_date)
        val tvDetail: TextView = view.findViewById(R.id.tv_detail)
        val ivStatus: ImageView = view.findViewById(R.id.iv_status)
        val layoutDivider: View = view.findViewById(R.id.layout_divider)
        val layoutBottom: View = view.findViewById(R.id.layout_bottom)
        val green1: View = view.findViewById(R.id.divider_green1)
        val green2: View = view.findViewById(R.id.divider_green2)

        tvDate.text = withdrawStates.withdrawTime ?: ""
        tvStatus.text = withdrawStates.withdrawMsg ?: ""
        // An empty or null remark hides the detail line; otherwise the remark is shown as given.
        if (TextUtils.isEmpty(withdrawStates.remark)) {
            ViewUtils.hide(tvDetail)
        } else {
            tvDetail.text = withdrawStates.remark
        }
        // State 0 gets the gray icon and hides green1. State 1 gets the done icon and shows
        // green1. State 2 gets the failed icon with red text and hides the divider. Any other
        // value keeps the icon, colour and segments as the layout inflates them.
        when (withdrawStates.state) {
            0 -> {
                ivStatus.setImageResource(R.drawable.icon_deposit_timeline_gray)
                tvStatus.setTextColor(resources.getColor(R.color.gray_666666))
                ViewUtils.hide(green1)
            }
            1 -> {
                ivStatus.setImageResource(R.drawable.icon_deposit_timeline_done)
                // A done step is coloured green only while isProgress is set; otherwise it is gray
                // like a pending step.
                if (withdrawStates.isProgress) {
                    tvStatus.setTextColor(resources.getColor(R.color.green_3bb811))
                } else {
                    tvStatus.setTextColor(resources.getColor(R.color.gray_666666))
                }
                ViewUtils.show(green1)
            }
            2 -> {
                ivStatus.setImageResource(R.drawable.icon_deposit_timeline_failed)
                tvStatus.setTextColor(Color.parseColor("#FF675D"))
                ViewUtils.hide(layoutDivider)
            }
        }
        // The last row has no divider, and it loses its bottom area too when it has no remark. For
        // states [1,1,0], row 0 shows green2, row 1 hides green2 because its successor is 0, and
        // row 2 hides the divider.
        if (nextWithdrawStates == null) {
            ViewUtils.hide(layoutDivider)
            if (TextUtils.isEmpty(withdrawStates.remark)) {
                ViewUtils.hide(layoutBottom)
            }
        } else {
            ViewUtils.show(layoutDivider)
            if (nextWithdrawStates.state == 0) {
                ViewUtils.hide(green2)
            } else {
                ViewUtils.show(green2)
            }
        }
        return view
    }

    fun loadSettlement() {
        ApiContainer.getInstance()
                .walletApi
                .getSettlementProgress(drawId)
                .subscribe(this, object : DadaProgressSubscriber<SettlementProcess>(this) {
                    // The data may be null; fillSettlement handles that by showing a toast.
                    override fun onDadaSuccess(data: SettlementProcess?) {
                        // Root is revealed only on success, so a failed request leaves it as the
                        // layout set it.
                        ViewUtils.show(root)
                        fillSettlement(data)
                    }
                })
    }

    fun addTimelineItems(withdrawStatesList: List<SettlementProcess.WithdrawStates>?) {
        // A null or empty list shows a toast and adds no rows.
        if (withdrawStatesList.isNullOrEmpty()) {
            DDToast.showMessage("timeline为空")
            return
        }
        // Existing children of layout_timeline are not removed, so each call appends a further set
        // of rows.
        withdrawStatesList.forEachIndexed { index, withdrawStates ->
            val nextWithdrawStates = withdrawStatesList.getOrNull(index + 1)
            layout_timeline.addView(createTimelineItem(withdrawStates, nextWithdrawStates))
        }
    }

    private fun fillSettlement(settlementProcess: SettlementProcess?) {
        if (settlementProcess == null) {
            DDToast.showMessage("数据异常")
            return
        }
        // A missing pay date hides the status line completely rather than showing empty text.
        if (TextUtils.isEmpty(settlementProcess.cashPayDate)) {
            ViewUtils.hide(tv_status)
        } else {
            ViewUtils.show(tv_status)
            tv_status.text = settlementProcess.cashPayDate
        }
        tv_cash_num.text = settlementProcess.amount ?: ""
        CardInfoNew.setBankIcon(iv_bank, settlementProcess.payName)
        tv_account_type.text = settlementProcess.accountName ?: ""
        tv_account.text = settlementProcess.payName + " " + settlementProcess.payAccount
        tv_deposit_id.text = settlementProcess.cashWithdrawId.toString()
        // Copies the text currently in tv_deposit_id, which is cashWithdrawId. isFastClick drops
        // taps that come too close together.
        tv_appeal_no_copy.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            DistanceFormatter.copyToClipboard(tv_deposit_id.text.toString(), this)
            DDToast.showSuccess("复制成功")
        }
        addTimelineItems(settlementProcess.withdrawStates)
    }


}
