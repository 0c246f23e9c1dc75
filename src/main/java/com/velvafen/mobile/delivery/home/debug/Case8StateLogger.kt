/*
 * Delayed Runnable that logs the page's manager state under the Case8 tag.
 */
package com.velvafen.mobile.delivery.home.debug

class Case8StateLogger(
    private val activity: ActivityDebugShenDunCase
) : Runnable {
    override fun run() {
        activity.logState("Case8后状态")
    }
}
