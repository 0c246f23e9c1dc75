/*
 * Handles package codes in two modes chosen by intention. When intention is 24, each code goes to
 * scanPackage and progress is shown against the expected packageCount. Otherwise the code is
 * treated as an order number: scanCount is queried first, and acceptAndFetch follows, after a
 * confirmation dialog when the count is above one. Each code is cleaned and must pass
 * isValidJdCode before any sound plays or any request is sent. Most outcomes schedule a rescan
 * after retryInterval, but a response carrying confirmErrorCode opens the work dialog instead.
 * startTime, lastScanTime and scannedCount feed log events that lifecycle hooks send under
 * mode-specific ids.
 */
package app.order.barcode

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import app.net.api.ApiContainer
import app.barcode.presenter.BaseBarcodePresenter
import app.barcode.view.BarcodeScannerView
import app.mvp.BaseView
import app.net.subscriber.DadaProgressSubscriber
import app.util3.DistanceFormatter
import app.util3.EventParams
import app.voice.sound.VoiceSoundPlayer
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.order.operation.ActivityManualEnterBarcode
import com.velvafen.mobile.delivery.pojo.freight.OrderPackageScanResult

class PackageScanPresenter(intention: Int, args: Bundle) : BaseBarcodePresenter<BarcodeScannerView>(intention, args) {
    /**
     * Delay in milliseconds before the scanner is refreshed after an invalid code or a finished
     * request.
     */
    private val retryInterval = 500L
    /**
     * A failure response with this errorCode opens the work dialog and does not reschedule
     * scanning.
     */
    private val confirmErrorCode = "200020"

    /**
     * Used for pageStayDuration in finish. lastScanTime also starts here, so the first interval is
     * measured from when the presenter was created.
     */
    private val startTime = System.currentTimeMillis()
    private var lastScanTime = startTime

    private var supplierId = ""

    /**
     * Expected package total from the arguments, 0 when absent; it is used for the progress text
     * and the remaining count in mode 24.
     */
    private var packageCount = args.getInt("packageCount", 0)

    /**
     * Raised only when acceptAndFetch or scanPackage succeeds, never when a request fails.
     */
    private var scannedCount = 0

    /**
     * Sends the page-entry log; mode 24 attaches the expected package count as shopAmount.
     */
    init {
        supplierId = args.getString("supplierId", "")
        if (intention == 24) {
            AppLogSender.setRealTimeLog("1006556", EventParams.factory.empty()
                    .put("shopAmount", packageCount)
                    .params)
        } else {
            AppLogSender.setRealTimeLog("1006560", "")
        }
    }

    /**
     * Gives the scanned count, a slash, then packageCount as formatted by DistanceFormatter.format
     * with 9999; with 3 scanned the text starts "3/".
     */
    private fun buildProgressText(): String {
        return "$scannedCount/${DistanceFormatter.format(packageCount, 9999)}"
    }

    override fun handleBarcode(barcode: String?) {
        val validScanCode = DistanceFormatter.cleanCode(barcode)

        // Invalid codes play no sound and send no request; the scanner simply retries after 500
        // ms.
        if (!isValidJdCode(validScanCode)) {
            scheduleRefresh(retryInterval)
            return
        }

        VoiceSoundPlayer.loadSound(context, R.raw.qrcode_completed, VolumeSettingType.OTHER)

        if (validScanCode?.isNotEmpty() == true) {
            // Measured before lastScanTime is updated. If the last scan was at 10000 ms and this
            // one is at 12500 ms, the interval is 2500.
            val interval = System.currentTimeMillis() - lastScanTime
            lastScanTime = System.currentTimeMillis()

            if (intention == 24) {
                submitPackageScan(validScanCode, interval)
            } else {
                submitOrderNo(validScanCode, interval)
            }
        }
    }

    /**
     * Order-number mode first asks how many records match the number, with type 102;
     * PackageCountCallback decides what follows.
     */
    private fun submitOrderNo(orderNo: String, interval: Long) {
        ApiContainer.getInstance().getScanApi()
                .scanCount(orderNo, 102)
                .subscribe(view, PackageCountCallback(orderNo, interval, view))
    }

