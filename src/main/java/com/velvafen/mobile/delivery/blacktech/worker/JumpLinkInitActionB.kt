/*
 * Same link-config refresh as JumpLinkInitAction, calling jumpLinkListener.updateLinkConfig.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import app.core.mobile.feature.navigation.link.jumpLinkListener

val JumpLinkInitActionB: () -> Unit = {
    jumpLinkListener.updateLinkConfig()
}
