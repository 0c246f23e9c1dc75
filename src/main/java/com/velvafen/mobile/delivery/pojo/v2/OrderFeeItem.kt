/*
 * Holds one fee or earnings line, where every field is optional text, as a Serializable value.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class OrderFeeItem(
        val itemName: String? = null,
        val incomeInfo: String? = null,
        val desc: String? = null,
        val richText: String? = null,
        val backGroundColor: String? = null) : Serializable
