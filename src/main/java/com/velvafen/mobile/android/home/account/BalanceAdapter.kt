/*
 * Binds each wallet account entry into an item_account_balance row by setting its name and balance
 * texts. It also forces every row to the fixed pixel width that is passed to the constructor.
 */
package com.velvafen.mobile.android.home.account

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.android.pojo.account.MyWallet

class BalanceAdapter(list: List<MyWallet.TransporterWallet.AccountInfo>,
                     private val itemWidth: Int) : EasyQuickAdapter<MyWallet.TransporterWallet.AccountInfo>(
        R.layout.item_account_balance, list) {

    override fun convert(helper: BaseViewHolder?, item: MyWallet.TransporterWallet.AccountInfo?) {
        bindAccountInfo(helper, item)
    }

    /**
     * Returns without touching the row when either the item or the holder is null. The width is
     * written into the item view's existing layout params and then requestLayout is called, so a
     * recycled row also takes on itemWidth. This relies on the item view already having layout
     * params.
     */
    protected fun bindAccountInfo(helper: BaseViewHolder?, item: MyWallet.TransporterWallet.AccountInfo?) {
        val accountInfo: MyWallet.TransporterWallet.AccountInfo = item ?: return
        val holderObject = helper ?: return
        val accountNameView: TextView = holderObject.getView(R.id.tv_account_name)
        val accountBalanceView: TextView = holderObject.getView(R.id.tv_account_balance)
        accountNameView.text = accountInfo.accountName
        accountBalanceView.text = accountInfo.accountBalance
        val rootItemView = holderObject.itemView
        val layoutParams = rootItemView.layoutParams
        layoutParams.width = itemWidth
        rootItemView.requestLayout()

    }
}
