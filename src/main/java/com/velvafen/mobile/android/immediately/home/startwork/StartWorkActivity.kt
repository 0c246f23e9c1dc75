package com.velvafen.mobile.android.immediately.home.startwork

import androidx.fragment.app.Fragment
import com.velvafen.mobile.android.pojo.ImmediateStartWorkResult

/**
 * The start-work screen (ActivityStartWorkPrepare) as its step fragments see it: the toolbar icon,
 * the next step, moving on, leaving, and showing a step's fragment.
 */
interface StartWorkActivity {

    fun setNavIcon(resId: Int)

    /** The step after the current one, or null when the current one is the last. */
    fun onCloseClicked2(): ImmediateStartWorkResult.NavItemsBean?

    /** Moves on to the next step; after the last one the flow ends. */
    fun onCloseClicked()

    fun showFragment(fragment: Fragment)

    /** Asks whether to leave the unfinished start-work flow. */
    fun onFeedbackSent()
}
