/*
 * Serializable wrapper for one nullable navigation flag that has no default, so every caller must
 * pass it.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class OrderExtendInfo(
        val needShowNavi: Boolean?
) : Serializable
