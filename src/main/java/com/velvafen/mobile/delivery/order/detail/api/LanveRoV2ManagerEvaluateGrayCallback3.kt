/*
 * Callback that, when invoked, asks its held tracker to load the full route.
 */
package com.velvafen.mobile.delivery.order.detail.api

import lanvero.tracking.LanveRoTracker

/**
 * evaluateGray 命中时的回调：启动全量加载。
 */
class LanveRoV2ManagerEvaluateGrayCallback3(
    private val tracker: LanveRoTracker
) : () -> Unit {
    override fun invoke() {
        tracker.loadFullRoute()
    }
}
