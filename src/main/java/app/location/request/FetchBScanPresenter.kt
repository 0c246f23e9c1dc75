/*
 * Turns scanned waybill or package barcodes into per-order records holding package lists and
 * measurements. A scan enters through handleBarcode or onBarcodeScanned and passes local checks.
 * requestOrderDetail then queries the land API, and OrderDetailCallback either rejects the scan,
 * asks through a dialog whether to overwrite, or calls onScanSuccess. After an optional goods
 * check, dispatchScan and buildPackageList update the shared scannedCodes cache, orderMap and
 * counters, give the order its own copy of specificationInfo and post the map on EventBus. When
 * intention2 is 0, one successful lookup is posted as a BatchScanOrderEvent and the screen closes
 * instead; the requesting flag keeps setWeight from changing measurements while a request runs.
 */
package app.location.request

import android.os.Bundle
import android.text.TextUtils
import app.barcode.presenter.BaseBarcodePresenter
import app.barcode.view.BaseScannerView
import app.mvp.BaseView
import app.common.permission.DialogFactory
import app.common.toggle.resource.ResourceUtils
import app.dialog.callback2.BaseDialogHelper
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.JsonUtil2
import app.util3.SharedPrefs
import app.util3.AppContextHolder
import app.util3.StringUtils
import app.voice.sound.VoiceSoundPlayer
import app.util3.EventParams
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.SerializerFeature
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.land.BatchScanOrderEvent
import com.velvafen.mobile.delivery.event.land.UpdateFetchBScanOrderListEvent
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.pojo.landdelivery.FetchBScanCodeDetail
import com.velvafen.mobile.delivery.pojo.landdelivery.JDPackage
import com.velvafen.mobile.delivery.pojo.landdelivery.SpecificationInfo
import com.pelbeza.commons.view.DDToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Generic over the scanner view; intention and bundle go to BaseBarcodePresenter and also set the
 * scan mode, order limit, goods name, vendor and package mode read in init.
 */
class FetchBScanPresenter<T:BaseScannerView>(intention:Int, bundle: Bundle?):BaseBarcodePresenter<T>(intention, bundle) {
    companion object{

    }

    /**
     * Parsed from the last weight given to setWeight; with the "PDA设备" scan type, a value of zero
     * or less blocks every scan.
     */
    var totalWeight = 0.0
        private set
    /**
     * True from requestOrderDetail until a callback or the goods prompt finishes; while set,
     * setWeight ignores new weights.
     */
    private var requesting = false

    /**
     * Sticky order-list event captured by updateFetchBScanOrderList; init rebuilds orderMap and
     * scannedCodes from it when it is present.
     */
    private var pendingEvent: UpdateFetchBScanOrderListEvent? = null

    /**
     * Number of cached package codes dropped by removeScannedPackages during one scan;
     * buildPackageList subtracts it from packageCount and then resets it to 0.
     */
    private var removedCount:Int = 0

    private var scanType:String = "手机扫码"
    private var maxOrderLimit = 200
    /**
     * 1 accepts package codes only and enables per-package rescan handling; any nonzero value
     * allows calculateVolume to merge package sizes.
     */
    private var packageMode = -1
    private var vendorCode = ""
    /**
     * Codes seen so far: package codes shaped order-index-total- and bare order numbers, an order
     * number being present only while all its packages count as scanned.
     */
    private val scannedCodes = mutableListOf<String>()
    /**
     * Scanned orders keyed by order number, which is the barcode part before the first dash.
     */
    var orderMap = mutableMapOf<String, FetchBScanCodeDetail>()
        private set
    private var goodsName:String = ""
    /**
     * Cleared by the first goods check with status 3, so that status prompts only once per
     * presenter.
     */
    private var checkGoodsEnabled = true
    /**
     * 1 when the intention is 17, otherwise 0; 1 is the multi-order scan mode, 0 the single lookup
     * that closes the screen.
     */
    private var intention2 = 0
    /**
     * Measurements for the current scan, loaded from shared preferences in mode 1 and changed by
     * setWeight; each stored order receives its own copy.
     */
    var specificationInfo:SpecificationInfo? = null
        private set
    private var orderCount = 0
    private var packageCount = 0

