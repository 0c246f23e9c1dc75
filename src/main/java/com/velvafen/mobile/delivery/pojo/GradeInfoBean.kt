/*
 * Constructed with no arguments, it gives isShow false, an empty name, zero value and a null URL.
 */
package com.velvafen.mobile.delivery.pojo

data class GradeInfoBean(
    var isShow: Boolean? = false,
    var gradeName: String? = "",
    var gradeValue: Int? = 0,
    var gradeUrl: String? = null
)
