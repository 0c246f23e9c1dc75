/*
 * Accepts pickup orders by scanning codes one after another. Each new code is sent with the
 * phone's location provider. Success raises an on-screen counter and plays a sound. The last
 * accepted code is remembered, so an immediate repeat is skipped without a request. Every outcome
 * re-arms scanning after 500 ms. This presenter does not register for event-bus finish events.
 */
package app.order.barcode

import android.os.Bundle
import app.net.api.ApiContainer
import app.barcode.presenter.BaseBarcodePresenter
import app.barcode.view.BarcodeScannerView
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast
import app.delivery.api.InshopApiService as ScanPickupApi
import app.voice.sound.VoiceSoundPlayer

class ScanCodePresenter(intention: Int, bundle: Bundle?) : BaseBarcodePresenter<BarcodeScannerView>(
    intention,
    bundle
) {

    /**
     * Counts successful pickups plus 210026 failures for the life of this presenter instance.
     */
    private var successCount = 0
    /**
     * Holds the last successfully submitted code. It is cleared on error, on failure and on
     * destroy, so only a repeat of a success is skipped.
     */
    private var lastCode = ""

    override fun onDestroy() {
        val bundle = Bundle()
        bundle.putInt("barcodeIntention", intention)
        // Restores the view with a bundle that holds only the intention, then forgets the last
        // code.
        getMvpView().restoreState(bundle)
        lastCode = ""
    }

    override fun handleBarcode(code: String?) {
        // Example: scanning A succeeds, so scanning A again only re-arms; scanning B then A sends
        // A. A null code never matches, because lastCode is never null.
        if (lastCode == code) {
            scheduleRefresh(500)
            return
        }
        val api = ApiContainer.getInstance().getService(ScanPickupApi::class.java) as ScanPickupApi
        val params = EventParams.factory
            .empty()
            .put("scan_code", code)
            .put("location_provider", PhoneInfo.locationProvider)
            .params
        api.scanAndAcceptOrder(params)
            .execute(getMvpView(), object : DadaProgressSubscriber<String?>(getMvpView()) {
                override fun onDadaSuccess(bean: String?) {
                    DDToast.showMessage(getContext().getString(R.string.rdt_txt_pickup_success))
                    successCount++
                    getMvpView().showCounter(successCount, -1, -1)
                    // A null code leaves lastCode unchanged after success.
                    if (null != code) {
                        lastCode = code;
                    }
                    VoiceSoundPlayer.loadSound(
                        getContext(),
                        R.raw.land_scan_success,
                        VolumeSettingType.OTHER
                    )
                    scheduleRefresh(500)
                }

                override fun onDadaError(error: Throwable) {
                    super.onDadaError(error)
                    // Clearing lastCode lets the same code be retried after a network error.
                    lastCode = ""
                    VoiceSoundPlayer.loadSound(
                        getContext(),
                        R.raw.land_scan_timeout,
                        VolumeSettingType.OTHER
                    )
                    scheduleRefresh(500)
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    lastCode = ""
                    VoiceSoundPlayer.loadSound(
                        getContext(),
                        R.raw.land_scan_fail,
                        VolumeSettingType.OTHER
                    )
                    // With no error code the default failure handling runs, and scanning is
                    // re-armed below.
                    when (response?.errorCode) {
                        "210025" -> DDToast.showError(response.errorMsg)
                        "210026" -> {
                            // Code 210026 is counted like a success and its message is shown as a
                            // toast, but lastCode stays cleared, so rescanning that code sends it
                            // again.
                            successCount++
                            getMvpView().showCounter(successCount, -1, -1)
                            getMvpView().showToast(response.errorMsg)
                        }
                        else -> super.onDadaFailure(response)
                    }
                    // Scanning is re-armed whatever branch above ran.
                    scheduleRefresh(500)
                }
            })
    }

    override fun onResume() = Unit

    override fun onPause() = Unit

    override fun onStopScan() {
        getMvpView()?.apply {
            showProgress(
                R.string.scan_ka_scan_orders_first_txt,
                R.string.scan_ka_scan_orders_second_txt
            )
        }
    }

    /**
     * Returns false, so no event-bus subscriber is registered and finish events are not handled
     * here.
     */
    override fun shouldRegisterEvents() = false
}
