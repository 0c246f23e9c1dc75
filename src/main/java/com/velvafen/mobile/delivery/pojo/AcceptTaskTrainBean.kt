/*
 * Mutable holder of message, title, show flag, training groups and integer type list, all
 * nullable.
 */
package com.velvafen.mobile.delivery.pojo

data class AcceptTaskTrainBean(
        var message: String? = null,
        var show: Boolean? = null,
        var title: String? = null,
        var trainingInfoGroup: List<TrainingInfoGroup>? = null,
        var trainingTypeGroup: List<Int>? = null
)
