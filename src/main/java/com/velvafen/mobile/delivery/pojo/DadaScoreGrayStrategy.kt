/*
 * Plain nullable holder whose three fields default to false, zero and null.
 */
package com.velvafen.mobile.delivery.pojo

data class DadaScoreGrayStrategy(
    var showDadaScore: Boolean? = false,
    var dadaScore: Int? = 0,
    var jumpLink: String? = null
)