    init{
        intention2 = if(intention == 17) 1 else 0
        scanType = bundle?.getString("scanType", "手机扫码") ?: "手机扫码"
        maxOrderLimit = bundle?.getInt("maxLimitOrder", 200) ?: 200
        goodsName = bundle?.getString("goodsName", "") ?: ""
        vendorCode = bundle?.getString("vendorCode", "") ?: ""
        packageMode = bundle?.getInt("packageMode", 0) ?: 0
        // Mode 1 cannot work without saved measurements, so a toast is shown and the screen
        // finished when none are stored.
        if(intention2 != 0){
            val scanSpecificationInfo = SharedPrefs.getInstance("h5_local_data").getString("scanSpecificationInfo", null)
            if(TextUtils.isEmpty(scanSpecificationInfo)){
                DDToast.showToast(AppContextHolder.getContext().getString(R.string.scan_specification_empty))
                getView()?.finish()
            }else{
               // The stored text is parsed as generic JSON, turned back into a string and then
               // mapped to SpecificationInfo.
               specificationInfo = JsonUtil2.parse(JSON.parse(scanSpecificationInfo).toString(), SpecificationInfo::class.java)
            }
        }
        // Rebuilds state from a captured order list: vendorCode comes from the first order, each
        // scanned package code is cached and counted, and an order number is cached only if none
        // of its packages is unscanned.
        if(pendingEvent != null){
            val orderMap = pendingEvent!!.orderMap
            if(orderMap != null){
                this.orderMap = orderMap.toMutableMap()
                if(!orderMap.isEmpty()){
                    val fetchBScanCodeDetail = this.orderMap[this.orderMap.keys.first()]
                    vendorCode = fetchBScanCodeDetail?.vendorCode ?: ""
                }
                orderCount = orderMap.size
                for((_, value) in orderMap){
                    var isAllPackageScanned = true
                    value.packageList?.forEach {
                        if(it.isScanned == true) {
                            if (it.packageNo != null) {
                                scannedCodes.add(it.packageNo!!)
                                packageCount++
                            }
                        } else isAllPackageScanned = false
                    }
                    // An order with a null or empty package list also counts as fully scanned
                    // here.
                    if(isAllPackageScanned && value.orderNo != null){
                        scannedCodes.add(value.orderNo!!)
                    }
                }
            }
        }
    }
    /**
     * Hardware scanner input, handled like any other scan but without a result callback.
     */
    override fun handleBarcode(barcode: String?) {
        onBarcodeScanned(barcode, null)
    }

    override fun onResume() {
        // Direct scan input is enabled only in mode 1; the counters are redrawn on every resume.
        getView().setScanEnabled(intention2 == 1)
        getView().showCounter(orderCount, packageCount, intention2)
    }

    override fun onPause() {
    }

    /**
     * Packs intention, delivery id and the original extras; intention 17 hands them to
     * showExtraInfo, any other intention to restoreState.
     */
    override fun onDestroy() {
        val bundle = Bundle()
        bundle.putInt("barcodeIntention", intention)
        bundle.putLong("barcodeDeliveryId", deliveryId)
        bundle.putAll(intentBundle)
        if(intention == 17){
            getView().showExtraInfo(bundle)
        }else{
            getView().restoreState(bundle)
        }
    }

    override fun shouldRegisterEvents(): Boolean {
        return true
    }

    /**
     * Order number of a barcode: the text before the first dash, or the whole barcode when it has
     * none, so "A1-2-3-" gives "A1".
     */
    private fun getOrderNo2(barcode: String): String{
        return if(!isPackageCode(barcode)) barcode
        else barcode.split("-")[0]
    }


    /**
     * Any dash at all marks a barcode as a package code.
     */
    private fun isPackageCode(barcode: String) = barcode.contains("-")

