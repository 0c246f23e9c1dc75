/*
 * Leaf level of the nesting: one task's title, url, text, id, type and mode.
 */
package com.velvafen.mobile.delivery.pojo

data class RestrictedTrainingTaskList(
    var title: String?,
    var url: String?,
    var desc: String?,
    var buttonDesc: String?,
    var taskId: Long?,
    var taskType: Int?,
    var workMode: String?
) {

}
