/*
 * Restarts capture from the pass screen's button through startLiveness, then logs the click with
 * the button's text.
 */
package com.velvafen.mobile.android.land.track.fragments.liveness

import android.view.View

internal class StartLivenessClickListener(private val result: FragmentLivenessResult,
                                          private val fragment: LuodiLivenessFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        LuodiLivenessFragment.startLiveness(fragment)
        fragment.trackAction("人脸识别", result.getActionText())
    }
}
