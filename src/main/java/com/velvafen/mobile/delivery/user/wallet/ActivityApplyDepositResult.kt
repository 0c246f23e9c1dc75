/*
 * Shows the outcome of a submitted withdrawal as a two-step timeline, built once in onCreate from
 * a SettlementCommitResult that ARouter injects. The first step shows the audit text, payee,
 * account and amount with a done icon. The second step shows the payout date, with the text
 * between two marker characters recoloured. A tips area can list each account's balance and any
 * charge taken. Back is blocked, so the screen is left only through its two buttons: one opens the
 * balance history first, the other just closes.
 */
package com.velvafen.mobile.delivery.user.wallet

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
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.account.SettlementCommitResult
import com.pelbeza.commons.view.DDToast
import app.util3.ViewUtils
import k.y.a.f.capture.subscribeThrottledClick as throttleClicks
import app.navigation.RouteNavigator
import kotlin.jvm.JvmField

@Route(path = "/deposit_result/activity")
class ActivityApplyDepositResult : ImdadaActivity() {

    @JvmField
    @Autowired(name = "settlement_commit_result")
    var settlementCommitResult: SettlementCommitResult? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_deposit_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to come before the null check below, otherwise the field is still null and
        // the screen always closes.
        ARouter.getInstance().inject(this)
        getToolbar()?.navigationIcon = null
        // Without a result there is nothing to render, so the screen toasts and finishes; the
        // return keeps the later !! reads from throwing.
        if (settlementCommitResult == null) {
            DDToast.showToast("数据异常")
            finish()
            return
        }

        title = "结果详情"
        val timeline1 = findViewById<View>(R.id.timeline1)
        val timeline1Status: TextView = timeline1.findViewById(R.id.tv_status)
        timeline1Status.text = settlementCommitResult!!.auditInfo
        timeline1Status.setTextColor(resources.getColor(R.color.green_3bb811))
        val timeline1Detail: TextView = timeline1.findViewById(R.id.tv_detail)
        timeline1Detail.text =
            "${settlementCommitResult!!.payName}(${settlementCommitResult!!.payAccount})\n${settlementCommitResult!!.amount}元"
        val timeline1Icon: ImageView = timeline1.findViewById(R.id.iv_status)
        timeline1Icon.setImageResource(R.drawable.icon_deposit_timeline_done)
        // For the first step, the layout_divider and divider_green1 views are hidden and
        // divider_green2 is shown.
        ViewUtils.ActivityStateChecker.hide(timeline1.findViewById(R.id.layout_divider))
        ViewUtils.ActivityStateChecker.hide(timeline1.findViewById(R.id.divider_green1))
        ViewUtils.ActivityStateChecker.show(timeline1.findViewById(R.id.divider_green2))

        val timeline2 = findViewById<View>(R.id.timeline2)
        val timeline2Status: TextView = timeline2.findViewById(R.id.tv_status)
        timeline2Status.setTextColor(resources.getColor(R.color.gray_999999))
        val timeline2Icon: ImageView = timeline2.findViewById(R.id.iv_status)
        timeline2Icon.setImageResource(R.drawable.icon_deposit_timeline_gray)
        ViewUtils.ActivityStateChecker.show(timeline2.findViewById(R.id.layout_divider))
        ViewUtils.ActivityStateChecker.show(timeline2.findViewById(R.id.layout_bottom))
        // A null or empty payout date leaves the second step's status blank rather than showing a
        // stale layout value.
        if (TextUtils.isEmpty(settlementCommitResult!!.cashPayDate)) {
            timeline2Status.text = ""
        } else {
            val content = settlementCommitResult!!.cashPayDate
            val stringBuilder = SpannableString(content)
            // The span covers only the characters strictly between the first "计" and the first
            // "前"; for content "A计BC前D", start is 1 and end is 4, so the span runs from 2 to 4 and
            // covers "BC". If either marker is missing or out of order, the text is shown
            // unstyled.
            val start = stringBuilder.indexOf("计")
            val end = stringBuilder.indexOf("前")
            val colorSpan =
                ForegroundColorSpan(resources.getColor(R.color.black_333333))
            if (start > -1 && end > -1 && end > start) {
                stringBuilder.setSpan(
                    colorSpan,
                    start + 1,
                    end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            timeline2Status.text = stringBuilder
        }

        val accounts = settlementCommitResult!!.accounts
        // The tips view is shown even when no accounts are listed; its text is then left as the
        // layout provides it.
        ViewUtils.ActivityStateChecker.show(findViewById<TextView>(R.id.tv_tips))
        if (!accounts.isNullOrEmpty()) {
            val content = StringBuilder()
            content.append("${settlementCommitResult!!.accountMsg}\n")
            for (accountInfo in settlementCommitResult!!.accounts!!) {
                var item = "·${accountInfo.accountName}：${accountInfo.accountBalance}元"
                // The charge note is added only when the charge parses as a number above zero, so
                // "1.5" adds a note while "0", a blank string or non-numeric text adds none.
                if (accountInfo.accountCharge.toFloatOrNull() != null && accountInfo.accountCharge.toFloat() > 0) {
                    item += "（已扣手续费${accountInfo.accountCharge}元）"
                }
                content.append("$item\n")
            }

            findViewById<TextView>(R.id.tv_tips).apply {
                text = content.toString()
            }
        }

        // Finishing after navigating keeps this result screen from being returned to from the
        // history.
        findViewById<TextView>(R.id.btn_to_history).throttleClicks {
            RouteNavigator.openBalanceHistory()
            finish()
        }

        findViewById<TextView>(R.id.btn_finish).throttleClicks {
            finish()
        }
    }

    /**
     * Left empty so the back key does nothing; together with the toolbar icon cleared above, this
     * forces a choice between the two buttons.
     */
    override fun onBackPressed() {
        // disallow user operation.
    }
}
