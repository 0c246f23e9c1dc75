/*
 * Shows wallet shortcut icons. Each is a DadaIconView with a caption, a subscript bubble and an
 * image that Glide loads from iconImg.
 */
package com.velvafen.mobile.android.adapter

import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter

import android.content.Context
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.pojo.account.MyWallet
import com.velvafen.mobile.android.view.DadaIconView

class MyWalletIconAdapter(private val context: Context, walletIcons: List<MyWallet.WalletIconInfo>?) :
        EasyQuickAdapter<MyWallet.WalletIconInfo>(R.layout.item_wallet_icon, walletIcons) {

    override fun convert(baseViewHolder: BaseViewHolder, walletIcon: MyWallet.WalletIconInfo) {
        bindWalletIcon(baseViewHolder, walletIcon)
    }

    protected fun bindWalletIcon(baseViewHolder: BaseViewHolder, walletIcon: MyWallet.WalletIconInfo) {
        val iconView = baseViewHolder.getView<DadaIconView>(R.id.icon_view)
        iconView.setText(walletIcon.iconText)
        iconView.setBubbleText(walletIcon.subscriptText)
        // The image goes into the DadaIconView's own imageIcon, loaded with the context given at
        // construction rather than the row's.
        Glide.with(context).load(walletIcon.iconImg).into(iconView.imageIcon)
    }
}
