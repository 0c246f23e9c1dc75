/*
 * One work overview entry whose value and valueTips are read-only after construction, unlike its
 * other fields.
 */
package com.velvafen.mobile.delivery.pojo

data class SidebarWorkOverViewDetail(
        var title: String? = null,
        val value: String? = null,
        val valueTips: String? = null,
        var subTitle: String? = null,
        var jumpLink: String? = null
)
