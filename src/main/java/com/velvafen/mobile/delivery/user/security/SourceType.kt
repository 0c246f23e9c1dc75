/*
 * Integer codes for the flows that open the verification pages.
 */
package com.velvafen.mobile.delivery.user.security

enum class SourceType(val value: Int) {
    LOGIN(1),
    REGISTER(2),
    ONE_KEY_LOGIN(3),
    ONE_KEY_REGISTER(4),
    CHANGE_PHONE(5)
}
