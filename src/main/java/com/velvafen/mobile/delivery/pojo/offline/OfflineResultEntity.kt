package com.velvafen.mobile.delivery.pojo.offline

import com.velvafen.mobile.delivery.pojo.OfflineCountResult

/**
 * Both properties start null, so readers must handle a result with no count summary or no per-item
 * data.
 */
class OfflineResultEntity() {
    var offlineContent: OfflineCountResult? = null
    var processResult: List<OfflineResultData>? = null

    // A member function named like the class, not a constructor; it does nothing
    fun OfflineResultEntity() {}
}
