/*
 * Wraps the license fetch as a FlowableOnSubscribe. It registers the given license manager with
 * the Manager, fetches a license over the network using the signature, and then emits that manager
 * in a one-element array.
 */
package com.velvafen.mobile.android.immediately.auth

import com.megvii.licensemanager.ILicenseManager
import com.megvii.licensemanager.Manager
import com.megvii.livenessdetection.LivenessLicenseManager
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

internal class FaceVerifyOnSubscribe(private val megLiveDetector: Manager, private val manager: LivenessLicenseManager, private val signature: String) : FlowableOnSubscribe<Array<ILicenseManager>> {

    override fun subscribe(emitter: FlowableEmitter<Array<ILicenseManager>>) {
        megLiveDetector.registerLicenseManager(manager)
        megLiveDetector.takeLicenseFromNetwork(signature)
        // Only onNext is called here, never onComplete, so the stream stays open until the
        // subscriber disposes it.
        emitter.onNext(arrayOf<ILicenseManager>(manager))
    }
}
