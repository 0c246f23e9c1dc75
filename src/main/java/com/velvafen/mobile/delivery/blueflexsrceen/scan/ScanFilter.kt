package com.velvafen.mobile.delivery.blueflexsrceen.scan

import com.velvafen.mobile.delivery.pojo.blueflexscreen.GalneLioType
import androidx.annotation.Keep as a

/**
 * 扫描过滤条件
 *
 * [subscriberId] 必传
 * [slotType] 允许为 null
 */
@a
data class ScanFilter(
    val subscriberId: String,
    val slotType: GalneLioType? = null
)
