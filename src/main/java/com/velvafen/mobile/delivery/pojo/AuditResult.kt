/*
 * Integer audit status with its title and description, all starting null.
 */
package com.velvafen.mobile.delivery.pojo

class AuditResult {
    var auditStatus: Int? = null
    var auditStatusTitle: String? = null
    var auditStatusDesc: String? = null
}
