/*
 * Shows the read-only result of a deposit/settlement request, built once in onCreate from a
 * SettlementCommitResult passed in the intent and filled by ARouter injection. The first timeline
 * row shows the audit text, payee and amount as finished, and the second shows the cash-pay date
 * in gray with one part highlighted. A tip block lists each account's balance. Back navigation is
 * disabled, so the screen closes only through its two buttons.
 */
package com.velvafen.mobile.android.user.wallet

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.account.SettlementCommitResult
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.ViewUtils
import com.pelbeza.commons.tools.click.clicksWithChecked

@Route(path = "/deposit_result/activity")
class ActivityApplyDepositResult : ImdadaActivity() {

    @Autowired(name = "settlement_commit_result")
    @JvmField
    var settlementCommitResult: SettlementCommitResult? = null

    override fun getLayoutId() = R.layout.activity_apply_deposit_result

    /**
     * The toolbar icon is also removed in onCreate, so the back key and the toolbar offer no way
     * out.
     */
    override fun onBackPressed() {
        //屏蔽返回键
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before settlementCommitResult is read below; it copies the
        // "settlement_commit_result" extra into the field.
        ARouter.getInstance().inject(this)
        toolbar?.run {
            navigationIcon = null
        }
        // A missing extra gives null here; returning right after finish keeps the rest of onCreate
        // from touching views with no data.
        val s = settlementCommitResult ?: run {
            ToastUtils.show("数据异常")
            finish()
            return
        }
        title = "结果详情"
        val timeline1 = findViewById<View>(R.id.timeline1)
        // status label of the timeline item
        timeline1.findViewById<TextView>(2131298081).apply {
            text = s.auditInfo
            setTextColor(resources.getColor(R.color.G_3))
        }
        // Two lines: "payName(payAccount)" and then the amount with a yuan suffix, e.g.
        // "Bank(6222)\n100元".
        timeline1.findViewById<TextView>(R.id.tv_detail).text = "${s.payName}(${s.payAccount})\n${s.amount}元"
        timeline1.findViewById<ImageView>(R.id.iv_dot_status).setImageResource(R.drawable.icon_deposit_timeline_done)
        ViewUtils.ViewVisibility(timeline1.findViewById<View>(R.id.layout_divider))
        ViewUtils.ViewVisibility(timeline1.findViewById<View>(R.id.divider_green1))
        ViewUtils.ViewGone(timeline1.findViewById<View>(R.id.divider_green2))

        val timeline2 = findViewById<View>(R.id.timeline2)
        // The apply block also sets the gray dot and hides the second row's connector views; only
        // the label view is kept as tvCashDate.
        val tvCashDate = timeline2.findViewById<TextView>(2131298081).apply {
            setTextColor(resources.getColor(R.color.H_3))
            timeline2.findViewById<ImageView>(R.id.iv_dot_status).setImageResource(R.drawable.icon_deposit_timeline_gray)
            ViewUtils.ViewGone(timeline2.findViewById<View>(R.id.layout_divider))
            ViewUtils.ViewGone(timeline2.findViewById<View>(2131296984))
        }
        if (TextUtils.isEmpty(s.cashPayDate)) {
            tvCashDate.text = ""
        } else {
            val cashPayTip = SpannableString(s.cashPayDate)
            // Only the text strictly between the first "计" and the first "前" gets the H_1 color.
            // For "预计3日前到账", start=1 and end=4, so the span covers indices 2..3, "3日"; if either
            // mark is missing or out of order, the text is shown uncolored.
            val start = cashPayTip.indexOf("计")
            val end = cashPayTip.indexOf("前")
            val colorSpan = ForegroundColorSpan(resources.getColor(R.color.H_1))
            if (start > -1 && end > -1 && end > start) {
                cashPayTip.setSpan(colorSpan, start + 1, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            tvCashDate.text = cashPayTip
        }
        val tvTips = findViewById<TextView>(R.id.tv_tips)
        val accounts: List<SettlementCommitResult.AccountInfo>? = s.accounts
        if (accounts == null || accounts.isEmpty()) {
            ViewUtils.ViewGone(tvTips)
        } else {
            ViewUtils.ViewVisibility(tvTips)
            // The tip starts with accountMsg on its own line, then adds one line per account,
            // leaving a trailing newline.
            var tip = "${s.accountMsg}\n"
            s.accounts.forEach { info ->
                var realSettleTip = "·" + info.accountName + "：" + info.accountBalance + "元"
                // A charge that does not parse as a number counts as 0, so no fee note is added;
                // "1.5" adds "（已扣手续费1.5元）" after the balance.
                if (info.accountCharge.toFloatOrNull() ?: 0f > 0) {
                    realSettleTip += "（已扣手续费" + info.accountCharge + "元）"
                }
                tip += "$realSettleTip\n"
            }
            tvTips.text = tip
        }
        // Finishing after opening the history keeps this result screen out of the back stack.
        findViewById<TextView>(R.id.btn_to_history).clicksWithChecked {
            AppNavigator.openDepositHistory()
            finish()
        }
        findViewById<TextView>(R.id.btn_finish).clicksWithChecked {
            finish()
        }
    }
}
