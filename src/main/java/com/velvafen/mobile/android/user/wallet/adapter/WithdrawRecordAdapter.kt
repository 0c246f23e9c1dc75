/*
 * Renders withdrawal history rows showing the status with its colour, the amount, the feedback
 * content, and a description built from the account name and the time. The convert callback
 * forwards each record to bindRecord.
 */
package com.velvafen.mobile.android.user.wallet.adapter

import android.graphics.Color
import android.text.TextUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.android.pojo.account.WithdrawHistory

class WithdrawRecordAdapter(data: List<WithdrawHistory>?) :
    EasyQuickAdapter<WithdrawHistory>(R.layout.item_withdraw_record, data) {

    override fun convert(holder: BaseViewHolder, o: WithdrawHistory) {
        bindRecord(holder, o)
    }

    protected fun bindRecord(holder: BaseViewHolder, cashInfoNew: WithdrawHistory) {
        holder.setText(R.id.txt_withdraw_status_txt, cashInfoNew.status)

        // An empty or null statusColor falls back to H_1; any other value goes to
        // Color.parseColor, which throws IllegalArgumentException on strings it cannot parse.
        if (TextUtils.isEmpty(cashInfoNew.statusColor)) {
            holder.setTextColor(R.id.txt_withdraw_status_txt, recyclerView.getContext().getResources().getColor(R.color.H_1))
        } else {
            holder.setTextColor(R.id.txt_withdraw_status_txt, Color.parseColor(cashInfoNew.statusColor))
        }

        // A null actualAmount throws here; for example, 12.50 becomes ¥12.50. The description
        // joins the account name and the time with two spaces.
        holder.setText(R.id.tv_money, "¥" + cashInfoNew.actualAmount!!)
            .setText(R.id.txt_withdraw_feedback_txt, cashInfoNew.content)
            .setText(R.id.tv_desc, cashInfoNew.accountName + "  " + cashInfoNew.time)


    }
}
