package com.velvafen.mobile.delivery.user.wallet.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.account.MyWallet

/**
 * Passes layout id 0, so the row layout must be supplied some other way before rows are inflated.
 */
class BalanceAdapter protected constructor() : EasyQuickAdapter<MyWallet.TransporterWallet.AccountInfo>(0) {

    var itemWidth = 0
    override fun convert(helper: BaseViewHolder?, item: MyWallet.TransporterWallet.AccountInfo?) {

        // Rows with a null holder or item are left unbound.
        if (item == null || helper == null) return

        helper.apply {
            val name = getView<TextView>(R.id.tv_account_name)
            val balance = getView<TextView>(R.id.tv_account_balance)

            name.text = item.accountName
            balance.text = item.accountBalance

            // Every row is forced to itemWidth once it is set; while it is still 0 the rows keep
            // the width from their layout.
            if (itemWidth > 0) itemView.layoutParams.width = itemWidth
            itemView.requestLayout()
        }
    }
}
