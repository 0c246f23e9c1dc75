/*
 * Holds one module item's id, icon URL, name, jump link and subscript, all nullable.
 */
package com.velvafen.mobile.delivery.pojo

data class CommonModuleItemBean(
    var itemId: Long? = null,
    var iconUrl: String? = null,
    var itemName: String? = null,
    var jumpLink: String? = null,
    var logoContent: CommonModuleItemSubscript? = null,
)
