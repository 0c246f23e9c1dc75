/*
 * Describes one wallet icon: its image, label, corner badge icon and text, and a url.
 */
package com.velvafen.mobile.delivery.pojo.account

data class WalletIconInfo(
    var iconImg: String? = "",
    var iconText: String? = "",
    var subscriptIcon: String? = "",
    //右上角 描述
    var subscriptText: String? = "",
    var url: String? = ""
)
