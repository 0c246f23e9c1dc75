/*
 * Holds the Qiniu token, key and url as nullable strings, referenced by SignInfoV3.qiniu.
 */
package com.velvafen.uploadlib.pojo

class QiniuBean {
    var token: String? = null

    var url: String? = null

    var key: String? = null

}
