/*
 * Carries a flag for whether to show a confirmation dialog, plus its title, subtitle, link and
 * link title; every field defaults to null.
 */
package com.velvafen.mobile.delivery.pojo.exceptionreport

data class ExceptionConfirmDialogContent(val confirmDialogDto: ConfirmDialogDto? = null,
                                         val confirmDialog: Boolean? = null){
    data class ConfirmDialogDto(
            val link: String? = null,
            val subTitle: String? = null,
            val linkTitle: String? = null,
            val title: String? = null
    )
}
