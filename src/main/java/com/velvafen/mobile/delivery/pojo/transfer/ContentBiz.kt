/*
 * Mutable holder for an Int transferResult, a message text and a title.
 */
package com.velvafen.mobile.delivery.pojo.transfer

class ContentBiz {
    var transferResult: Int = 0
    var contentMsg: String = ""
    var title: String = ""
}
