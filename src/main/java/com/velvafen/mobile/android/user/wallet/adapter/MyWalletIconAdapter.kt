/*
 * Binds wallet shortcut icons into DadaIconView rows. Each row's label comes from iconText and its
 * bubble from subscriptText, and iconImg is loaded with Glide into the view's imageIcon. The
 * caller chooses the layout, and convert forwards each item to bindIcon.
 */
package com.velvafen.mobile.android.user.wallet.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.android.pojo.account.MyWallet
import com.velvafen.mobile.android.view.DadaIconView

class MyWalletIconAdapter(layoutResId: Int, data: List<MyWallet.WalletIconInfo>?) :
    EasyQuickAdapter<MyWallet.WalletIconInfo>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, o: MyWallet.WalletIconInfo) {
        this.bindIcon(holder, o)
    }

    protected fun bindIcon(baseViewHolder: BaseViewHolder, item: MyWallet.WalletIconInfo) {
        // The layout must contain a DadaIconView with the id icon_view.
        val view = baseViewHolder.getView<DadaIconView>(R.id.icon_view)
        view.setText(item.iconText)
        view.setBubbleText(item.subscriptText)
        // Shows ic_wallet_default as the placeholder, which also stays when iconImg gives no image.
        Glide.with(view.getContext()).load(item.iconImg).placeholder(R.drawable.ic_wallet_default).into(view.imageIcon)
    }
}
