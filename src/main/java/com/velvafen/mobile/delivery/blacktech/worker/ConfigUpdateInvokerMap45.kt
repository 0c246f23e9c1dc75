package com.velvafen.mobile.delivery.blacktech.worker

import app.util3.RemoteConfig
import app.chat.ChatManager

object ConfigUpdateInvokerMap45 : Function0<Unit> {
    override fun invoke() {
        // Only exactly 1 enables deletion; a missing key falls back to 0, leaving it disabled.
        ChatManager.getInstance().setDeleteDbEnabled(RemoteConfig.getInt("a_im_dd_delete_db_switch", 0) == 1)
    }
}
