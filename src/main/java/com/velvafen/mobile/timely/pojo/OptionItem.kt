/*
 * Holds an optional, mutable name, value and description, each null by default.
 */
package com.velvafen.mobile.timely.pojo

data class OptionItem(var itemDesc: String? = null,
                      var itemName: String? = null,
                      var itemValue: String? = null)
