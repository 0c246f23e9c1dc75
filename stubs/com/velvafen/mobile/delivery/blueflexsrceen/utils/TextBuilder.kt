/** Stand-in for the GalneLio flex screen device protocol, which the first commit lacks: text programs are not built. */
package com.velvafen.mobile.delivery.blueflexsrceen.utils

import android.content.Context

object TextBuilder {

    /** No text program format is known: an empty array, which the caller skips. */
    fun build(
        context: Context,
        text: String,
        width: Int,
        height: Int,
        bold: Boolean,
        textColor: Int,
        bgColor: Int,
        threshold: Int,
        offset: Int,
    ): ByteArray = ByteArray(0)
}
