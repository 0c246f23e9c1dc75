package com.velvafen.mobile.android.pojo.offline

class OfflineResultEntity {
    /**
     * This stays null until it is set, which is not the same as an empty list.
     */
    var processResult: List<OfflineResultData>? = null
    fun OfflineResultEntity()  {
    }
}
