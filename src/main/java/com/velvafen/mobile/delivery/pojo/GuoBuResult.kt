/*
 * Mutable holder for an audit result and its display data; every field starts null, so readers
 * must handle each one being absent.
 */
package com.velvafen.mobile.delivery.pojo

class GuoBuResult {
    var auditResult: AuditResult? = null //审核结果
    var commonDescStr: String? = null //描述
    var title: String? = null
    var uploadUrlList: List<UploadUrl>? = null
    var buttonType: Int? = null
    var guideUrl: String? = null
}