    /**
     * Runs local checks in order; a failing check plays the fail sound, schedules a refresh and
     * returns before any request. The barcode is normalized with StringUtils.toDbc first, but the
     * package-mode check and its log use the raw barcode.
     */
    fun onBarcodeScanned(barcode: String?, callback: ScanResultCallback?){
        barcode?:return
        val scanNo = StringUtils.toDbc(barcode)
        // Order-level measurements need a weight first when scanning with the "PDA设备" type.
        if("PDA设备" == scanType && totalWeight <= 0){
            DDToast.showToast(AppContextHolder.getContext().getString(R.string.land_fetch_weight_error_toast))
            VoiceSoundPlayer.loadSound(context, R.raw.land_scan_fail, VolumeSettingType.OTHER)
            scheduleRefresh(500)
            logScanError(1106144, scanNo, null, AppContextHolder.getContext().getString(R.string.land_fetch_weight_exp))
            reportScanLog(scanNo, 0)
            return
        }
        if(isPackageCode(scanNo) && isInvalidPackageNo(scanNo)){
            DDToast.showToast(AppContextHolder.getContext().getString(R.string.scan_package_no_error))
            VoiceSoundPlayer.loadSound(context, R.raw.land_scan_fail, VolumeSettingType.OTHER)
            scheduleRefresh(500)
            logScanError(1106144, scanNo, null, AppContextHolder.getContext().getString(R.string.fetch_package_num_error))
            reportScanLog(scanNo, 0)
            return
        }
        // The limit blocks only new orders: with 200 of 200 orders stored, another package of a
        // listed order still passes.
        if(orderMap.keys.size >= maxOrderLimit && !orderMap.keys.contains(getOrderNo2(scanNo))){
            DDToast.showToast(AppContextHolder.getContext().getString(R.string.scan_code_count_out))
            VoiceSoundPlayer.loadSound(context, R.raw.land_scan_fail, VolumeSettingType.OTHER)
            scheduleRefresh(500)
            return
        }
        // Package mode 1 rejects order codes; the default scan type shows an icon on the view, the
        // other types a toast.
        if(packageMode == 1 && !isPackageCode(barcode)){
            if("手机扫码" != scanType) DDToast.showToast("包裹号${barcode}不存在")
            else (view as BaseScannerView?)?.showIcon("包裹号${barcode}不存在", ResourceUtils.getDrawable(context, R.drawable.icon_error_tips))
            VoiceSoundPlayer.loadSound(context, R.raw.land_scan_fail, VolumeSettingType.OTHER)
            scheduleRefresh(500)
            logScanError(1106144, scanNo, null, "包裹号${barcode}不存在")
            reportScanLog(barcode, 0)
            return
        }
        requestOrderDetail(scanNo, callback)
    }

    /**
     * A valid package code has three non-empty parts and a trailing dash, the second and third
     * being positive digits: "A1-2-3-" splits into A1, 2, 3 and an empty part and passes, while
     * "A1-2-3" and "A1-0-3-" fail. A number too large for Int is caught and counted as invalid.
     */
    fun isInvalidPackageNo(barcode:String): Boolean{
        if(!barcode.endsWith("-")) return true
        val split = barcode.split("-")
        if(split.size != 4) return true
        if(TextUtils.isEmpty(split[0]) || TextUtils.isEmpty(split[1]) || TextUtils.isEmpty(split[2]) || !TextUtils.isDigitsOnly(split[1]) || !TextUtils.isDigitsOnly(split[2])) return true
        try {
            if(split[1].toInt() <= 0 || split[2].toInt() <= 0) return true
        }catch (e:Exception){
            return true
        }
        return false
    }

    /**
     * Asks whether to replace an already scanned order or package; the first item proceeds with
     * onScanSuccess, any other only schedules a refresh.
     */
    private fun confirmOverwrite(barcode: String, detail: FetchBScanCodeDetail, callback: ScanResultCallback?){
        DialogFactory.showLandFetchRepeatDialog(context, "${getUnitName(barcode)}已扫，是否更新", "${getUnitName(barcode)}号${barcode}已扫录过，确认更新本次称重量方数据吗？", object : BaseDialogHelper(){
            override fun onDialogItemClick(tag: Any, wItem: Int) {
                if(wItem == 0){
                    onScanSuccess(barcode, detail, callback)
                }else{
                    scheduleRefresh(500)
                }
            }
        })
    }

    /**
     * Real-time log sent only in mode 1, with status 1 on success and 0 on rejection.
     */
    private fun reportScanLog(scanNo: String, status: Int){
        if(1 == intention2){
            AppLogSender.setRealTimeLog("1006194", EventParams.factory.create().put("scanType", scanType).put("barCode", scanNo).put("scanMode", packageMode).put("status", status).params)
        }
    }

    fun getIntention(): Int {
        return intention2
    }

    /**
     * Label used in messages: the package word for dash codes, the waybill word otherwise.
     */
    private fun getUnitName(barcode: String): String{
        return if(isPackageCode(barcode)) "包裹" else "运单"
    }

