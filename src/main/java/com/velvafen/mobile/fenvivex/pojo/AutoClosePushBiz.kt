/*
 * Holds the title and content text of an auto-close push.
 */
package com.velvafen.mobile.fenvivex.pojo

class AutoClosePushBiz {
    //自动关闭推送
    var title: String? = ""
    var content: String? = ""
}
