/*
 * Pairs a contact name with a phone string, both null by default.
 */
package com.velvafen.mobile.timely.pojo

data class FormatSiteContactInfo(
    val name: String? = null,
    val phone: String? = null
)
