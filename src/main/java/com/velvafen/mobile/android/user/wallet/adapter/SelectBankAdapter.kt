/*
 * Lists banks as rows that show each bank's Glide-loaded icon and name, plus a mark on the bank
 * passed in at construction. Tapping a row reports that bank to the optional listener. The adapter
 * never reassigns selectedBank itself.
 */
package com.velvafen.mobile.android.user.wallet.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.account.BankInfo
import com.velvafen.mobile.android.user.wallet.SelectBankDialog
import com.pelbeza.commons.tools.ext.click as onThrottleClick

class SelectBankAdapter(list: List<BankInfo>?, private var selectedBank: BankInfo?, private val listener: SelectBankDialog.OnBankSelectListener?) :
    EasyQuickAdapter<BankInfo>(R.layout.item_select_bank, list) {

    fun getListener(): SelectBankDialog.OnBankSelectListener? {
        return listener
    }

    override fun convert(holder: BaseViewHolder, o: BankInfo) {
        bindBank(holder, o)
    }

    protected fun bindBank(holder: BaseViewHolder, bankInfo: BankInfo) {

        val icon = holder.getView<ImageView>(R.id.iv_bank_icon)
        val name = holder.getView<TextView>(R.id.tv_bank_name)
        val selected = holder.getView<ImageView>(R.id.iv_selected)

        Glide.with(mContext).load(bankInfo.bankIconUrl).into(icon)
        name.text = bankInfo.bankName
        // Banks are matched by bankCode, so any BankInfo with the same code shows as selected; a
        // background of 0 clears the mark on recycled rows.
        if (selectedBank?.bankCode == bankInfo.bankCode)
            selected.setBackgroundResource(R.drawable.icon_bank_selected)
        else
            selected.setBackgroundResource(0)

        // The handler is set again on every bind, so a recycled row reports the bank it now shows.
        holder.itemView.onThrottleClick {
            getListener()?.onBankSelected(bankInfo)
        }
    }
}
