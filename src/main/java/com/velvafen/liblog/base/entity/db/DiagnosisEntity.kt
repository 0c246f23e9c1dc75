/*
 * Diagnosis row with only the base fields; toString prints them plus clientUnixTime formatted as a
 * creation time in the China locale.
 */
package com.velvafen.liblog.base.entity.db

import java.text.SimpleDateFormat
import java.util.Locale

class DiagnosisEntity : BaseEntity() {
    override fun toString(): String {
        return "DiagnosisEntity{" +
                "id=" + id +
                ", jsonData=" + jsonData +
                ", logId=" + logId +
                ", clientUnixTime=" + clientUnixTime +
                ", createTime=" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(clientUnixTime)
    }
}
