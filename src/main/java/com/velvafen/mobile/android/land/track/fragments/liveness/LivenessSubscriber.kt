/*
 * Registers the liveness license manager, asks the registrar to fetch a license for the key, then
 * emits that manager in a one-element array. It emits once and does not complete.
 */
package com.velvafen.mobile.android.land.track.fragments.liveness

import com.megvii.licensemanager.ILicenseManager
import com.megvii.licensemanager.Manager
import com.megvii.livenessdetection.LivenessLicenseManager
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

internal class LivenessSubscriber(private val registrar: Manager, private val manager: LivenessLicenseManager,
                                  private val licenseKey: String) : FlowableOnSubscribe<Array<ILicenseManager>> {

    override fun subscribe(flowableEmitter: FlowableEmitter<Array<ILicenseManager>>) {
        registrar.registerLicenseManager(manager)
        registrar.takeLicenseFromNetwork(licenseKey)
        flowableEmitter.onNext(arrayOf<ILicenseManager>(manager))
    }
}
