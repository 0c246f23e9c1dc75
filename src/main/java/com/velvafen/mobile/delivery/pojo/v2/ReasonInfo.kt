/*
 * Pairs a reason id with its name; neither may be null.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class ReasonInfo (
    var reasonId:Int,
    var reasonName:String
):Serializable
