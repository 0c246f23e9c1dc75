/*
 * Mutable, nullable title, content, link and two button labels for one dialog.
 */
package com.velvafen.mobile.delivery.pojo

data class IdCardBackDialogContent(
        var buttonName:String?=null,
        var subButtonName:String?=null,
        var content:String?=null,
        var link:String?=null,
        var title:String?=null
)
