/*
 * Shows the progress of one deposit withdrawal. The id arrives as a route extra and is injected
 * into drawId, which is then used to request a SettlementProcess. On success, showProcess fills
 * the fixed summary views and hands the state list to renderTimeline. renderTimeline inflates one
 * row per state through createTimelineItem and passes each row the state after it, so the row can
 * style its connector to the next step.
 */
package com.velvafen.mobile.android.user.wallet

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.rxserver.RxCallback
import app.net.api.ApiContainer
import com.velvafen.mobile.android.pojo.account.CardInfoNew
import com.velvafen.mobile.android.pojo.account.SettlementProcess
import com.velvafen.mobile.android.pojo.account.SettlementProcess.WithdrawStates
import com.pelbeza.commons.tools.MoneyFormatter
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.ViewUtils

@Route(path = "/deposit_process/activity")
class ActivityDepositProcess : ImdadaActivity() {

    /**
     * Filled from the draw_id extra by ARouter injection. It stays 0 when the extra is absent, and
     * that 0 is still sent in the request.
     */
    @Autowired(name = "draw_id") @JvmField var drawId = 0L

    override fun getLayoutId(): Int = R.layout.activity_deposit_process

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("提现进度")
        // Injection has to run before loadProcess, otherwise the request would be sent with the
        // default drawId of 0.
        ARouter.getInstance().inject(this)
        loadProcess()
    }

    private fun loadProcess() {
        val process = ApiContainer.getInstance().accountApi().getSettlementProcess(drawId)
        process.subscribe(this, object : RxCallback<SettlementProcess>(this) {
            override fun onSuccess(result: SettlementProcess?) {
                // The root view is made visible only here, once data has arrived and before the
                // views are filled.
                ViewUtils.show(this@ActivityDepositProcess.findViewById(R.id.root))
                showProcess(result)
            }
        })
    }

    private fun showProcess(process: SettlementProcess?) {
        // A successful call with a null body is treated as a data error, and no view is filled in.
        if (process == null) {
            ToastUtils.showFailed("数据异常")
            return
        }

        // The status line is visible only when cashPayDate has text; null and empty both hide it.
        if (TextUtils.isEmpty(process.cashPayDate)) {
            ViewUtils.hide(findViewById(R.id.tv_status))
        } else {
            ViewUtils.show(findViewById(R.id.tv_status))
            findViewById<TextView>(R.id.tv_status).text = process.cashPayDate
        }
        findViewById<TextView>(R.id.tv_cash_num).text = process.amount ?: ""
        CardInfoNew.setBankIcon(findViewById(R.id.iv_bank),process.payName)
        findViewById<TextView>(R.id.tv_account_type).text = process.accountName ?: ""
        // This is plain string concatenation, so a null payName or payAccount is rendered as the
        // text null rather than left blank.
        findViewById<TextView>(R.id.tv_account).text = process.payName + " " + process.payAccount
        findViewById<TextView>(R.id.tv_deposit_id).text = process.cashWithdrawId.toString()
        findViewById<TextView>(R.id.tv_deposit_num).text = process.accountBalance + "元"
        findViewById<TextView>(R.id.tv_service_charge).text = process.accountCharge + "元"
        findViewById<TextView>(R.id.tv_appeal_no_copy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Copies the id text already shown in tv_deposit_id, so the clipboard matches what
                // the user sees.
                MoneyFormatter.copyToClipboard(findViewById<TextView>(R.id.tv_deposit_id).text.toString(), this@ActivityDepositProcess)
                ToastUtils.showSuccess("复制成功")
            }

        })
        renderTimeline(process.withdrawStates)
    }

    private fun renderTimeline(states: List<WithdrawStates>?) {
        // A null or empty list shows a failure toast and adds no rows.
        if (states == null || states.isEmpty()) {
            ToastUtils.showFailed("timeline为空")
            return
        }
        // Rows are appended in list order, and each is given the following state, or null for the
        // last one.
        for (i in states.indices) {
            var nextState: SettlementProcess.WithdrawStates? = null
            if (i + 1 < states.size) {
                nextState = states[i + 1]
            }
            val item = createTimelineItem(states[i], nextState)
            findViewById<LinearLayout>(R.id.layout_timeline).addView(item)
        }
    }

    /**
     * Inflates one timeline row without attaching it; the parent is passed only for layout params.
     * The row is styled by the state's code: 0 gets the gray icon and hides divider_green1. 1 gets
     * the done icon, with green text only when isProgress, and shows divider_green1. 2 gets the
     * failed icon with red text and hides layout_divider. Any other code keeps the layout's
     * defaults.
     */
    private fun createTimelineItem(state: WithdrawStates, nextState: WithdrawStates?): View? {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.list_deposit_timeline
                , findViewById<LinearLayout>(R.id.layout_timeline)
                , false)
        val tv_status = view.findViewById<TextView>(R.id.tv_status)
        val tv_date = view.findViewById<TextView>(R.id.tv_date)
        val tv_detail = view.findViewById<TextView>(R.id.tv_detail)
        val iv_icon = view.findViewById<ImageView>(R.id.iv_icon)
        val layout_divider = view.findViewById<View>(R.id.layout_divider)
        val divider = view.findViewById<View>(R.id.divider)
        val divider_green1 = view.findViewById<View>(R.id.divider_green1)
        val divider_green2 = view.findViewById<View>(R.id.divider_green2)
        tv_date.setText(state.getWithdrawTime() ?: "")
        tv_status.setText(state.getWithdrawMsg() ?: "")
        if (TextUtils.isEmpty(state.getRemark())) {
            ViewUtils.hide(tv_detail)
        } else {
            tv_detail.setText(state.getRemark())
        }
        when (state.getState()) {
            0 -> {
                iv_icon.setImageResource(R.drawable.icon_deposit_timeline_gray)
                tv_status.setTextColor(resources.getColor(R.color.H_2))
                ViewUtils.hide(divider_green1)
            }
            1 -> {
                iv_icon.setImageResource(R.drawable.icon_deposit_timeline_done)
                if (state.isProgress()) {
                    tv_status.setTextColor(resources.getColor(R.color.G_3))
                } else {
                    tv_status.setTextColor(resources.getColor(R.color.H_2))
                }
                ViewUtils.show(divider_green1)
            }
            2 -> {
                iv_icon.setImageResource(R.drawable.icon_deposit_timeline_failed)
                tv_status.setTextColor(Color.parseColor("#FF675D"))
                ViewUtils.hide(layout_divider)
            }
        }
        // This runs after the state branch, so a following state re-shows layout_divider even for
        // a state coded 2. Example: for [A state 1, B state 0], A shows its connector but hides
        // divider_green2 because B is 0. B is last, so it loses its connector, and also loses
        // divider when it has no remark.
        if (nextState == null) {
            ViewUtils.hide(layout_divider)
            if (TextUtils.isEmpty(state.getRemark())) {
                ViewUtils.hide(divider)
            }
        } else {
            ViewUtils.show(layout_divider)
            if (nextState.getState() == 0) {
                ViewUtils.hide(divider_green2)
            } else {
                ViewUtils.show(divider_green2)
            }
        }
        return view
    }
}
