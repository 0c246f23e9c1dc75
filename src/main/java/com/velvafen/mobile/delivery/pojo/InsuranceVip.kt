/*
 * Mutable holder for insurance VIP display state. Among the flags, only isShow is nullable, and it
 * defaults to false.
 */
package com.velvafen.mobile.delivery.pojo

data class InsuranceVip(
        var isShow: Boolean? = false,
        var hasCard: Boolean = false,
        var neverBuy: Boolean = false,
        var startDate: String? = null,
        var endDate: String? = null,
        var vipJumpLink: String? = null,
        var vipPicUrl: String? = null
)