    /**
     * Sends mode 2 when intention2 is 1 and mode 1 otherwise, adding vendorCode only in mode 1;
     * OrderDetailCallback handles the answer and clears requesting.
     */
    private fun requestOrderDetail(scanNo: String, callback: ScanResultCallback?) {
        requesting = true
        val params = EventParams.factory.create()
        params.put("scanNo", scanNo)
        params.put("orderSource", 1)
        params.put("jdType", 23)
        params.put("mode", if(0 != intention2) 2 else 1)
        params.put("goodsName", goodsName)
        if(intention2 == 0) {
            params.put("vendorCode", vendorCode)
        }
        ApiContainer.getInstance().getLandApi().getFetchScanDetail(params.params).execute(getView(), OrderDetailCallback(scanNo, callback, view))
    }

    /**
     * Ignored while a request is pending so a scan keeps its measurements; stores the raw string
     * on specificationInfo and its parsed value in totalWeight.
     */
    fun setWeight(weight: String){
        if(requesting) return
        specificationInfo?.weight = weight
        totalWeight = StringUtils.parseDouble(weight)
    }

    /**
     * True when any size or the weight string differs from specificationInfo; a null
     * specificationInfo also yields true.
     */
    private fun isSpecDifferent(width: Int, height: Int, length: Int, weight: String): Boolean{
        return !(specificationInfo?.height == height && specificationInfo?.width == width && specificationInfo?.weight == weight && specificationInfo?.length == length)
    }

    /**
     * Told once a scan ends, with whether the order was fetched and stored and the measurements at
     * that moment.
     */
    interface ScanResultCallback{
        fun onScanFinished(barcode: String, isOrderFetched:Boolean, specificationInfo: SpecificationInfo?)
    }

    /**
     * A successful response without a body is treated as a rejected scan.
     */
    private fun onScanDataError(scanNo:String, callback: ScanResultCallback?){
        VoiceSoundPlayer.loadSound(context, R.raw.land_scan_fail, VolumeSettingType.OTHER)
        DDToast.showToast(AppContextHolder.getContext().getString(R.string.scan_data_error))
        scheduleRefresh(500)
        callback?.onScanFinished(scanNo, false, specificationInfo)
        logScanError(1106144, scanNo, null, AppContextHolder.getContext().getString(R.string.scan_data_error))
        reportScanLog(scanNo, 0)
        requesting = false
    }

    /**
     * Plays the success sound only when the order's vendor matches the current vendorCode.
     */
    private fun playVendorSuccess(detail: FetchBScanCodeDetail){
        if(TextUtils.equals(detail.vendorCode, vendorCode)) VoiceSoundPlayer.loadSound(context, R.raw.land_scan_success, VolumeSettingType.OTHER)
    }

    /**
     * Sends an event log only in mode 1, with the scan type and current counters; a null barcode,
     * code or message is left out.
     */
    fun logScanError(
        opCode: Int,
        barCode: String?,
        errCode: String? = null,
        errMsg: String? = null
    ) {
        if(1 != intention2) return
        val eventParams = EventParams.of("scanType", scanType)
        eventParams.put("orderCount", orderCount)
        eventParams.put("packageCount", packageCount)
        barCode?.let {
            eventParams.put("barCode", it)
        }
        errCode?.let {
            eventParams.put("errorCode", it)
        }
        errMsg?.let {
            eventParams.put("errorMsg", it)
        }
        AppLogSender.sendLogNew(opCode, JsonUtil2.toJson(eventParams.params))
    }

