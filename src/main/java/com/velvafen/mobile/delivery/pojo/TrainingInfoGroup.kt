/*
 * Training entry whose nullable status code yields a display label and a pass flag.
 */
package com.velvafen.mobile.delivery.pojo

class TrainingInfoGroup {
    var iconUrl: String? = null
    var trainingDesc: String? = null
    var trainingName: String? = null
    var trainingStatus: Int? = null
    var trainingUrl: String? = null
    val trainingStateText:String get() {
        // Null or codes outside 1 to 5 give an empty label.
        return when(trainingStatus){
            1-> "已通过"
            2-> "学习"
            3-> "报名"
            4-> "查看"
            5-> "复习"
            else -> ""
        }
    }

    val isTrainingPass: Boolean
        get() = trainingStatus == 1
}
