/*
 * Serializable value type describing one activity entry.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

/**
 * Fields are nullable yet default to empty strings.
 */
data class OrderDetailActivityDetails(val activityTypeText: String? = "", val activityDetailUrl: String? = "", val buttonText: String? = "",
                                      val activityRewardAmount: String? = "") : Serializable