    /**
     * Routes the detail request result to rejection, confirmation or storage; every outcome clears
     * requesting.
     */
    inner class OrderDetailCallback(private val scanNo:String, private val callback: ScanResultCallback?, view: BaseView): DadaProgressSubscriber<FetchBScanCodeDetail>(view){
        override fun onDadaFailure(result: ApiResponse<*>?) {
            // In mode 1 with the default scan type the error goes to an icon on the scanner view;
            // otherwise the base subscriber handles it.
            if(intention2 == 1 && "手机扫码" == scanType){
                (this@FetchBScanPresenter.view as BaseScannerView?)?.showIcon(result?.errorMsg, ResourceUtils.getDrawable(this@FetchBScanPresenter.context, R.drawable.icon_error_tips))
            }else{
                super.onDadaFailure(result)
            }
            VoiceSoundPlayer.loadSound(this@FetchBScanPresenter.context, R.raw.land_scan_fail, VolumeSettingType.OTHER)
            scheduleRefresh(500)
            callback?.onScanFinished(scanNo, false, specificationInfo)
            logScanError(1106144, scanNo, result?.errorCode, result?.errorMsg ?: null)
            reportScanLog(scanNo, 0)
            requesting = false
        }

        override fun onDadaError(exception: Throwable?) {
            super.onDadaError(exception)
            // Network errors use the timeout sound rather than the fail sound.
            VoiceSoundPlayer.loadSound(this@FetchBScanPresenter.context, R.raw.land_scan_timeout, VolumeSettingType.OTHER)
            scheduleRefresh(500)
            callback?.onScanFinished(scanNo, false, specificationInfo)
            logScanError(1106144, scanNo, null, AppContextHolder.getContext().getString(R.string.scan_network_exception))
            reportScanLog(scanNo, 0)
            requesting = false
        }

        /**
         * In mode 1 a new order is stored directly, while a known one is compared with the current
         * measurements to choose between a silent update and a confirm dialog. In mode 0 the
         * detail is posted as a BatchScanOrderEvent and the screen closes.
         */
        override fun onDadaSuccess(p0: FetchBScanCodeDetail?) {
            if(p0 != null){
                // Scans with the "扫码枪" type send a separate event code even on success.
                if("扫码枪" == scanType){
                    logScanError(1106175, scanNo, null, null)
                }
                if(intention2 == 1){
                    if (orderMap.isNotEmpty() && orderMap.keys.contains(getOrderNo2(scanNo))) {
                        val fetchBScanCodeDetail = orderMap[getOrderNo2(scanNo)]
                        // For a multi-package order in package mode, packages scanned with the
                        // whole order are told apart from packages scanned alone.
                        if ((fetchBScanCodeDetail?.packageNum ?: 0) > 1 && packageMode == 1) {
                            var isUnscannedExist = false
                            // The flag is set when a package whose onlyScanPackage is not 1 is
                            // already marked scanned.
                            fetchBScanCodeDetail?.packageList?.forEach {
                                if(it?.onlyScanPackage == null || it.onlyScanPackage != 1){
                                    if(it?.isScanned == true){
                                        isUnscannedExist = true
                                    }
                                }
                            }
                            if (isUnscannedExist) {
                                DialogFactory.showLandFetchRepeatDialog(
                                    this@FetchBScanPresenter.context,
                                    "${getUnitName(scanNo)}已扫，是否更新",
                                    "${getUnitName(scanNo)}号${scanNo}已扫录过，确认重新再按包裹逐个扫录吗？",
                                    object : BaseDialogHelper() {
                                        override fun onDialogItemClick(tag: Any, wItem: Int) {
                                            if (wItem == 0) {
                                                // Confirming first drops this order's cached package
                                                // codes for the total in scanNo, so the list is
                                                // rebuilt from this package on.
                                                removeScannedPackage(scanNo)
                                                onScanSuccess(scanNo, p0, callback)
                                            } else {
                                                scheduleRefresh(500)
                                            }
                                        }
                                    })
                            } else {
                                var isScanItemDiff = false
                                // Only the package equal to scanNo is compared; return@forEach
                                // merely skips to the next package.
                                fetchBScanCodeDetail?.packageList?.forEach {
                                    if(it?.isScanned == true){
                                        if(it.packageNo == scanNo){
                                            if(isSpecDifferent(it.width ?: 0, it.height ?: 0, it.length ?: 0, it.weight ?: ""))
                                            {
                                                isScanItemDiff = true
                                                return@forEach
                                            }
                                        }
                                    }
                                }
                                if (isScanItemDiff) {
                                    confirmOverwrite(scanNo, p0, callback)
                                } else {
                                    onScanSuccess(scanNo, p0, callback)
                                }
                            }
                        } else {
                            // Otherwise the order-level measurements decide; an order with no
                            // stored specification compares as zero sizes and an empty weight.
                            if (isSpecDifferent(
                                    fetchBScanCodeDetail?.specificationInfo?.width ?: 0,
                                    fetchBScanCodeDetail?.specificationInfo?.height ?: 0,
                                    fetchBScanCodeDetail?.specificationInfo?.length ?: 0,
                                    fetchBScanCodeDetail?.specificationInfo?.weight ?: ""
                                )
                            ) {
                                confirmOverwrite(scanNo, p0, callback)
                            } else {
                                onScanSuccess(scanNo, p0, callback)
                            }
                        }
                    } else {
                        onScanSuccess(scanNo, p0, callback)
                    }
                }else if(intention2 == 0){
                    playVendorSuccess(p0)
                    EventBus.getDefault().post(BatchScanOrderEvent(p0))
                    this@FetchBScanPresenter.getView().finish()
                }
            }else{
                onScanDataError(scanNo, callback)
            }
            // Also runs while a confirm dialog is still open, so setWeight works again while the
            // user decides.
            requesting = false
        }
    }

