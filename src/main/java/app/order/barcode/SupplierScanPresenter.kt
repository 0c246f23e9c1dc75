/*
 * Looks up a scanned code with scanDetail, using type "102" and the supplierId from the arguments.
 * When the response holds a non-empty "id", the heavy-cargo task detail web page opens for it and
 * the scanner closes. A missing id, an error or a failure refreshes the scanner so scanning can
 * continue.
 */
package app.order.barcode

import android.os.Bundle
import app.net.api.ApiContainer
import app.barcode.presenter.BaseBarcodePresenter
import app.barcode.view.BarcodeScannerView
import app.navigation.RouteNavigator
import app.net.subscriber.DadaProgressSubscriber
import app.voice.sound.VoiceSoundPlayer
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.order.operation.ActivityManualEnterBarcode
import web.urls.WebUrls

class SupplierScanPresenter(intention: Int, args: Bundle) : BaseBarcodePresenter<BarcodeScannerView>(intention, args) {
    /**
     * Falls back to an empty string when the arguments carry no supplierId.
     */
    private var supplierId = args.getString("supplierId", "")

    override fun onDestroy() {
        // The view gets manual-entry arguments for the same intention and deliveryId.
        view?.restoreState(ActivityManualEnterBarcode.newArguments(intention, deliveryId))
    }

    override fun handleBarcode(barcode: String?) {
        // The sound plays before the emptiness check, so it also plays for a null or empty
        // barcode.
        VoiceSoundPlayer.loadSound(context, R.raw.qrcode_completed, VolumeSettingType.OTHER)

        // A null or empty barcode sends nothing and does not refresh the scanner.
        if (barcode?.isNotEmpty() == true) {
            ApiContainer.getInstance().getScanApi()
                    .scanDetail(barcode, "102", supplierId)
                    .subscribe(view, object : DadaProgressSubscriber<JSONObject>(view) {
                        override fun onDadaSuccess(data: JSONObject?) {
                            val orderBcId = data?.getString("id")
                            if (orderBcId.isNullOrEmpty()) {
                                view?.refreshScanner()
                            } else {
                                // The page opens first and then this scanner view finishes.
                                RouteNavigator.openWebViewSimple(WebUrls.getHeavyCargoTaskDetailUrl(orderBcId))
                                view?.finish()
                            }
                        }

                        override fun onDadaError(throwable: Throwable?) {
                            // The base subscriber handles the error first, then scanning resumes.
                            super.onDadaError(throwable)
                            view?.refreshScanner()
                        }

                        override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                            super.onDadaFailure(apiResponse)
                            view?.refreshScanner()
                        }
                    })
        }
    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun shouldRegisterEvents(): Boolean = false

}
