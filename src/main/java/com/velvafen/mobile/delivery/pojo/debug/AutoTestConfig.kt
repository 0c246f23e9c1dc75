/*
 * Holds four optional string settings, each null unless supplied.
 */
package com.velvafen.mobile.delivery.pojo.debug

class AutoTestConfig(
    val userIds: String? = null,
    val allowActions: String? = null,
    val allowBusinessTypes: String? = null,
    val allowMsgTypes: String? = null
)
