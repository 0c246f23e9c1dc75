/*
 * Groups nullable, mutable GrabTaskRecord entries with an empty-records text, an active flag and a
 * scroll time in milliseconds.
 */
package com.velvafen.mobile.delivery.pojo

/**
 * All four constructor parameters lack defaults, so callers must pass each one, even if null.
 */
data class GrabTask(
    var emptyRecordsText: String?,
    var records: List<GrabTaskRecord>?,
    var active: Boolean?,
    var scrollTimeInMillis: Long?
)
