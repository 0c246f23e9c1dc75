/*
 * Holds an immutable payload whose four nullable fields must all be passed; companion constants
 * name integer type codes 0, 1, 2.
 */
package com.velvafen.mobile.delivery.pojo

data class AcceptErrorBiz(
        val orderType: Int?,
        val jumpLink : String?,
        val equipment : String?,
        val buttonContent : String?//按钮文案
){
    companion object {
        const val TYPE_QUALITY = 2
        const val TYPE_CHANG_PAO = 1
        const val TYPE_NORMAL = 0
    }
}