    /**
     * Chooses the package total: a package code uses its own total, an order code the response's
     * packageNum, and otherwise the current specification's packageNum or 1. removeScannedPackages
     * reconciles it with the cache, and the result is kept at 1 or more before buildPackageList.
     */
    private fun dispatchScan(barcode: String, detail: FetchBScanCodeDetail, callback: ScanResultCallback?){
        var packageTotal = 1
        val isPackage = isPackageCode(barcode)
        val cacheOrderNo = getOrderNo2(barcode)
        if (isPackage) {
            packageTotal = removeScannedPackages(cacheOrderNo, isPackage, parsePackageNum(barcode))
            if(packageTotal <= 0) packageTotal = 1
        } else if((detail.packageNum ?: 0) > 0){
            packageTotal = removeScannedPackages(cacheOrderNo, isPackage, detail.packageNum!!)
            if(packageTotal <= 0) packageTotal = 1
            buildPackageList(barcode, isPackage, cacheOrderNo, packageTotal, detail, callback)
            return
        }else {
            packageTotal = removeScannedPackages(cacheOrderNo, isPackage, specificationInfo?.packageNum ?: 1)
            if(packageTotal <= 0) packageTotal = 1
        }
        buildPackageList(barcode, isPackage, cacheOrderNo, packageTotal, detail, callback)
    }

    // Finds the package total already cached for the order; for a package code a differing total
    // drops the cached package codes, otherwise the cached total replaces the given one.
    private fun removeScannedPackages(cacheOrderNo:String, isPackage: Boolean, packageTotal:Int): Int{
        var result = packageTotal
        var hasFound = false
        var total = 0
        // Only the first cached code of the order with more than two parts is read. Example: with
        // A-1-3- and A-2-3- cached, scanning A-1-2- finds total 3, removes both, sets removedCount
        // to 2 and returns 2; scanning order A with packageNum 2 returns 3 instead.
        for(cacheCode in scannedCodes){
            if(cacheCode.startsWith("$cacheOrderNo-") && cacheCode.split("-").size > 2){
                total = cacheCode.split("-")[2].toInt()
                if (total > 0 && total != packageTotal) {
                    if (isPackage) {
                        hasFound = true
                    } else {
                        result = total
                    }
                }
                break
            }
        }
        if(hasFound){
            if (total >= 1) {
                for (i in 1..total) {
                    val cacheCode = "$cacheOrderNo-$i-$total-"
                    if(scannedCodes.remove(cacheCode)){
                        removedCount++
                    }
                }
            }
        }
        return result
    }

    /**
     * Package index is the second dash part when it is all digits, else 0.
     */
    private fun parsePackageIndex(barcode:String): Int {
        if (barcode.split("-").size > 1) {
            val packageIndex = barcode.split("-")[1]
            if (TextUtils.isDigitsOnly(packageIndex)) {
                return packageIndex.toInt()
            }
        }
        return 0
    }

    /**
     * Removes every cached code of the barcode's order for the total given in the barcode and
     * lowers packageCount for each removal; a code without a total removes nothing.
     */
    private fun removeScannedPackage(barcode:String) {
        val packageTotal = parsePackageNum(barcode)
        if (1 <= packageTotal) {
            for (i in 1..packageTotal) {
                val code = "${getOrderNo2(barcode)}-$i-$packageTotal-"
                if(scannedCodes.remove(code)){
                    packageCount--
                }
            }
        }
    }

    /**
     * Package total is the third dash part when it is all digits, else 0.
     */
    private fun parsePackageNum(barcode:String): Int{
        if (barcode.split("-").size > 2) {
            val total = barcode.split("-")[2]
            return if (TextUtils.isDigitsOnly(total)) total.toInt() else 0
        }
        return 0
    }

