/*
 * Open or closed tab state, each holding its integer code in value.
 */
package com.velvafen.mobile.delivery.view

enum class TabStatus(val value: Int) {
    CLOSE(0),
    OPEN(1),
}
