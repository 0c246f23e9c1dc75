/*
 * Mutable per-transporter record holding the city, an id, a Long phone number, the avatar and
 * identity strings.
 */
package com.velvafen.mobile.delivery.pojo.transfer

class TransporterTransferBiz {
    var cityId: Int = 0
    var id: Int = 0
    var phone: Long = 0
    var asteriskPhone = ""
    var avatarUrl = ""
    var idCardNumber = ""
    var realName = ""
    var desensitizePhone = ""
}
