/*
 * Reuses the parent DDA config debug screen but reports caching as disabled.
 */
package com.velvafen.mobile.delivery.home.debug.ddaconfig

class DDAConfigProcessDebugActivity : DDAConfigDebugActivity() {

    override fun isCacheEnabled() = false
}
