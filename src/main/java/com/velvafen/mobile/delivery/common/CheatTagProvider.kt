/*
 * Builds the cheat tag string for JdSDKInitManager's cheat detection from the security and link
 * state.
 */
package com.velvafen.mobile.delivery.common

import com.velvafen.mobile.delivery.common.jdsdk.JdSDKInitManager
import com.velvafen.mobile.delivery.common.sec.DadaSecurityManager
import lib.base.biz.main.service.link.LinkStateChecker

class CheatTagProvider : JdSDKInitManager.ICheatDetectionService {

    /**
     * Checks run in priority order. A detected cheat returns "[99999]" whatever the link state is.
     * If both a proxy and a VPN are present, the proxy tag wins. With none of them, the result is
     * "[]".
     */
    override val tag: String get() {
        if (DadaSecurityManager.isCheatDetected) {
            return "[99999]"
        }
        val linkChecker = LinkStateChecker
        if (linkChecker.isProxied) {
            return "[" + linkChecker.getLabel() + "88888]"
        }
        if (linkChecker.isVpnActive) {
            return "[" + linkChecker.getLabel() + "77777]"
        }
        return "[]"
    }
}
