/*
 * Holds an optional list of offline processing results, null until assigned.
 */
package com.velvafen.mobile.android.pojo.offline

import com.velvafen.mobile.delivery.pojo.offline.OfflineResultData

class OfflineResultEntity {
    var processResult: List<OfflineResultData>? = null
    fun OfflineResultEntity()  {
    }
}
