/*
 * Fetches the liveness license once subscribed. It registers licenseManager with detector,
 * requests a license from the network using key, and then emits licenseManager as a one-element
 * array. ImmediateLivenessFragment reads the result as licenses[0].
 */
package com.velvafen.mobile.android.immediately.home.startwork.live

import com.megvii.licensemanager.ILicenseManager
import com.megvii.licensemanager.Manager
import com.megvii.livenessdetection.LivenessLicenseManager
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

internal class LivenessSubscriber(private val detector: Manager, private val licenseManager: LivenessLicenseManager, private val key: String) : FlowableOnSubscribe<Array<ILicenseManager>> {

    override fun subscribe(flowableEmitter: FlowableEmitter<Array<ILicenseManager>>) {
        this.detector.registerLicenseManager(this.licenseManager)
        // onNext runs only after this call returns.
        this.detector.takeLicenseFromNetwork(this.key)
        flowableEmitter.onNext(arrayOf(this.licenseManager))
    }
}
