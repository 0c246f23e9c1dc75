/*
 * Mutable, all-nullable holder for music, title, content, order id and log id.
 */
package com.velvafen.mobile.fenvivex.pojo

class FenvivexListenMessage {
    var music: String? = null
    var title: String? = null
    var content: String? = null
    var orderId: Long? = null
    var logId: String? = null
}
