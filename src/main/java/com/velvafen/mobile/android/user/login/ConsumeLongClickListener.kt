/*
 * Marks every long press as handled, so the view's default long-press action never runs.
 */
package com.velvafen.mobile.android.user.login

import android.view.View

object ConsumeLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        return true
    }
}
