package com.velvafen.mobile.delivery.blacktech.worker

import app.config.ConfigKeys
import app.chat.ChatManager

object ConfigUpdateInvokerMap49 : Function0<Unit> {
    override fun invoke() {
        // Negated because the config flag means closed while the setter means enabled.
        ChatManager.getInstance().setTextButtonCardEnabled(!ConfigKeys.isImTextButtonCardClosed())
    }
}
