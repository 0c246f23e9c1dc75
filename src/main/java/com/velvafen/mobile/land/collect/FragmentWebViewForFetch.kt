/*
 * Hosts a web page inside a fragment and connects it to the native fetch flow. A JavaScript
 * interface registered as nativeCodeV2 lets the page read order, settlement and signature data as
 * JSON, report errors, open follow-up screens and connect a Bluetooth scale. Data arrives through
 * EventBus subscribers, most of them sticky: each stores the event in a field and removes the
 * sticky copy, and the JS methods later serialize or repost those fields. Scanned orders are kept
 * both in a map and in a local store, and the two are pruned together when orders are deleted or
 * finished. Scale connection runs through a permission chain, in which request codes 10001 and
 * 100001 route the permission result and the return from app settings back to the connect step.
 */
package com.velvafen.mobile.land.collect

import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.serializer.SerializerFeature
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.base.webview.FragmentCustomWebView
import com.velvafen.mobile.delivery.event.FetchListRefreshEvent
import com.velvafen.mobile.delivery.event.land.BatchOperationOrderEvent
import com.velvafen.mobile.delivery.event.land.FetchElecSignatureEvent
import com.velvafen.mobile.delivery.event.land.UpdateFetchBScanOrderListEvent
import com.velvafen.mobile.delivery.pojo.landdelivery.ErrorDetail
import com.velvafen.mobile.delivery.pojo.landdelivery.ErrorInfoList
import com.velvafen.mobile.delivery.pojo.landdelivery.FetchBScanCodeDetail
import com.velvafen.mobile.delivery.pojo.landdelivery.SpecificationInfo
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.event.fetch.CBatchOrderSettlementEvent
import com.velvafen.mobile.land.event.fetch.DeleteFastFetchOrderEvent
import com.velvafen.mobile.land.event.fetch.FetchFinishEvent
import com.velvafen.mobile.land.event.fetch.UpdateOrderErrorInfoEvent
import com.velvafen.mobile.land.event.fetch.UpdateOrderInfoEvent
import com.velvafen.mobile.land.pojo.fetch.FetchFinishBiz
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast

import app.util3.CollectionUtils
import app.util3.JsonUtil2
import app.util3.SharedPrefs
import app.location.request.FetchOrderDbUtils
import app.common.permission.OrderDialogs
import app.dialog.callback.MultiDialogListener
import app.navigation.RouteNavigator
import app.bluetooth.BluetoothManager2
import app.delivery.core.device.peripheral.scale.FetchInput
import app.delivery.core.device.peripheral.scale.connect.BtManager
import app.delivery.core.device.peripheral.scale.connect.ConnectBlueCallBack

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

@Route(path = "/land/fragment/fetchBFragment")
class FragmentWebViewForFetch: FragmentCustomWebView() {

    companion object


    /**
     * Scanned orders keyed by order number. They are reposted as a sticky event before opening the
     * scanned-list page, before the scanner and before connecting the scale, and they are pruned
     * by the delete path.
     */
    private var fetchBScanOrderListEvent: UpdateFetchBScanOrderListEvent? = null

    /**
     * Last order-info update received, returned by getOrderInfoByPosition.
     */
    private var updateOrderInfoEvent: UpdateOrderInfoEvent? = null

    /**
     * Set only when this page was opened as the electronic-signature page. Read by
     * toFetchFinishPage and by getOrderDetailList with fromType 4.
     */
    private var fetchElecSignatureEvent : FetchElecSignatureEvent? = null

    /**
     * Stays null until the sticky settlement event arrives.
     */
    private var batchOrderSettlementEvent : CBatchOrderSettlementEvent? = null


