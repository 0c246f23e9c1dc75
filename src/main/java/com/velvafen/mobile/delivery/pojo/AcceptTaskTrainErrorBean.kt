/*
 * Carries only a nullable integer type-group list, which defaults to null.
 */
package com.velvafen.mobile.delivery.pojo

data class AcceptTaskTrainErrorBean(
        var trainingTypeGroup: List<Int>? = null
)
