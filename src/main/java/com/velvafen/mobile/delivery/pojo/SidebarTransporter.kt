/*
 * Rider profile data for the sidebar; every field is nullable and defaults to null, so it can be
 * built with no arguments.
 */
package com.velvafen.mobile.delivery.pojo

data class SidebarTransporter(
        var name: String? = null,
        var avatarUrl: String? = null,
        var identitied: Boolean? = null,//是否已入职
        var personalCenterJumpLink: String? = null,
        var transporterIdentity: SidebarTransporterIdentity? = null, //骑手身份信息
        var transporterHonorType: Int? = null //身份类型
)
