package com.pelbeza.commons.tools.ext

import android.view.View

/**
 * The older screens' second name for [com.pelbeza.commons.tools.click.ClickUtils].
 */
object ClickUtils {

    @JvmStatic
    fun throttleClick(view: View?, action: () -> Unit) =
        com.pelbeza.commons.tools.click.ClickUtils.throttleClick(view, action)
}
