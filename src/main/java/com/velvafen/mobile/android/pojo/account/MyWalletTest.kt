/*
 * Groups banner entries, two lists of wallet icons and a TransporterWallet into one wallet
 * payload.
 */
package com.velvafen.mobile.android.pojo.account

import com.velvafen.mobile.delivery.pojo.BannerInfo

/**
 * Unlike the other account classes, this one does not implement Serializable; the lists default to
 * empty and transporterWallet defaults to null.
 */
data class MyWalletTest(
    var banners: List<BannerInfo>? = listOf(),

    var bottomIcons: List<WalletIconInfo>? = listOf(),

    var midIcons: List<WalletIconInfo>? = listOf(),

    var transporterWallet: TransporterWallet? = null
)
