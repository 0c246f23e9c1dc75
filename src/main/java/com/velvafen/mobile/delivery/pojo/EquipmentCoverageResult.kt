/*
 * A coverage result with a mutable url and a read-only description, both optional.
 */
package com.velvafen.mobile.delivery.pojo

data class EquipmentCoverageResult(var url: String? = null, val desc: String? = null)
