package com.velvafen.mobile.android.land.track.fragments.liveness

import android.os.Bundle

/**
 * Where LivenessPresenter sends the land face check's result (arguments of FragmentLivenessResult).
 * showFailResult shows the closing result, whose button moves the track on; showPassResult a result
 * whose button starts the detection again.
 */
interface ResultHandler {
    fun showFailResult(result: Bundle)

    fun showPassResult(result: Bundle)
}
