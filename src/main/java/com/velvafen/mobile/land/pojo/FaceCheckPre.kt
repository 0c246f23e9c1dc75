/*
 * Nullable fields that default to false, empty strings and zero instead of null.
 */
package com.velvafen.mobile.land.pojo

data class FaceCheckPre(var enableExpire:Boolean ? = false,
                        var failTips:String ? = "",
                        var remainSecond : Int ? = 0,
                        var tips: String ? = "")