    /**
     * Builds the order's package list from the cache and the scanned code, marks completion,
     * stores the order and publishes counters and the updated map.
     */
    private fun buildPackageList(barcode: String, isPackage: Boolean, cacheOrderNo:String, packageTotal:Int, detail: FetchBScanCodeDetail, callback: ScanResultCallback?){
        val packageList = mutableListOf<JDPackage>()
        var scannedCount = 0
        var tempPackageCount = 0
        if (1 <= packageTotal) {
            for (i in 1..packageTotal) {
                val packageCode = "$cacheOrderNo-$i-$packageTotal-"
                // The order-number entry is dropped whenever any of its packages is cached and is
                // added again at the end only if the order is complete.
                if (scannedCodes.contains(packageCode) || scannedCodes.contains(cacheOrderNo)) {
                    scannedCodes.remove(cacheOrderNo)
                }
                var pacageScanned = false
                // A package counts as scanned if it was cached or is the scanned index, and only a
                // new index adds to scannedCount. Example: with A-1-3- cached, scanning A-2-3-
                // marks packages 1 and 2, leaves 3 unscanned, gives scannedCount 1 and the order
                // stays incomplete.
                if (isPackage) {
                    if (!scannedCodes.contains(packageCode)) {
                        if (i == parsePackageIndex(barcode)) {
                            scannedCount = 1
                        }
                    }
                    if(scannedCodes.contains(packageCode) || (i == parsePackageIndex(barcode))){
                        tempPackageCount++
                        pacageScanned = true
                    }
                }else{
                    // An order code marks every package scanned and counts each one that was not
                    // yet cached.
                    tempPackageCount++
                    if(!scannedCodes.contains(packageCode)){
                        scannedCount++
                    }
                    pacageScanned = true
                }
                if(pacageScanned && !scannedCodes.contains(packageCode)){
                    scannedCodes.add(packageCode)
                }
                val jdPackage = JDPackage(packageCode, pacageScanned)
                packageList.add(jdPackage)
                // Only the scanned package takes the current measurements and packageMode; the
                // others, and every package on an order-code scan, keep the values of the previous
                // entry in orderMap.
                if (packageCode == barcode) {
                    jdPackage.onlyScanPackage = packageMode
                    jdPackage.width = specificationInfo?.width
                    jdPackage.length = specificationInfo?.length
                    jdPackage.height = specificationInfo?.height
                    jdPackage.weight = specificationInfo?.weight
                } else {
                    orderMap[getOrderNo2(barcode)]?.packageList?.forEach {
                        if(it?.packageNo == packageCode){
                            jdPackage.onlyScanPackage = it?.onlyScanPackage
                            jdPackage.width = it?.width
                            jdPackage.length = it?.length
                            jdPackage.height = it?.height
                            jdPackage.weight = it?.weight
                        }
                    }
                }
            }
        }
        if(tempPackageCount >= packageTotal) detail.isScanComplete = true
        if(tempPackageCount >= packageTotal && !scannedCodes.contains(cacheOrderNo)){
            scannedCodes.add(cacheOrderNo)
        }
        detail.packageList = packageList
        detail.packageNum = packageTotal
        // fillSpecification must run before calculateVolume, which writes into the copied
        // specification.
        fillSpecification(detail)
        calculateVolume(detail)
        // The first stored order fixes vendorCode for later requests and for the vendor success
        // sound.
        if(TextUtils.isEmpty(vendorCode)) vendorCode = detail.vendorCode ?: ""
        orderMap[cacheOrderNo] = detail
        orderCount = orderMap.keys.size
        // Example: packageCount 5, two new packages and three dropped old-total codes give 4.
        packageCount = packageCount + scannedCount - removedCount
        getView().showCounter(orderCount, packageCount, intention2)
        removedCount = 0
        scheduleRefresh(500)
        // Listeners receive the live orderMap and intention2; the detail is also passed to
        // FetchOrderDbUtils.saveFetchOrder.
        EventBus.getDefault().post(UpdateFetchBScanOrderListEvent(orderMap, getIntention()))
        FetchOrderDbUtils.saveFetchOrder(detail)
        callback?.onScanFinished(barcode, true, detail.specificationInfo)
        requesting = false
    }