    /**
     * Keeps the code and elapsed time so RetryDialogListener can submit the same order later from
     * the dialog.
     */
    private inner class PackageCountCallback(private val code: String,
                                             private val elapsedMs: Long,
                                             view: BaseView) :
            DadaProgressSubscriber<Int>(view) {

        override fun onDadaSuccess(count: Int?) {
            // A count above one needs the user to confirm in a dialog. A null, zero or one count
            // submits the order right away.
            if (count != null && count > 1) {
                view?.showDialog(code, count, RetryDialogListener())
            } else {
                submitOrderScan(code, elapsedMs)
            }
            // Logs the count query as a success whichever branch ran, with waitCount null, before
            // the acceptAndFetch outcome is known.
            logScanResult(elapsedMs, scannedCount, null, code, "成功")
        }

        override fun onDadaError(throwable: Throwable?) {
            view?.showResult(false, code, "网络异常")
            logScanResult(elapsedMs, scannedCount, null, code, throwable?.message ?: "")
            scheduleRefresh(retryInterval)
        }

        override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
            val message = apiResponse?.errorMsg ?: ""
            view?.showResult(false, code, message)
            // The confirm error opens the work dialog in place of a rescan, so scanning stays
            // paused until something else refreshes it.
            if (apiResponse?.errorCode == confirmErrorCode) {
                view?.showOpenWorkDialog()
            } else {
                scheduleRefresh(retryInterval)
            }
            logScanResult(elapsedMs, scannedCount, null, code, message)
        }

