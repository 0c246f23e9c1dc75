/*
 * Holds one task's grab status and display text; every field is nullable, and the four privilege
 * fields default to null, so they may be omitted.
 */
package com.velvafen.mobile.delivery.pojo

data class GrabTaskRecord(
    var taskId: Long?,
    var grabStatus: Int?,
    var color: String?,
    var grabResultDescForBar: String?,
    var imageLink: String?,
    var grabResultDesc: String?, //任务状态描述
    var grabRightsTitle: String? = null, //抢单特权标识
    var grabRightsType: Int? = null, //抢单特权类型
    var grabRightsContentFormat: String? = null, //特权描述
    var grabRightsMark: String? = null //保护标志
)
