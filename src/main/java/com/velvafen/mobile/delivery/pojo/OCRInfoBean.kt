/*
 * Serializable mutable holder of identity card text fields read by OCR; every field is a non-null
 * string.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

class OCRInfoBean : Serializable {
    var idCardName: String = ""
    var sex: String = ""
    var nation: String = ""
    var address: String = ""
    var idCardNumber: String = ""
    var issuedBy: String = ""
    var validDate: String = ""
}
