/*
 * Middle level of the nesting: one module's id, image, title and its tasks.
 */
package com.velvafen.mobile.delivery.pojo

data class RestrictedTrainingModuleList(
    var moduleId: String?,
    var imageUrl: String?,
    var title: String?,
    var restrictedTaskList: List<RestrictedTrainingTaskList>?
) {

}
