/*
 * Lists banks for a selection dialog, showing each bank's icon and name, with a blue check on the
 * row whose bankCode matches selectedBank. A tap on a row passes its BankInfo to the callback. The
 * adapter never changes selectedBank itself, so the caller must update it and rebind the rows.
 */
package com.velvafen.mobile.delivery.user.wallet.adapter

import android.widget.ImageView
import android.widget.TextView
import app.image.target.ImageRequestBuilder
import k.y.a.f.capture.subscribeThrottledClick
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.account.BankInfo
import com.velvafen.mobile.delivery.user.wallet.SelectBankDialog

class SelectBankAdapter(
    data: List<BankInfo>?,
    var selectedBank: BankInfo?,
    val callback: SelectBankDialog.BankSelectListener?
) : EasyQuickAdapter<BankInfo>(R.layout.item_select_bank, data) {

    override fun convert(helper: BaseViewHolder, bankInfo: BankInfo) {
        val ivIcon = helper.getView<ImageView>(R.id.iv_icon)
        val tvBankName = helper.getView<TextView>(R.id.tv_bank_name)
        val ivSelected = helper.getView<ImageView>(R.id.iv_selected)

        ImageRequestBuilder()
            .context(mContext)
            .url(bankInfo.bankIconUrl)
            .into(ivIcon)
        tvBankName.text = bankInfo.bankName
        // If there is no selected bank, the left side is null and matches only a bank whose
        // bankCode is also null.
        if (selectedBank?.bankCode == bankInfo.bankCode) {
            ivSelected.setBackgroundResource(R.drawable.ic_blue_check)
        } else {
            // Resource 0 clears the check, so a reused row does not keep it.
            ivSelected.setBackgroundResource(0)
        }

        // Taps go through subscribeThrottledClick, and with a null callback a tap does nothing.
        helper.itemView.subscribeThrottledClick {
            callback?.onBankSelected(bankInfo)
        }
    }
}
