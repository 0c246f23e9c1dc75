/*
 * Binds wallet account entries into rows that show each account's name and balance text. The base
 * adapter's convert callback hands every item to bindAccountInfo. The constructor is protected and
 * passes 0 as the layout resource. Rows can be resized to one shared width taken from itemWidth.
 */
package com.velvafen.mobile.android.user.wallet.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.android.pojo.account.MyWallet

class BalanceAdapter protected constructor() :
    EasyQuickAdapter<MyWallet.TransporterWallet.AccountInfo>(0) {
    private var itemWidth: Int = 0

    override fun convert(holder: BaseViewHolder, o: MyWallet.TransporterWallet.AccountInfo) {
        this.bindAccountInfo(holder, o)
    }

    protected fun bindAccountInfo(holder: BaseViewHolder?, info: MyWallet.TransporterWallet.AccountInfo?) {
        // A null item returns early, so a recycled row keeps whatever text it last showed.
        if (info == null) {
            return
        }

        if (holder != null) {
            val name = holder.getView<TextView>(R.id.tv_account_name)
            val balance = holder.getView<TextView>(R.id.tv_account_balance)
            name.text = info.accountName
            balance.text = info.accountBalance
            val view = holder.itemView
            val layoutParams = view.layoutParams
            // Every row gets the same width from itemWidth; while it stays 0 the row keeps the
            // width from its layout.
            if (this.itemWidth > 0) {
                layoutParams.width = this.itemWidth
            }
            // Requests a new layout so that a width change on a reused row takes effect.
            view.requestLayout()
        }

    }
}
