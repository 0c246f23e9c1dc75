package com.velvafen.mobile.delivery.pojo.account

import com.velvafen.mobile.delivery.pojo.BannerInfo

//新的钱包JavaBean
data class MyWalletTest(
    var banners: List<BannerInfo>? = emptyList(),
    var bottomIcons: List<WalletIconInfo>? = emptyList(),
    var midIcons: List<WalletIconInfo>? = emptyList(),
    var transporterWallet: TransporterWallet? = null
)
