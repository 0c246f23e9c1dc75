/*
 * Serializable tip holding content and button text, both starting as empty strings.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

class ExceptionGuideTip:Serializable{
    var content:String? = ""
    var button :String? = ""
}
