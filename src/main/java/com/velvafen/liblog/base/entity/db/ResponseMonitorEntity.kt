/*
 * Record of a domain, uri, status and cost; createTime is taken at construction and toString
 * prints every field.
 */
package com.velvafen.liblog.base.entity.db

class ResponseMonitorEntity {
    var id: Long? = null

    var domain: String? = null

    var uri: String? = null

    var status: String? = null

    var cost: Long = 0

    var createTime = System.currentTimeMillis()

    override fun toString(): String {
        return "ResponseMonitorEntity(id=$id, domain=$domain, uri=$uri, status=$status, cost=$cost, createTime=$createTime)"
    }
}
