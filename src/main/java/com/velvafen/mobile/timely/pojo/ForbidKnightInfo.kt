/*
 * Carries restriction details: a nullable type code, title pieces, subtitles, a description and an
 * appeal button name and URL; strings default to empty.
 */
package com.velvafen.mobile.timely.pojo

data class ForbidKnightInfo(
    val restrictType: Int? = null,
    val titlePrefix: String? = "",
    val title: String? = "",
    val titleSuffix: String? = "",
    val subTitle: String? = "",
    val restrictDesc: String? = "",
    val subTitleV2: String? = "",
    val argueBtnName: String? = "",
    val argueUrl: String? = "",
)
