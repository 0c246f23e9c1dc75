/*
 * Holds the home page tab index, nullable but defaulting to zero.
 */
package com.velvafen.mobile.delivery.pojo.freight

data class HomePageIndexBean(
    var tabIndex: Int? = 0
)
