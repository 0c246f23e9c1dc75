/*
 * Closes the flow through the host's onCloseClicked, then logs the click with the result button's
 * text as it reads at click time.
 */
package com.velvafen.mobile.android.land.track.fragments.liveness

import android.view.View
import com.velvafen.mobile.android.land.track.ITrackAction

internal class ExitClickListener(private val trackAction: ITrackAction, private val result: FragmentLivenessResult,
                                 private val fragment: LuodiLivenessFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        trackAction.onCloseClicked()
        fragment.trackAction("人脸识别", result.getActionText())
    }
}
