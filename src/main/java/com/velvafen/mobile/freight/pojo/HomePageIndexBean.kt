/*
 * Holds a nullable home page tab index that defaults to 0.
 */
package com.velvafen.mobile.freight.pojo

data class HomePageIndexBean(
    var tabIndex: Int? = 0,
)
