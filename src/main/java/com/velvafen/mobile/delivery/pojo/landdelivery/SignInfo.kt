/*
 * Carries a nullable sign flag, image URL and navigation URL, with no defaults, so all three must
 * be passed.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery

data class SignInfo(
        var hasSignInfo: Boolean?,
        var signImgUrl: String?,
        var navigateUrl: String?
)
