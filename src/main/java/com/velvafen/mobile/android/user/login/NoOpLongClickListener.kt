/*
 * Long-click listener that consumes every long press by returning true; one shared instance is
 * used.
 */
package com.velvafen.mobile.android.user.login

import android.view.View

internal class NoOpLongClickListener private constructor() : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        return true
    }

    companion object {
        val instance = NoOpLongClickListener()
    }
}
