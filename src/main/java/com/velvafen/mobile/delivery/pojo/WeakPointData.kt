/*
 * Plain holder of one task's identifiers: a Long task id and two string ids, all nullable.
 */
package com.velvafen.mobile.delivery.pojo

/**********************************************
 * Describe: “拍最近顾客房门号”业务数据
 **********************************************/
class WeakPointData {
    var taskID: Long? = null
    var bizId: String? = null
    var subBizId: String? = null
}
