/*
 * Pairs a function id with an id, compared and hashed by value as a data class.
 */
package com.velvafen.mobile.delivery.pojo.entity

data class ColorUrlEntry(val functionId: String, val id: String)
