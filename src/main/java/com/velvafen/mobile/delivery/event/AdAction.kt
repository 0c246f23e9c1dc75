/*
 * Three distinct integer action codes, numbered one to three, as compile-time constants.
 */
package com.velvafen.mobile.delivery.event

object AdAction {

    const val HIDE = 1
    const val SHOW = 2
    const val REMOVE = 3

}
