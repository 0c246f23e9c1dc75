/*
 * Holds two nullable, mutable counts that may be left null or reassigned after construction.
 */
package com.velvafen.mobile.delivery.pojo.freight

data class OrderPackageScanResult(var successCount: Int?,var totalCount: Int?)