        inner class RetryDialogListener : DialogInterface.OnClickListener {
            /**
             * The which argument is ignored, so any button routed to this listener submits the
             * order.
             */
            override fun onClick(dialog: DialogInterface?, which: Int) = submitOrderScan(code, elapsedMs)
        }
    }

    /**
     * Accepts the order with acceptAndFetch and type 102. On success the tip shows the plain
     * scanned count, not a fraction of packageCount, and nothing is logged here.
     */
    private fun submitOrderScan(orderNo: String, interval: Long) {
        ApiContainer.getInstance().getScanApi()
                .acceptAndFetch(EventParams.factory.empty()
                        .put("orderNo", orderNo)
                        .put("orderType", 102)
                        .params)
                .subscribe(view, object : DadaProgressSubscriber<String>(view) {
                    override fun onDadaSuccess(result: String?) {
                        scannedCount++
                        view?.showResult(true, orderNo, "")
                        view?.showTip(scannedCount.toString())
                        scheduleRefresh(retryInterval)
                    }

                    override fun onDadaError(throwable: Throwable?) {
                        view?.showResult(false, orderNo, "网络异常")
                        scheduleRefresh(retryInterval)
                    }

                    override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                        val msg = apiResponse?.errorMsg ?: ""
                        view?.showResult(false, orderNo, msg)
                        if (apiResponse?.errorCode == confirmErrorCode) {
                            view?.showOpenWorkDialog()
                        } else {
                            scheduleRefresh(retryInterval)
                        }
                    }

                })
    }

    private fun submitPackageScan(barcode: String, interval: Long) {
        ApiContainer.getInstance().getScanApi()
                .scanPackage(EventParams.factory.empty()
                        .put("orderPackageNo", barcode)
                        .params)
                .subscribe(view, object : DadaProgressSubscriber<OrderPackageScanResult>(view) {
                    override fun onDadaSuccess(data: OrderPackageScanResult?) {
                        scannedCount++
                        val successCount = data?.successCount
                        val totalCount = data?.totalCount
                        // The per-order fraction is shown only when successCount exists and
                        // totalCount is above one. For example, successCount 2 and totalCount 3
                        // yield a text ending in "2/3", while totalCount 1 gives an empty message.
                        if (successCount != null && (totalCount ?: 0) > 1) {
                            view?.showResult(true, barcode, "已收货${successCount}/${totalCount ?: 0}")
                        } else {
                            view?.showResult(true, barcode, "")
                        }
                        view?.showTip(buildProgressText())
                        // The remaining quantity is packageCount minus scannedCount, so 10
                        // expected with 4 scanned logs 6.
                        logScanResult(interval, scannedCount, packageCount - scannedCount, barcode, "成功")
                        scheduleRefresh(retryInterval)
                    }

                    override fun onDadaError(throwable: Throwable?) {
                        view?.showResult(false, barcode, "网络异常")
                        logScanResult(interval, scannedCount, packageCount - scannedCount, barcode, throwable?.message ?: "")
                        scheduleRefresh(retryInterval)
                    }

                    override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                        val msg = apiResponse?.errorMsg ?: ""
                        view?.showResult(false, barcode, msg)
                        if (apiResponse?.errorCode == confirmErrorCode) {
                            view?.showOpenWorkDialog()
                        } else {
                            scheduleRefresh(retryInterval)
                        }
                        logScanResult(interval, scannedCount, packageCount - scannedCount, barcode, msg)
                    }

                })
    }


    /**
     * Both modes pass the same prompt and first-step text resources.
     */
    override fun onStopScan() {
        if (intention == 24) {
            view?.showProgress(R.string.please_align_the_barcode_of_package, R.string.scan_ka_scan_orders_first_txt)
        } else {
            view?.showProgress(R.string.please_align_the_barcode_of_package, R.string.scan_ka_scan_orders_first_txt)
        }
    }

    // Expects "JD<digits>-<digits>-...-" with four dash-separated parts
    private fun isValidJdCode(code: String?): Boolean {
        // A trailing "-" makes split end with an empty part. "JD123-45-67-" becomes
        // ["JD123","45","67",""], which has four parts with digits in parts 1 and 2. The first
        // part past "JD" is not checked, and because isDigitsOnly accepts an empty string, "JD---"
        // also passes.
        if (code?.startsWith("JD") == true) {
            if (code.endsWith("-")) {
                val split = code.split("-")
                if (split.size == 4) {
                    if (TextUtils.isDigitsOnly(split[1]) && TextUtils.isDigitsOnly(split[2])) {
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    /**
     * Returns false, so this presenter gets no event-bus events.
     */
    override fun shouldRegisterEvents(): Boolean = false

    /**
     * Mode 24 and the other mode log under different ids with the same fields. waitCount is null
     * when the order-number path logs it.
     */
    private fun logScanResult(interval: Long, count: Int, waitCount: Int?, code: String, msg: String) {
        if (intention == 24) {
            AppLogSender.setRealTimeLog("1006557", EventParams.factory.empty()
                    .put("timeSinceLastScan", interval)
                    .put("scannedQuantity", count)
                    .put("waitScanQuantity", waitCount)
                    .put("scannedMessage", code)
                    .put("scannedResult", msg)
                    .params)
        } else {
            AppLogSender.setRealTimeLog("1006561", EventParams.factory.empty()
                    .put("timeSinceLastScan", interval)
                    .put("scannedQuantity", count)
                    .put("waitScanQuantity", waitCount)
                    .put("scannedMessage", code)
                    .put("scannedResult", msg)
                    .params)
        }
    }

    /**
     * actionObject 3 marks leaving the page, and 0 to 2 are sent by onScanStart and onFlashChanged
     * under the same ids. The view is then given manual-entry arguments for the same intention and
     * deliveryId.
     */
    override fun onDestroy() {
        if (intention == 24) {
            AppLogSender.setAccumulateLog("1006558", EventParams.factory.empty()
                    .put("actionObject", 3)
                    .params)
        } else {
            AppLogSender.setAccumulateLog("1006562", EventParams.factory.empty()
                    .put("actionObject", 3)
                    .params)
        }
        view?.restoreState(ActivityManualEnterBarcode.newArguments(intention, deliveryId))
    }

    /**
     * actionObject is 1 when the flash turns on and 2 when it turns off.
     */
    override fun onFlashChanged(isOn: Boolean) {
        if (intention == 24) {
            AppLogSender.setAccumulateLog("1006558", EventParams.factory.empty()
                    .put("actionObject", if (isOn) 1 else 2)
                    .params)
        } else {
            AppLogSender.setAccumulateLog("1006562", EventParams.factory.empty()
                    .put("actionObject", if (isOn) 1 else 2)
                    .params)
        }
    }

    override fun onScanStart() {
        if (intention == 24) {
            AppLogSender.setAccumulateLog("1006558", EventParams.factory.empty()
                    .put("actionObject", 0)
                    .params)
        } else {
            AppLogSender.setAccumulateLog("1006562", EventParams.factory.empty()
                    .put("actionObject", 0)
                    .params)
        }
    }

    /**
     * Stay duration is measured from presenter creation, so creation at 1000 ms and finish at
     * 61000 ms logs 60000.
     */
    override fun finish() {
        if (intention == 24) {
            AppLogSender.setRealTimeLog("1006559", EventParams.factory.empty()
                    .put("pageStayDuration", System.currentTimeMillis() - startTime)
                    .put("scannedQuantity", scannedCount)
                    .params)
        } else {
            AppLogSender.setRealTimeLog("1006563", EventParams.factory.empty()
                    .put("pageStayDuration", System.currentTimeMillis() - startTime)
                    .put("scannedQuantity", scannedCount)
                    .params)
        }
    }
}
