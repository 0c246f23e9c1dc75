/*
 * Plain holder for one special-module entry; every field is nullable and defaults to null.
 */
package com.velvafen.mobile.delivery.pojo

data class SpecialModuleItem(
    var title: String? = null,
    var subTitle: String? = null,
    var iconUrl: String? = null,
    var jumpLink: String? = null,
)
