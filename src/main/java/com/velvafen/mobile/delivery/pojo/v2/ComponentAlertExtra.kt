/*
 * Serializable alert extras: nullable rule id and delivery node.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class ComponentAlertExtra(
        var ruleId: Long? = null,
        var deliveryNode: Int? = null) : Serializable