    /**
     * Scale config from the last connectBluetoothScale call. connectElectronicScale2 reads it,
     * including on the permission-result and settings-return paths, and reading an unset lateinit
     * throws.
     */
    private lateinit var jsonObjectBlueTooth: JSONObject


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mView = super.onCreateView(inflater, container, savedInstanceState)
        // Exposes JavaScriptInterfaceForFetchB to page scripts under the nativeCodeV2 name.
        webView.addJavascriptInterface(JavaScriptInterfaceForFetchB(), "nativeCodeV2")
        // On fast-fetch pages, scanned orders are restored from the local store.
        if(intentExtras.getBoolean("is_fast_fetch_h5_page", false)){
            val orderList = FetchOrderDbUtils.loadAllOrders()
            if(CollectionUtils.ListChecker.isNotEmpty(orderList)){
                 fetchBScanOrderListEvent = UpdateFetchBScanOrderListEvent(null, 1)
                 val map = mutableMapOf<String, FetchBScanCodeDetail>()
                 // Orders without an order number are dropped, and if two share a number the later
                 // one wins.
                 orderList?.forEach{
                     it.orderNo?.let{ orderNo ->
                         map[orderNo] = it
                     }
                 }
                fetchBScanOrderListEvent!!.orderMap = map
                // Called directly rather than through the bus, so the batch summary is rebuilt at
                // once from the restored map.
                updateFetchBScanOrderList(fetchBScanOrderListEvent!!)
            }
        }
        return mView
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 10001 is the request code used by requestBluetoothPermissions.
        if (requestCode == 10001) {
            // 检查权限是否已授予
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                // An empty result array, which Android returns when a request is interrupted,
                // fails the preceding check and is treated as a denial.
                connectElectronicScale2()  // 权限通过，执行后续操作
                AppLogSender.sendLogNew(1102016, "4")
            } else {
                // 权限被拒绝，处理相关逻辑
                AppLogSender.sendLogNew(1102015, "4")
                DDToast.showToast(getString(R.string.must_has_bluetooth_printer_permission))
                // After a denial the user is sent to app settings, and returning from there runs
                // the permission request again via onActivityResult.
                showPermissionSettingsDialog()
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateFetchBScanOrderList(event: UpdateFetchBScanOrderListEvent) {
        // Rebuilds the batch summary from the order map. Each order adds its id (null becomes 0),
        // and its specification, if present, goes to the complete list only when isScanComplete is
        // true. For example, with A complete, B incomplete and C lacking a specification, the ids
        // are [A, B, C], complete holds A's spec and uncomplete holds B's.
        fetchBScanOrderListEvent = event
        val orderIdList: MutableList<Long> = mutableListOf()
        var completeSpecificationInfos = mutableListOf<SpecificationInfo>()
        var unCompleteSpecificationInfos = mutableListOf<SpecificationInfo>()
        event.orderMap?.entries?.forEach {
            orderIdList.add(it.value.orderId ?: 0)
            it.value.specificationInfo?.let { specificationInfo->
                if(it.value.isScanComplete == true){
                    completeSpecificationInfos.add(specificationInfo)
                }else{
                    unCompleteSpecificationInfos.add(specificationInfo)
                }
            }
        }
        // Overwrites any batch event received earlier through batchOperationOrderList.
        batchOperationOrderEvent = BatchOperationOrderEvent(2,orderIdList,completeSpecificationInfos,unCompleteSpecificationInfos)
        // With no orders left, the stored error info and the local order store are cleared, so a
        // reopened fast-fetch page starts empty.
        if (event.orderMap == null || event.orderMap?.isEmpty() == true) {
            SharedPrefs.getDefaultInstance().remove("fast_scan_order_error_info")
            FetchOrderDbUtils.clearAllOrders()
        }
    }


    /**
     * 接收批量操作的单子
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun batchOperationOrderList(event: BatchOperationOrderEvent) {
        // Removing the sticky copy keeps later registrations from receiving the same batch again.
        batchOperationOrderEvent = event
        eventBus.removeStickyEvent(BatchOperationOrderEvent::class.java)
    }

    /**
     *  从系统设置页返回后重新检查蓝牙权限
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100001 is the code openAppSettings starts the settings screen with. The result code is
        // ignored, so permissions are simply checked again.
        if (requestCode == 100001) {
            requestBluetoothPermissions()
        }
    }


    /**
     * 用于接收电子签名的事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun elecSignatureOrderList(event: FetchElecSignatureEvent) {
        val isElecSignatureH5Page: Boolean = intentExtras.getBoolean("is_fetch_elec_sign_h5_page", false)
        // On other pages the sticky event is left in place for another subscriber.
        if(!isElecSignatureH5Page){
            return
        }
        fetchElecSignatureEvent = event
        eventBus.removeStickyEvent(FetchElecSignatureEvent::class.java)
    }


    /**
     * 接收单子信息更新的事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun updateOrderSpecificationInfo(event: UpdateOrderInfoEvent){
        updateOrderInfoEvent = event
        eventBus.removeStickyEvent(UpdateOrderInfoEvent::class.java)
    }

    /**
     * 接收结算信息的事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun cBatchOrderSettlementEvent(event: CBatchOrderSettlementEvent){
        batchOrderSettlementEvent = event
        eventBus.removeStickyEvent(CBatchOrderSettlementEvent::class.java)
    }

    /**
     * Non-sticky, and also called directly by updateOrderErrorMessage.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun deleteFastFetchOrderEvent(event: DeleteFastFetchOrderEvent) {
        val jdOrderNOList = event.jdOrderNOList
        val orders: UpdateFetchBScanOrderListEvent? = fetchBScanOrderListEvent
        if (orders != null) {
            val ids: MutableList<Long> = ArrayList()
            for (jdOrderNo in jdOrderNOList) {
                // The detail is read before removal so that its id can still be collected.
                val fetchBScanCodeDetail = orders.orderMap?.get(jdOrderNo)
                (orders.orderMap as? MutableMap)?.remove(jdOrderNo)
                // The map entry is removed only if the map object is mutable, because the safe
                // cast yields null otherwise.
                if (fetchBScanCodeDetail != null) {
                    fetchBScanCodeDetail.orderId?.toLong()?.let { ids.add(it) }
                }
            }
            // Store rows are deleted by order id, while the map is keyed by order number.
            if (ids.isNotEmpty()) {
                FetchOrderDbUtils.deleteOrdersByIds(ids)
            }
            // Recomputes the batch summary. If the map is now empty, this also clears the saved
            // error info and the whole local store.
            updateFetchBScanOrderList(orders)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class JavaScriptInterfaceForFetchB: JavaScriptInterfaceV2(){

        fun getSettlementInfo(config: JSONObject): String {
            return JsonUtil2.toJson(batchOrderSettlementEvent)
        }

        fun toQuickFetchScannedListPage(config: JSONObject) {
            val type = config.optInt("type", 0)
            // Posted sticky so the scanned-list page finds the current orders. Type 0 opens it
            // with true, and any other type opens it with false.
            fetchBScanOrderListEvent?.let { data -> eventBus.postSticky(data) }
            RouteNavigator.openScannedOrder(activity, type == 0)
        }

        fun updateOrderErrorMessage(e: JSONObject) {
            // JavaScript interface methods run off the main thread, so parsing, posting,
            // navigation and finish are moved onto the UI thread.
            runOnUiThread {
                val errorInfoList: ErrorInfoList? = JsonUtil2.parseObject(e.toString(), ErrorInfoList::class.java)
                // Types 1 and 4 prune the orders and open the scanned list. Types 2 and 5 forward
                // the errors. Type 3 requests a list refresh. A null parse result or any other
                // type only reaches the finish check.
                when (errorInfoList?.type) {
                    1, 4 -> {
                        errorInfoList.errorList?.apply {
                            val listId = mutableListOf<Long>()
                            val errors = mutableListOf<ErrorDetail>()
                            for (error in this) {
                                // Only errors with this one code cause automatic deletion. Their
                                // order ids are matched against the scanned orders by orderId; for
                                // example, error ids [7] against orders {A:7, B:9} delete A only.
                                if ("160351" == error.code) {
                                    errors.add(error)
                                }
                            }
                            for (error in errors) {
                                error.orderId?.let {
                                    listId.add(it)
                                }
                            }
                            if (listId.isNotEmpty()) {
                                val jdOrderNoList = mutableListOf<String>()
                                // Matching keys are copied out first, so the map is not changed
                                // while being iterated. Deletion happens afterwards through
                                // deleteFastFetchOrderEvent.
                                fetchBScanOrderListEvent?.orderMap?.apply {
                                    val needDeleteJdOrderNo = mutableMapOf<String, FetchBScanCodeDetail>()
                                    entries.forEach {
                                        if (listId.contains(it.value.orderId)) {
                                            needDeleteJdOrderNo[it.key] = it.value
                                        }
                                    }
                                    needDeleteJdOrderNo.keys.forEach {
                                        jdOrderNoList.add(it)
                                    }
                                }
                                if (jdOrderNoList.isNotEmpty()) {
                                    deleteFastFetchOrderEvent(DeleteFastFetchOrderEvent(jdOrderNoList))
                                    DDToast.showToast(getString(R.string.auto_delete_finished_order_tip))
                                }
                            }
                            // Checked after deletion. If pruning emptied the map, nothing is
                            // posted or saved, since the delete path has already cleared the saved
                            // info.
                            if (fetchBScanOrderListEvent?.orderMap.isNullOrEmpty().not()) {
                                // Sticky, so the page opened below receives the remaining orders
                                // with the full error list, not just the auto-deleted entries. The
                                // raw JSON is saved under the key that emptying the list removes.
                                eventBus.postSticky(UpdateOrderErrorInfoEvent(fetchBScanOrderListEvent?.orderMap, this))
                                SharedPrefs.getDefaultInstance().putString("fast_scan_order_error_info", e.toString())
                            }
                        } ?: run {
                            // A missing error list still sends the orders, paired with an empty
                            // list.
                            eventBus.postSticky(UpdateOrderErrorInfoEvent(fetchBScanOrderListEvent?.orderMap, mutableListOf()))
                        }
                        // Opened for every outcome of types 1 and 4, even when all orders were
                        // deleted.
                        RouteNavigator.openScannedOrder(activity, true)
                    }

                    2, 5 -> {
                        errorInfoList.errorList?.apply {
                            // A plain post with no order map, so only subscribers already
                            // registered receive it.
                            eventBus.post(UpdateOrderErrorInfoEvent(null, this))
                        } ?: run {
                            eventBus.post(UpdateOrderErrorInfoEvent(null, mutableListOf()))
                        }
                    }

                    3 -> {
                        //需要刷新单子列表
                        val orderIdList = mutableListOf<Long>()
                        if (errorInfoList.errorList.isNullOrEmpty().not()) {
                            errorInfoList.errorList?.let { errorList ->
                                orderIdList.addAll(errorList.map {
                                    // Errors without an order id contribute 0 to the refresh list.
                                    it.orderId ?: 0
                                })
                            }
                        }
                        // Inside this branch the type is always 3, so the second argument is
                        // always 2.
                        eventBus.post(FetchListRefreshEvent(orderIdList, if (errorInfoList.type == 3) 2 else -1, 2))
                    }
                }
                // Type 4 keeps this page open. All other results, including a failed parse, close
                // it.
                if (errorInfoList?.type != 4) {
                    finish()
                }
            }
        }

        /**
         * specificationInfo: 规格信息
         * orderInfo: 单子信息
         */
        fun updateOrderInfo(e: JSONObject) {
            // Builds an update from the page's JSON and posts it non-sticky. A missing orderType
            // defaults to 2, a missing position to -1, and a missing orderInfo becomes an empty
            // string through optString.
            runOnUiThread {
                val orderType: Int = e.optInt("orderType", 2)
                val position: Int = e.optInt("position", -1)
                val specificationInfo = e.optJSONObject("specificationInfo")
                val orderInfo: String? = e.optString("orderInfo")
                val data = JsonUtil2.parseObject(specificationInfo.toString(), SpecificationInfo::class.java)
                val updateOrderInfo = UpdateOrderInfoEvent()
                updateOrderInfo.orderType = orderType
                updateOrderInfo.position = position
                updateOrderInfo.specificationInfo = data
                updateOrderInfo.orderInfo = orderInfo
                updateOrderInfo.sendBySelf = false
                if (data != null) {
                    // The auto-match flag is copied only when the specification parsed, otherwise
                    // the event keeps its default.
                    updateOrderInfo.autoMatchFlag = data.automatchFlag
                }
                eventBus.post(updateOrderInfo)
            }
        }

        fun toFetchFinishPage(config: JSONObject) {
            // Clears or prunes the local store, posts a sticky FetchFinishEvent, then opens the
            // finish page and closes this one. Navigation and finish run even when parsing fails
            // or idList is null.
            val orderType = config.optInt("orderType", 2)
            val fetchType = config.optInt("fetchType", 1)
            val bizBean = JsonUtil2.parseObject(config.toString(), FetchFinishBiz::class.java)
            if (bizBean != null && bizBean.idList != null) {
                // With fetchType 0, the whole store is cleared when the signature complete list
                // has as many entries as idList and nothing is incomplete. Otherwise only
                // completed orders listed in idList are deleted; for example, complete ids [1, 2,
                // 7] with idList [1, 2, 3, 4] delete 1 and 2.
                if (fetchType == 0) {
                    val orderLength = bizBean.idList.size
                    if (fetchElecSignatureEvent?.completeList?.size == orderLength && CollectionUtils.ListChecker.isEmpty(fetchElecSignatureEvent?.unCompleteList)) {
                        SharedPrefs.getDefaultInstance().remove("fast_scan_order_error_info")
                        FetchOrderDbUtils.clearAllOrders()
                    } else {
                        val needDeleteList = mutableListOf<Long>()
                        fetchElecSignatureEvent?.completeList?.filter {
                            bizBean.idList.contains(it.orderId)
                        }?.forEach {
                            it.orderId?.let { orderId -> needDeleteList.add(orderId) }
                        }
                        if (needDeleteList.isNotEmpty()) {
                            FetchOrderDbUtils.deleteOrdersByIds(needDeleteList)
                        }
                    }
                }
                // orderType 2 takes completed orders from the signature event and other types take
                // them from the batch summary. The same test chooses the B or C finish page below.
                if (orderType == 2) {
                    eventBus.postSticky(FetchFinishEvent(orderType, fetchElecSignatureEvent?.completeList, bizBean))
                } else {
                    eventBus.postSticky(FetchFinishEvent(orderType, batchOperationOrderEvent?.completeList, bizBean))
                }
            }
            if (orderType == 2) {
                RouteNavigator.openLandFetchBFinish(activity)
            } else {
                RouteNavigator.openLandFetchCFinish(activity)
            }
            finish()
        }

        fun getOrderInfoByPosition(e: JSONObject): String {
            val orderType = e.optInt("orderType", 2)
            val position = e.optInt("position", -1)
            // Circular-reference detection is off, so repeated objects are written in full instead
            // of as fastjson reference markers.
            return JsonUtil2.toJsonWithFeatures(updateOrderInfoEvent, SerializerFeature.DisableCircularReferenceDetect)
        }

        fun getOrderDetailList(e: JSONObject): String {
            val orderType: Int = e.optInt("orderType", 2)
            val fromType: Int = e.optInt("fromType", 1)
            val paramList: String? = e.optString("paramList", "")
            // fromType 4 returns the signature event. Any other value returns the batch summary,
            // which is created if absent, with supplierId refreshed from user prefs on each call
            // (-1 when unset).
            return if (fromType == 4) {
                JsonUtil2.toJsonWithFeatures(fetchElecSignatureEvent, SerializerFeature.DisableCircularReferenceDetect)
            } else {
                if (batchOperationOrderEvent == null) {
                    batchOperationOrderEvent = BatchOperationOrderEvent(supplierId = SharedPrefs.userPrefs().getInt("luodi_current_supplier_id", -1))
                } else {
                    batchOperationOrderEvent?.supplierId = SharedPrefs.userPrefs().getInt("luodi_current_supplier_id", -1)
                }
                JsonUtil2.toJsonWithFeatures(batchOperationOrderEvent, SerializerFeature.DisableCircularReferenceDetect)
            }
        }

        override fun callScanCode(configs: JSONObject) {
            // Posted sticky before scanning so the scan screen starts from the current scanned
            // orders.
            fetchBScanOrderListEvent?.let { eventBus.postSticky(it) }
            super.callScanCode(configs)
        }

        /**
         * 跳转系统蓝牙设置页面
         */
        fun callSystemBluetoothSetting(jsonObject: JSONObject) {
            runOnUiThread {
                // Skipped when the fragment is no longer attached to an activity.
                if (activity != null){
                    BluetoothManager2.getInstance().openBluetoothSettings(activity)
                }
            }
        }

        /**
         * 连接电子秤
         */
        fun connectBluetoothScale(jsonObject: JSONObject) {
            // Stored first because on Android 12 and later the connect step may run later, from
            // the permission result or after returning from settings.
            jsonObjectBlueTooth = jsonObject
            // BLUETOOTH_CONNECT and BLUETOOTH_SCAN are runtime permissions only from API 31
            // onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // 安卓12及以上
                requestBluetoothPermissions()
            } else { // 安卓12以下
                connectElectronicScale2()
            }
        }
    }

    /**
     * 动态申请蓝牙权限的方法
     */
    private fun requestBluetoothPermissions() {
        // Does nothing when detached. If either permission is missing, both are requested with
        // code 10001 and the answer arrives in onRequestPermissionsResult.
        activity?.let {
            if (ContextCompat.checkSelfPermission(it, BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(it, BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                // 权限未授予，请求权限
                requestPermissions(arrayOf(BLUETOOTH_CONNECT, BLUETOOTH_SCAN), 10001)
            } else {
                connectElectronicScale2()
            }
        }
    }

    private fun connectElectronicScale2() {
        // Reposts the scanned orders sticky before connecting, as the other navigation paths do.
        fetchBScanOrderListEvent?.let { eventBus.postSticky(it) }
        //连接电子秤
        runOnUiThread {
            // Reads the lateinit config, which throws if connectBluetoothScale has not stored it.
            val fetchInput =  FetchInput.Util.buildFrom(jsonObjectBlueTooth)
            BtManager.getInstance().connectElectronicScale(object : ConnectBlueCallBack {
                override fun connectAndPrinterAction(resultCode: Int) {
                    DevUtil.d("WebViewForFetch", "resultCode=$resultCode")
                    // Every result code is passed to the page's onConnectElectronicScaleResult
                    // function. Only code 4 also opens the scale input page with the parsed
                    // config.
                    callJsMethod("onConnectElectronicScaleResult", resultCode)
                    if(resultCode == 4){
                        RouteNavigator.openScalePdaInput(fetchInput)
                    }
                }
            })
        }
    }

    /**
     * 显示权限设置弹窗
     */
    private fun showPermissionSettingsDialog() {
        activity?.let {
            // The onViewShown callback opens app settings and then dismisses the dialog.
            // onViewHidden only dismisses it.
            OrderDialogs.showCommonDialog(it, "您已经拒绝了蓝牙权限，为了正常使用应用，请打开【蓝牙权限】及【连接附近设备】权限。", object : MultiDialogListener {
                override fun onViewShown(view: MultiDialogView, viewType: View) {
                    openAppSettings()
                    view.dismiss()
                }
                override fun onViewHidden(view: MultiDialogView, viewType: View) {
                    view.dismiss()
                }
            })
        }
    }

    // 跳转到系统设置页面
    private fun openAppSettings() {
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = android.net.Uri.fromParts("package", packageName, null)
        intent.data = uri
        // Code 100001 makes onActivityResult request the permissions again when the user returns.
        startActivityForResult(intent, 100001)
    }
}
