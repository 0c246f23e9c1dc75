/*
 * Nullable string holder that SignInfoV3.chubaofs points to; every field starts null.
 */
package com.velvafen.uploadlib.pojo

class ChuBaoBeam {
    var uploadUrl: String? = null

    var contentType: String? = null

    var url: String? = null
}
