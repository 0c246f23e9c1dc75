/*
 * Holds a mutable key/value pair of strings, both null until assigned.
 */
package com.velvafen.mobile.timely.pojo

data class SettingOption(
    var optionKey: String? = null,
    var optionValue: String? = null
) {

}
