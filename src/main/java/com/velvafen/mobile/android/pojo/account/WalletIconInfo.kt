package com.velvafen.mobile.android.pojo.account

/**
 * Every field is nullable but defaults to "", so a no-argument instance holds empty text, while
 * parsed data may still carry null.
 */
data class WalletIconInfo (
    var iconImg: String? = "", //图标
    var iconText: String? = "", //文本
    var subscriptIcon: String? = "", //角标
    var subscriptText: String? = "",//角标文本
    var url: String? = "", //点击后跳转链接
)
