/*
 * Binds wallet entry icons. Each row's DadaIconView gets the entry's text and bubble text, and its
 * image loads from iconImg with the default wallet drawable as placeholder.
 */
package com.velvafen.mobile.delivery.user.wallet.adapter

import app.image.target.ImageRequestBuilder
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.account.MyWallet
import com.velvafen.mobile.delivery.view.DadaIconView

class MyWalletIconAdapter(layoutResId: Int, data: List<MyWallet.WalletIconInfo>?) :
    EasyQuickAdapter<MyWallet.WalletIconInfo>(layoutResId, data) {

    override fun convert(baseViewHolder: BaseViewHolder, item: MyWallet.WalletIconInfo) {
        val iconView = baseViewHolder.getView<DadaIconView>(R.id.icon_view)
        iconView.setText(item.iconText)
        iconView.setBubbleText(item.subscriptText)
        // The loader takes its context from the icon view, not from the adapter.
        ImageRequestBuilder()
            .context(iconView.context)
            .url(item.iconImg)
            .placeholder(R.drawable.ic_wallet_default)
            .into(iconView.imageIcon)
    }
}
