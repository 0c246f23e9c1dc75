/*
 * Serializable group record with an id, a name, a remark and a tag list whose elements may be
 * null.
 */
package com.velvafen.mobile.land.pojo

import java.io.Serializable

class OrderGroupItem : Serializable {
    var id: Long? = null
    var name: String? = null
    var remark: String? = null
    var groupTags: List<String?>? = null
}
