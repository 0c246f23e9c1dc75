/*
 * Serializable holder for a locally kept order flag, defaulting to false.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

/**
 * APP 本地扩展字段
 */
class AppLocalExtendOrderInfo : Serializable {
    var remarkIsExpand: Boolean? = false
}
