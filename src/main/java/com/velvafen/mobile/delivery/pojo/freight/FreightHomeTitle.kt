/*
 * Pairs a display title string with an integer id; data-class equality compares both.
 */
package com.velvafen.mobile.delivery.pojo.freight

data class FreightHomeTitle(val titleName: String, val titleId: Int)
