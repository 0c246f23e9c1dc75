/*
 * Mutable text and url pair, both nullable and defaulting to null; equality compares both fields.
 */
package com.velvafen.mobile.delivery.pojo

data class Activity(
        var text : String? = null,
        var url : String? = null
)