    // Merges the per-package measurements into one cube-shaped specification for the whole order.
    private fun calculateVolume(detail: FetchBScanCodeDetail?){
        // Runs only in a nonzero package mode, for a complete order with at least two packages.
        if(packageMode != 0 && (detail?.isScanComplete == true) && (detail.packageNum ?: 0) >= 2){
            var weight = 0.0
            var volume = 0
            var isAllPackageScanned = true
            detail.packageList?.forEach {
                if (it.onlyScanPackage == null || it.onlyScanPackage != 1) {
                    isAllPackageScanned = false
                }
                weight += if (it.weight != null) java.lang.Double.parseDouble(it.weight) else 0.0
                volume += (it.length ?: 0) * (it.width ?: 0) * (it.height ?: 0)
                // This return leaves calculateVolume itself, so totals apply only when every
                // package has onlyScanPackage 1.
                if(!isAllPackageScanned) return

            }
            // Nothing changes unless both the summed volume and the summed weight are positive.
            if(volume <= 0 || weight <= 0) return
            detail.specificationInfo?.weight = weight.toString()
            // The edge is the cube root of the summed volume, formatted by format1f and split at
            // the dot. Example: volume 2000 has root 12.599, formatted 12.6, giving length and
            // width 13 and height 12; volume 1000 gives 10.0, so length and width 10 and height
            // 11.
            val length = StringUtils.format1f(Math.pow(volume.toDouble(), 0.3333333333333333))
            val split = length.split(Regex("\\."))
            if(split.size == 2){
                val major =  split[0].toInt()
                val minor =  split[1].toInt()
                detail.specificationInfo?.length = if(minor >= 4) major + 1 else major
                detail.specificationInfo?.width = detail.specificationInfo?.length
                detail.specificationInfo?.height = if(minor in 4..7) major else major + 1
            }
        }

    }

    /**
     * Gives the order its own copy of specificationInfo through a JSON round trip, so later
     * setWeight calls leave stored orders alone; packageNum comes from the package list when there
     * is one. Does nothing when specificationInfo is null.
     */
    private fun fillSpecification(detail: FetchBScanCodeDetail) {
        if (specificationInfo != null) {
            val jsonString = JsonUtil2.toJsonString(specificationInfo!!, SerializerFeature.DisableCircularReferenceDetect)
            val copy: SpecificationInfo? = JsonUtil2.parse(jsonString, SpecificationInfo::class.java)
            copy?.orderId = detail.orderId
            copy?.orderNo = detail.orderNo
            copy?.packageNum = if (detail.packageList != null) {
                detail.packageList!!.size
            } else {
                detail.packageNum
            }
            copy?.scanTime = detail.scanTime
            detail.specificationInfo = copy
        }
    }

    /**
     * The success sound plays before the goods check; if that check shows a prompt, dispatch, the
     * success icon and the success log are skipped here, and dispatch follows from the prompt's
     * answer.
     */
    private fun onScanSuccess(barcode:String, detail: FetchBScanCodeDetail, callback: ScanResultCallback?){
        VoiceSoundPlayer.loadSound(context, R.raw.land_scan_success, VolumeSettingType.OTHER)
        if (checkGoodsStatus(barcode, detail, callback)) return
        dispatchScan(barcode, detail, callback)
        if(intention2 == 1 && "手机扫码" == scanType){
            (view as BaseScannerView?)?.showIcon("${getUnitName(barcode)}号${barcode}扫录成功", ResourceUtils.getDrawable(context, R.drawable.icon_success_green))
        }
        reportScanLog(barcode, 1)
    }

    /**
     * The sticky event is kept only while no view is attached; removing it stops it from being
     * delivered again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun updateFetchBScanOrderList(event: UpdateFetchBScanOrderListEvent){
        if(view != null) return
        pendingEvent = event
        EventBus.getDefault().removeStickyEvent(UpdateFetchBScanOrderListEvent::class.java)
    }

    /**
     * Returns true when a goods-status prompt takes over: status 2 prompts every time, status 3
     * only the first time. Accepting dispatches the scan; declining reports it as not fetched and
     * clears requesting.
     */
    fun checkGoodsStatus(barcode: String, detail: FetchBScanCodeDetail, callback: ScanResultCallback?): Boolean{
        if ((detail.goodsCheckStatus == 2) || (detail.goodsCheckStatus == 3 && checkGoodsEnabled)) {
            if(detail.goodsCheckStatus == 3){
                checkGoodsEnabled = false
            }
            (view as BaseScannerView).showTipByType(detail.goodsCheckStatus!!, object :
                ScanCheckCallback {
                override fun onGoodsChecked(result:Boolean) {
                    if(result){
                        dispatchScan(barcode, detail, callback)
                    }else{
                        scheduleRefresh(500)
                        callback?.onScanFinished(barcode, false, specificationInfo)
                        requesting = false
                    }
                }
            })
            return true
        }
        return false
    }

    /**
     * Answer from the view's goods-status prompt: true continues the scan, false drops it.
     */
    interface ScanCheckCallback{
        fun onGoodsChecked(result:Boolean)
    }


}
