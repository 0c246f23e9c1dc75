/*
 * Sends delivery-process actions to the server and handles what follows each reply. An integer
 * node type from 1 to 6 picks one endpoint in each of two tables: requestProcessAction posts a
 * ProcessActionSubmitBean and passes the resulting ProcessNextAction to the NextActionView, while
 * requestActionLog posts an order id and action-log id. submit may gate node 3 through
 * finishIfAllowed before submitAction. On success, finishIfNeeded prunes free-photo records, logs,
 * shows a toast, completes the callback and chains into reportNodeArrival, which clears local
 * order rows and may open the random-check screen. Most entry points return early when
 * getCurrentActivity finds no top ImdadaActivity.
 */
package app.order.action

import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.net.api.ApiContainer
import app.common.permission.ImageUploadUtils
import app.common.permission.OrderDbUtils
import app.common.permission.WorkModeUtils
import app.delivery.order.beacon.supplier.BeaconSupplierManager
import app.dialog.callback.ConfirmCallback
import app.navigation.RouteNavigator
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.DadaProgressSubscriber
import app.net.subscriber.RequestBuilder
import app.process.view.NextActionView
import app.process.view.ProcessStageUtil
import app.randomcheck.source.RandomCheckTaskType
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.CollectionUtils
import app.util3.SharedPrefs
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.newprocess.MainProcessManager
import com.velvafen.mobile.delivery.order.bluetootharrive.beacon.BeaconArriveManager
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.newprocess.ActionSubmitImageContent
import com.velvafen.mobile.delivery.pojo.newprocess.FreePhotoCountRecord
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionSubmitBean
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessNextAction
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.pelbeza.commons.view.DDToast

/**
 * Holds no state beyond the view callback; every reply is reported back through it (onNextAction,
 * complete or onError).
 */
class OrderActionSubmitter(val callback: NextActionView) {

