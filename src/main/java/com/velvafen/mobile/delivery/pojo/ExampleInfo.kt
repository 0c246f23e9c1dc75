/*
 * A mutable pair of an optional image URL and a title, both defaulting to null.
 */
package com.velvafen.mobile.delivery.pojo

data class ExampleInfo(var imgUrl: String? = null, var title: String? = null)
