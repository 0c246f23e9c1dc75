package com.velvafen.mobile.android.immediately.auth

import com.megvii.a.a_2
import com.megvii.a.b
import com.megvii.livenessdetection.LivenessLicenseManager
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

internal class FaceVerifyOnSubscribe(private val megLiveDetector: b, private val manager: LivenessLicenseManager, private val signature: String) : FlowableOnSubscribe<Array<a_2>> {

    /**
     * Runs both detector calls before emitting; onComplete is never called, so at most one value
     * is emitted.
     */
    override fun subscribe(emitter: FlowableEmitter<Array<a_2>>) {
        megLiveDetector.a(manager)
        megLiveDetector.c(signature)
        // The manager is emitted as the only array element.
        emitter.onNext(arrayOf<a_2>(manager))
    }
}
