/*
 * Display data for one sidebar entry, where every field is nullable and has a default.
 */
package com.velvafen.mobile.delivery.pojo

/**
 * The red-dot flag defaults to true, not null.
 */
data class SideBarItemBean(
        var id: String? = "",
        var name: String? = null,
        var iconUrl: String? = null,
        var jumpLink: String? = null,
        var logoContent: LogoContent? = null,
        var hasTipRedDot: Boolean? = true
)
