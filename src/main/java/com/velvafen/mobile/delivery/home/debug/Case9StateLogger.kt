/*
 * Delayed Runnable that logs the page's manager state under the Case9 tag.
 */
package com.velvafen.mobile.delivery.home.debug

class Case9StateLogger(
    private val activity: ActivityDebugShenDunCase
) : Runnable {
    override fun run() {
        activity.logState("Case9后状态")
    }
}
