/*
 * Keeps mutable option items, key, name and value, plus a read-only default value, all null by
 * default.
 */
package com.velvafen.mobile.timely.pojo

data class SortRulesOption(
    var optionItems: ArrayList<OptionItem>? = null,
    var optionKey: String? = null,
    var optionName: String? = null,
    var optionValue: String? = null,
    val defaultOptionValue: String? = null

) {

}
