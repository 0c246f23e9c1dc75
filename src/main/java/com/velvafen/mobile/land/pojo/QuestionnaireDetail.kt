/*
 * Carries one questionnaire's id, title, item strings, countdown seconds and type; every field is
 * nullable.
 */
package com.velvafen.mobile.land.pojo

data class QuestionnaireDetail(

    var questionnaireId: Long? = null,
    var title: String? = null,
    var itemList: MutableList<String>? = null,
    var countdownSeconds: Int? = null,
    var type: Int? = 0//0:问卷调查 ; 1:监考
)
