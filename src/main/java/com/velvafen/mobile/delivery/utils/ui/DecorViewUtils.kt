package com.velvafen.mobile.delivery.utils.ui

import android.view.View

/**
 * Secures a page's decor view once: touches that reach it while another window covers it are
 * dropped, so an overlay cannot trick the courier into taps.
 */
object DecorViewUtils {

    @JvmStatic
    fun setup(decorView: View?) {
        decorView?.filterTouchesWhenObscured = true
    }
}
