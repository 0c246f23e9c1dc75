/*
 * Three selection types, each carrying a string code.
 */
package com.velvafen.mobile.delivery.order.exception.enums

enum class SelectType(val type: String) {
    type_1("1"),type_2("2"),type_3("3");


}
