/*
 * Holds a benefit's name, icon URL and unit text, all null by default.
 */
package com.velvafen.mobile.timely.pojo

data class BenefitCard(
    val benefitName: String? = null,
    val benefitIconUrl: String? = null,
    val unitDesc: String? = null
)
