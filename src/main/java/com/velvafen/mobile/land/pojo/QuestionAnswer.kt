package com.velvafen.mobile.land.pojo

/**
提问
 */
data class QuestionAnswer(
    var desc: String? = null,
    var checked: Boolean? = false
)