    /**
     * Gates the one-shot beacon search behind the Bluetooth runtime permissions.
     */
    companion object ArrivePermissionHelper {

        fun checkPermissionsAndStart(
            activity: ImdadaActivity,
            order: Order,
            callback: BeaconArriveManager.SearchCallback
        ) {
            // Only API 31 and above need BLUETOOTH_CONNECT and BLUETOOTH_SCAN; older versions
            // search straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val bluetoothConnectPermission = ContextCompat.checkSelfPermission(activity,
                    "android.permission.BLUETOOTH_CONNECT"
                )
                val bluetoothScanPermission = ContextCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_SCAN")
                // checkSelfPermission returns 0 for a granted permission, so either one missing
                // triggers a request for both; in that branch this call returns without searching.
                if (bluetoothConnectPermission != 0 || bluetoothScanPermission != 0) {
                    ActivityCompat.requestPermissions(activity, arrayOf(
                            "android.permission.BLUETOOTH_CONNECT",
                            "android.permission.BLUETOOTH_SCAN"
                        ), 10005)
                } else {
                    BeaconArriveManager.getOrCreateInstance().searchBeaconsOnce(order, callback)
                }
            } else {
                BeaconArriveManager.getOrCreateInstance().searchBeaconsOnce(order, callback)
            }
        }
    }

    fun submitAction(nodeType: Int, params: ProcessActionSubmitBean) {
        // Without a top ImdadaActivity there is nothing to host the progress subscriber, so the
        // action is dropped silently.
        val weakActivity = getCurrentActivity() ?: return

        // requestProcessAction returns null for node types outside 1–6, and the safe call then
        // skips the request entirely.
        requestProcessAction(nodeType, params)?.subscribe(weakActivity, object :
            DadaProgressSubscriber<ProcessNextAction?>(weakActivity) {
            override fun onDadaSuccess(data: ProcessNextAction?) {
                // Shadows the outer params; this map is only the log payload and records whether
                // the server reported a next step.
                val params = EventParams
                    .of("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("hasNext", data?.hasNext)
                    .put("nextAction", data?.nextAction)
                    .getParams()
                AppLogSender.sendLogNew(1106269, params)

                callback.onNextAction(data)
            }

            // The superclass handler runs first, then the log is sent and the raw throwable goes
            // to the view.
            override fun onDadaError(e: Throwable?) {
                super.onDadaError(e)

                val params = EventParams
                    .of("workMode", WorkModeUtils.getCurrentWorkMode())
                    .getParams()

                val s = 1106270
                AppLogSender.sendLogNew(s, params)

                callback.onError(e)
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                super.onDadaFailure(response)

                val params = EventParams
                    .of("workMode", WorkModeUtils.getCurrentWorkMode())
                    .getParams()

                val s = 1106270
                AppLogSender.sendLogNew(s, params)

                val mgr = MainProcessManager.instance
                // A missing response or error code becomes an empty string, so the demotion dialog
                // is always shown.
                val code = response?.errorCode ?: ""
                // The view learns of the failure only after the user confirms the dialog, and it
                // receives null instead of a throwable.
                mgr.showDemotionDialog(code, object : ConfirmCallback {
                    override fun onConfirm() {
                        callback.onError(null)
                    }
                })
            }
        })
    }

    /**
     * 节点完成后拉取随机抽检任务
     *
     * @param nodeType     仅处理 1,3,6
     * @param orderId      订单id
     */
    fun reportNodeArrival(nodeType: Int, orderId: Long) {
        // Node types other than 1, 3 and 6 end here, so finishIfNeeded can call this after every
        // node without filtering first.
        if (!listOf(1,3, 6).contains(nodeType)) {
            return
        }
        // Collapses the three node types into two values: 1 stays 1, while 3 and 6 both become 2.
        val node = if (nodeType == 1) 1 else 2
        // 目前node只有1,2
        OrderDbUtils.deleteOrderById(orderId)
        OrderDbUtils.deleteOfflineOrderById(orderId)
        // May be null here; unlike the other entry points, this one does not stop when there is no
        // activity.
        val activity = getCurrentActivity()

        AppLogSender.setRealTimeLog("1006518",
            EventParams
                .of("orderId", orderId)
                .put("node", node)
                .put("source", 9999)
                .getParams())

        val params = EventParams
            .empty()
            .put("orderId", orderId)
            .put("workmode", WorkModeUtils.getCurrentWorkMode())
            .put("deliveryNode", node)
            .getParams()
        // subscribeSilently shows no progress UI, and error or failure only writes a real-time log
        // without opening the random-check page.
        ApiContainer.getInstance().processApi.getRandomCheckTasks(params)
            .subscribeSilently(activity, object : DadaApiSubscriber<ArrayList<RandomCheckTask>>() {
                override fun onDadaSuccess(taskList: ArrayList<RandomCheckTask>) {
                    // 过滤掉已经过期的任务（已经没有倒计时）
                    val tasks = ArrayList<RandomCheckTask>()
                    for (task in taskList) {
                        // A task counts as expired only if it has expiry enabled and its remaining
                        // seconds are at or below zero, so a task with expiry disabled survives
                        // even with 0 seconds left.
                        if (task.isEnableExpire && task.remainSecond <= 0) continue

                        // 只保留指定类型的抽检
                        if (!RandomCheckTaskType.WRITE_LIST.contains(task.taskType)) continue

                        tasks.add(task)
                    }

                    // If every task was filtered out, or the list was empty, nothing is logged and
                    // no page opens.
                    if (CollectionUtils.isEmpty(tasks)) return

                    val params = EventParams
                        .of("orderId", orderId)
                        .put("node", node)
                        .put("taskId", tasks.map { it.taskId }.toString())
                        .put("source", 9999)
                        .getParams()

                    AppLogSender.setRealTimeLog("1006521", params)

                    // 跳转
                    RouteNavigator.openRandomCheck(tasks)
                }

                override fun onDadaError(e: Throwable?) {
                    super.onDadaError(e)
                    // 异常直接跳过，不进入随机抽检页面

                    val params = EventParams
                        .of("orderId", orderId)
                        .put("node", node)
                        .put("source", 9999)
                        .getParams()

                    AppLogSender.setRealTimeLog("1006520", params)
                }

                override fun onDadaFailure(failure: ApiResponse<*>?) {
                    super.onDadaFailure(failure)
                    // 获取失败直接跳过，不进入随机抽检页面

                    val params = EventParams
                        .of("orderId", orderId)
                        .put("node", node)
                        .put("source", 9999)
                        .getParams()

                    AppLogSender.setRealTimeLog("1006520", params)
                }
            })
    }

    /**
     * 按节点类型选择提交接口
     */
    fun requestProcessAction(nodeType: Int, params: ProcessActionSubmitBean): RequestBuilder<ProcessNextAction?>? {
        // Maps node types 1–6 to the process endpoints that take a ProcessActionSubmitBean; any
        // other value gives null.
        return when (nodeType) {
            1 -> ApiContainer.getInstance().processApi.arriveAction(params)
            2 -> ApiContainer.getInstance().processApi.fetchProcessAction(params)
            3 -> ApiContainer.getInstance().processApi.finishProcessAction(params)
            4 -> ApiContainer.getInstance().processApi.returnArriveAction(params)
            5 -> ApiContainer.getInstance().processApi.arriveShopAfterSaleAction(params)
            6 -> ApiContainer.getInstance().processApi.finishAfterSaleAction(params)
            else -> null
        }
    }

    /**
     * A null order makes the call do nothing, although the order is only read for the node-3
     * check.
     */
    fun submit(nodeType: Int, order: Order?, params: ProcessActionSubmitBean) {
        if (order != null) {
            // Finishing (node 3) an order whose isInShopProcess is set must pass the
            // finishIfAllowed check first; every other case submits directly.
            if (nodeType == 3 && order.isInShopProcess) {
                finishIfAllowed(object : ConfirmCallback {
                    override fun onConfirm() {
                        submitAction(nodeType, params)
                    }
                })
            } else {
                submitAction(nodeType, params)
            }
        }
    }

    /**
     * Reports a completed node by its action-log id and runs the local side effects that follow
     * success, chained in a fixed order.
     */
    fun finishIfNeeded(
        finishNode: Int,
        autoInBeacon: Boolean,
        demotion: Boolean,
        order: Order?,
        arrivalLogId: Long,
    ) {
        val order = order?:return
        val weakActivity = getCurrentActivity()?:return
        // Unknown node types yield a null builder, so no request is sent and no callback fires.
        requestActionLog(finishNode, order.id, arrivalLogId)?.subscribe(weakActivity, object : DadaProgressSubscriber<JSONObject?>(weakActivity) {
            override fun onDadaSuccess(data: JSONObject?) {
                val params = EventParams
                    .of("workMode", WorkModeUtils.getCurrentWorkMode())
                    .getParams()

                val s = 1106271
                AppLogSender.sendLogNew(s, params)

                // For node types 3, 5 and 6, the free-photo count map stored under a per-user key
                // is rewritten without this order's entry.
                if (listOf(3, 5, 6).contains(finishNode)) {
                    val freeNum = SharedPrefs.getInstance().getMap(FreePhotoCountRecord.FREE_PHOTO_MAX_UPLOAD_COUNT_KEY + Transporter.getUserId())
                    // 移除当前订单及已超时的记录
                    freeNum.remove(order.id.toString())

                    val records = ArrayList<FreePhotoCountRecord?>()

                    // Each stored value is parsed with FreePhotoCountRecord.json2RecordBean; null
                    // results are skipped below.
                    for (record in freeNum.values) {
                        records.add(FreePhotoCountRecord.json2RecordBean(order.id, record))
                    }

                    // Matches are collected first and removed in a second loop, so the map is not
                    // changed while its values are being iterated.
                    val needRemoveList = ArrayList<FreePhotoCountRecord>()
                    for (r in records) {
                        if (r != null && r.checkTimeout()) {
                            needRemoveList.add(r)
                        }
                    }
                    for (needRemove in needRemoveList) {
                        freeNum.remove(needRemove.orderId.toString())
                    }
                    // Writes the pruned map back under the same per-user key so the next read sees
                    // it.
                    SharedPrefs.getInstance().putMap(FreePhotoCountRecord.FREE_PHOTO_MAX_UPLOAD_COUNT_KEY + Transporter.getUserId(),freeNum)
                }

                // A per-user flag is set once in the matching work modes and is never cleared
                // here.
                if (WorkModeUtils.isCrowdOrFullTimeMode()) {
                    val prefs = SharedPrefs.getInstance()
                    if (!prefs.getBoolean("key_had_finished_order" + Transporter.getUserId(), false)) {
                        prefs.putBoolean("key_had_finished_order" + Transporter.getUserId(), true)
                    }
                }

                // Only arrival nodes 1 and 4 with automatic beacon arrival refresh the suppliers
                // and log how many order ids the reply listed.
                if (listOf(1, 4).contains(finishNode) && autoInBeacon) {
                    // 开通了自动到店的逻辑上报
                    BeaconSupplierManager.getInstance().fetchSuppliers()
                    val orderIds2 = data?.getJSONArray("orderIds")
                    // A missing or empty orderIds array counts as zero and takes the first log
                    // branch; one or more ids take the second branch, which also logs the array.
                    if ((orderIds2?.size ?: 0) < 1) {
                        AppLogSender.sendLogNew(1106198, BeaconArriveManager.createLogParams(order)
                            .put("isDemotion", demotion)
                            .put("orderId", "" + order.id)
                            .getParams())
                    } else {
                        AppLogSender.sendLogNew(1106199, BeaconArriveManager.createLogParams(order)
                            .put("isDemotion", demotion)
                            .put("orderId", "" + order.id)
                            .put("orderIds", orderIds2)
                            .getParams())
                    }
                }
                // Toast, view completion and the random-check lookup run only after the local
                // bookkeeping above is done.
                showSuccessToast(finishNode)
                callback.complete(false)

                // Passes the node type through unchanged; reportNodeArrival ignores node types 2,
                // 4 and 5.
                reportNodeArrival(finishNode, order.id)
            }

            override fun onDadaError(e: Throwable?) {
                super.onDadaError(e)

                val params = EventParams
                    .of("workMode", WorkModeUtils.getCurrentWorkMode())
                    .getParams()

                val s = 1106272
                AppLogSender.sendLogNew(s, params)

                callback.onError(e)
            }

            // Unlike the error path, this failure log also carries the server error code.
            override fun onDadaFailure(response: ApiResponse<*>?) {
                super.onDadaFailure(response)

                val params = EventParams
                    .of("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("errorCode", response?.errorCode)
                    .getParams()

                val s = 1106272
                AppLogSender.sendLogNew(s, params)

                val mgr = MainProcessManager.instance
                val code = response?.errorCode ?: ""
                mgr.showDemotionDialog(code, object : ConfirmCallback {
                    override fun onConfirm() {
                        callback.onError(null)
                    }
                })
            }
        })
    }

    /**
     * Builds the order id and action-log id map once, then picks the endpoint for the node type
     * from a table parallel to requestProcessAction.
     */
    fun requestActionLog(nodeType: Int, orderId: Long, arrivalLogId: Long): RequestBuilder<JSONObject?>? {
        val params = EventParams
            .of("orderId", orderId)
            .put("actionLogId", arrivalLogId)
            .getParams()

        return when (nodeType) {
            1 -> ApiContainer.getInstance().processApi.doArriveAction(params)
            2 -> ApiContainer.getInstance().processApi.doFetchAction(params)
            3 -> ApiContainer.getInstance().processApi.doProcessFinish(params)
            4 -> ApiContainer.getInstance().processApi.doReturnArriveAction(params)
            5 -> ApiContainer.getInstance().processApi.doAfterSaleArriveShop(params)
            6 -> ApiContainer.getInstance().processApi.doAfterSaleFinish(params)
            else -> null
        }
    }

    /**
     * Returns null when the top activity is missing or is not an ImdadaActivity.
     */
    fun getCurrentActivity(): ImdadaActivity? {
        val lifecycleTracker = DadaApplication.getInstance().activityLifecycleTracker
        return lifecycleTracker.topActivity as? ImdadaActivity
    }

    /**
     * 仅完成订单使用
     */
    fun finishIfAllowed(f: ConfirmCallback) {
        // Asks the server whether finishing is allowed for the current transporter; f is the
        // continuation that submits the finish.
        val weakActivity = getCurrentActivity()?:return
        ApiContainer.getInstance().transporterApi.checkCanFinish(EventParams.of("transporterId", Transporter.getUserId()).getParams()).subscribe(weakActivity, object : DadaProgressSubscriber<JSONObject?>(weakActivity) {
            override fun onDadaSuccess(data: JSONObject?) {
                // A reply with canFinish equal to 1 hands control to appConfig.handleCanFinish and
                // does not call f; a missing field or any other value lets the finish go ahead.
                if ((data?.getIntValue("canFinish") ?: 0) == 1) {
                    val appConfig = DadaApplication.getInstance().appConfig
                    appConfig.handleCanFinish(getCurrentActivity())
                } else {
                    f.onConfirm()
                }
            }

            // Network errors do not block the finish: f runs right after the superclass handler.
            override fun onDadaError(e: Throwable?) {
                super.onDadaError(e)
                f.onConfirm()
            }

            // A server failure shows the demotion dialog first, and f runs only once the user
            // confirms it.
            override fun onDadaFailure(response: ApiResponse<*>?) {
                super.onDadaFailure(response)

                val mgr = MainProcessManager.instance
                val code = response?.errorCode ?: ""
                mgr.showDemotionDialog(code, object : ConfirmCallback {
                    override fun onConfirm() {
                        f.onConfirm()
                    }
                })
            }
        })
    }

    /**
     * 提交图片信息
     */
    fun uploadImages(
        images: List<ActionSubmitImageContent>,
        actionCode: Int,
        confirmCallback: ConfirmCallback
    ) {
        // Uploads only images whose url is still a local path, then calls confirmCallback once
        // every url is remote.
        val activity = getCurrentActivity() ?: return

        // 待上传的图片
        val imagesNeedUpload = images.filter {
            !isHttpUrl(it.url)
        }
        
        // If all images already start with "http", nothing is uploaded and the callback fires at
        // once.
        if (CollectionUtils.isEmpty(imagesNeedUpload)) {
            // 所有图片都已经上传完毕
            confirmCallback.onConfirm()
            return
        }

        // 批量上传图片
        val imagePaths = imagesNeedUpload.map { it.url }
        // Converts the numeric action code into the stage code the uploader expects.
        val uploadAction = ProcessStageUtil.INSTANCE.codeOf(actionCode)
        ImageUploadUtils.uploadImagesCollectUrls(
            activity, imagePaths, uploadAction,
            AppContextHolder.getContext().getString(R.string.upload_success),
            AppContextHolder.getContext().getString(R.string.upload_failed), null,
            object : ImageUploadUtils.SimpleUploadCallback {
                // Returned urls are assigned in list order, replacing each local path in place, so
                // the caller's image objects end up holding the remote urls.
                override fun onSuccess(urls: MutableList<String>?) {
                    var index = 0
                    // For example, with three images of which only the second is local, that image
                    // receives urls[0] and the other two keep their urls.
                    imagesNeedUpload.forEach { image ->
                        image.url = urls?.get(index++)
                        // 记录图片与拍照场景的对应关系
                        if (image.photoType == 0) {
                            UserNameCache.INSTANCE.put(image.url, image.photoScenes?.get(0))
                        }
                    }

                    confirmCallback.onConfirm()
                }

                // Upload errors do not invoke confirmCallback, so the flow stops at this point.
                override fun onUploadError(errorMsg: String?) {}
            })
    }

    /**
     * Checks only the prefix, so both http and https match, and a null url is treated as local.
     */
    fun isHttpUrl(url: String?): Boolean {
        return url?.startsWith("http") == true
    }

    fun showSuccessToast(finishNode: Int) {
        // Node types 1 and 5 show the same message, as do 3 and 6; unknown types show no toast.
        val msg = when (finishNode) {
            1 -> "到店成功！"
            2 -> "取货成功"
            3 -> AppContextHolder.getContext().getString(R.string.send_success)
            4 -> "返还到店成功！"
            5 -> "到店成功！"
            6 -> AppContextHolder.getContext().getString(R.string.send_success)
            else -> null
        }

        msg?.let {
            DDToast.showToast(it)
        }
    }
}
