/*
 * Delayed Runnable that logs the page's manager state under the Case5 tag.
 */
package com.velvafen.mobile.delivery.home.debug

class Case5StateLogger(
    private val activity: ActivityDebugShenDunCase
) : Runnable {
    override fun run() {
        activity.logState("Case5后状态")
    }
}
