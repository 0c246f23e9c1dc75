package com.velvafen.mobile.android.land.track

import com.velvafen.mobile.android.pojo.landdelivery.TodoAfterTrack

/**
 * The land start-work (track) screen, ActivityTrack, as its step fragments see it: the toolbar
 * icon, the next step, and moving on.
 */
interface ITrackAction {

    /** null clears the icon. */
    fun setNavigationIconRes(resId: Int?)

    /** The step after the current one, or null when the current one is the last. */
    fun onCloseClicked2(): TodoAfterTrack.NavItemsBean?

    /** Moves on to the next step; after the last one the track ends. */
    fun onCloseClicked()
}
