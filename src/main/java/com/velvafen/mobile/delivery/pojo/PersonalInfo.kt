/*
 * Holds a jump link and optional grade info; the link starts empty, not null.
 */
package com.velvafen.mobile.delivery.pojo

data class PersonalInfo(
        var jumpLink: String? = "",
        var grade: GradeInfoBean? = null
)
