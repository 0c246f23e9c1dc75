package com.velvafen.mobile.android.immediately.home.startwork.live

import com.megvii.livenessdetection.LivenessLicenseManager
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

/**
 * Does the license work inside subscribe, so it runs wherever the Flowable is subscribed.
 */
internal class LivenessSubscriber(private val detector: com.megvii.a.b, private val licenseManager: LivenessLicenseManager, private val key: String) : FlowableOnSubscribe<Array<com.megvii.a.a_2>> {

    override fun subscribe(flowableEmitter: FlowableEmitter<Array<com.megvii.a.a_2>>) {
        this.detector.a(this.licenseManager)
        this.detector.c(this.key)
        // Emits exactly one array holding the manager, after the detector has used it and the key.
        // It never calls onComplete.
        flowableEmitter.onNext(arrayOf(this.licenseManager))
    }
}
