package com.velvafen.mobile.android.immediately.home.startwork

import androidx.fragment.app.Fragment
import java.util.LinkedList

/**
 * A step fragment of the start-work screen that handles the back press itself; true means it was
 * consumed and the screen does not pop the fragment stack.
 */
interface BackInterceptFragment {
    fun onBackIntercept(fragmentStack: LinkedList<Fragment>): Boolean
}
