/*
 * Preset program entry pairing a program type with its encoded bytes and a play time. The
 * overrides are needed because a data class's generated equals and hashCode compare a ByteArray by
 * reference, not by its bytes.
 */
package com.velvafen.mobile.delivery.pojo.blueflexscreen

import common.annotation.ClassMarker

/**
 * 预设节目
 * [type] 节目类型
 * [data] 已编码的节目数据
 * [playTime] 播放时间
 */
@ClassMarker
data class ProgramEntry(
    val type: ProgramType,
    val data: ByteArray,
    val playTime: Int,
) {
    // 数组按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProgramEntry) return false
        if (type != other.type) return false
        if (!data.contentEquals(other.data)) return false
        if (playTime != other.playTime) return false
        return true
    }

    /**
     * Mixes in the same three fields that equals compares, so equal entries always share a hash
     * code.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        // Each step multiplies the running value by 31 before adding the next field, so field
        // order affects the result.
        result = 31 * result + data.contentHashCode()
        result = 31 * result + playTime
        return result
    }
}
