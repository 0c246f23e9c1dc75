/*
 * Decides which main button, secondary button and sub-item ids a task card view shows for an
 * order, and runs the order actions those controls lead to. These actions cover transfer queries
 * and cancellation, evaluation lookup, the "more" problem list, offline data upload, the free
 * photo list and photo watermarking. setupActionButtons is the entry point and stores the order
 * and scene as shared state, which loadFreePhotoList later reads. Network calls go through the
 * order API with DadaProgressSubscriber, and their success callbacks open screens, show toasts or
 * post EventBus events. Offline upload runs in two steps: local images are uploaded first, and the
 * state-specific action request is sent only from the resulting callback.
 */
package app.order.action

import android.graphics.Bitmap
import android.graphics.Color
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.OfflineUploadEvent
import com.velvafen.mobile.delivery.event.OfflineUploadResidentEvent
import com.velvafen.mobile.delivery.event.mainprogress.MainProcessActionCompleteEvent
import com.velvafen.mobile.delivery.order.evaluate.ActivityEvaluate
import com.velvafen.mobile.delivery.order.operation.ActivityBottomActionMore
import com.velvafen.mobile.delivery.order.operation.ActivityOrderTransferAndPrice
import com.velvafen.mobile.delivery.order.operation.ActivityOrderTransferType
import com.velvafen.mobile.delivery.pojo.MeetProblemsResultItem
import com.velvafen.mobile.delivery.pojo.TransferTypeAndTimesResult
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.newprocess.FreePhoto
import com.velvafen.mobile.delivery.pojo.newprocess.FreePhotoCountRecord
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionButton
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionSubmitOfflineBean
import com.velvafen.mobile.delivery.pojo.transfer.TransferInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.WaterMarkUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast
import java.io.File
import app.common.offline.OfflineControl.EXTRA_STATE_ID
import app.common.offline.OfflineControl.GRAY_STATE_ID
import app.common.offline.OfflineControl.NORMAL_STATE_ID
import app.common.permission.ImageUploadUtils
import app.common.permission.OrderDbUtils
import app.common.permission.WorkModeUtils
import app.dialog.callback.ConfirmCallback
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.net.subscriber.RequestBuilder
import app.order.barcode.SignFlowPresenter
import app.process.view.ProcessActionView
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.common.permission.DateUtils2
import app.util3.DistanceFormatter
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import org.greenrobot.eventbus.EventBus

/**
 * Drives the given ProcessActionView; order and actionScene change only inside setupActionButtons.
 */
class BaseTaskCardPresenter(val view: ProcessActionView) {

    // 当前订单
    private var order: Order? = null

    // 当前订单操作场景
    private var actionScene = 0


    // 加载转单信息
    fun queryTransferInfo(activity: ImdadaActivity?, order: Order?) {
        // A null activity or order sends no request.
        activity?.let {
            order?.let {
                ApiContainer.getInstance().getOrderApi().getTransferPriceList(it.id)
                    .execute(activity, object : DadaProgressSubscriber<TransferInfo?>(activity) {
                        override fun onDadaSuccess(transferInfo: TransferInfo?) {
                            transferInfo?.let {
                                // The transfer-and-price screen opens only when a non-empty fee
                                // list comes back; a null result or an empty list does nothing
                                // visible.
                                if (CollectionUtils.isNotEmpty(transferInfo.transferFeeList)) {
                                    ActivityOrderTransferAndPrice.launch(activity, order, transferInfo)
                                }
                            }
                        }
                    })
            }
        }
    }

    fun createOfflineUploadButton(): ProcessActionButton {
        // Button codes 1002 here and 999, 1000 and 1001 below are what separate the
        // presenter-built buttons from the order's own buttons.
        return ProcessActionButton("上传离线数据", 1002)
    }

    fun createAddPriceTransferButton(): ProcessActionButton {
        return ProcessActionButton(AppContextHolder.getContext().getString(R.string.add_price_transfer_order), 1001, null, null, 1.toByte().toInt())
    }

    fun createCancelTransferButton(canAddPrice: Boolean): ProcessActionButton {
        // canAddPrice true gives code 999, used when the add-price button sits beside it; false
        // gives 1000, used for orders already in transfer status.
        return ProcessActionButton(AppContextHolder.getContext().getString(R.string.cancel_transfer_order), if (canAddPrice) 999 else 1000, null, null, 6.toByte().toInt())
    }


    /**
     * 入口：外部设置操作按钮和按钮布局
     */
    fun setupActionButtons(actionScene: Int, order: Order) {
        // Stored so that later calls, such as loadFreePhotoList, work on the order last passed
        // here.
        this.actionScene = actionScene
        this.order = order
        // 离线订单操作按钮的处理
        val isOffline = listOf(NORMAL_STATE_ID, EXTRA_STATE_ID, GRAY_STATE_ID).contains(order.offlineState)
        if (isOffline) {
            view.setupSubItems(listOf(1, 2))
            view.setupMainButton(createOfflineUploadButton())
            view.setupSecondaryButton(null)
        } else if (order.orderTransferStatus == 1) {
            // 当前在转单状态，没有次按钮，主按钮为取消转单
            view.setupMainButton(createCancelTransferButton(false))
            view.setupSecondaryButton(null)
            // Scene 0 shows only sub-item 1; any other scene value shows items 3 and 7.
            if (actionScene == 0) {
                view.setupSubItems(listOf(1))
            } else {
                view.setupSubItems(listOf(3, 7))
            }
        } else if (order.transferToHallOrderInfo?.let {
                    it.transferOrderType == 1 && it.transferStatusV2 == 1
                } == true) {
            // 显示取消转单和加价转单
            view.setupMainButton(createCancelTransferButton(true))
            view.setupSecondaryButton(createAddPriceTransferButton())
            if (actionScene == 0) {
                view.setupSubItems(listOf(1))
            } else {
                view.setupSubItems(listOf(3, 7))
            }
        } else {
            // 正常订单的操作
            view.setupMainButton(order.mainButton)
            var subButton = order.subButton
            // The shape is forced to 0 before the button reaches the view; a null subButton skips
            // the assignment, and null is passed on.
            subButton?.shape = 0.toByte().toInt()
            view.setupSecondaryButton(subButton)
            if (actionScene == 0) {
                view.setupSubItems(listOf(1, 2))
            } else {
                // The list for non-zero scenes always starts with 4, then adds 3, 6 and 5 in that
                // order when their checks pass; for example, feedback plus transfer alone gives
                // [4, 6, 5].
                val subs = mutableListOf<Int>(4)
                // A null imInfo counts as false, so contact can still show through any of the
                // other three flags.
                if (order.imInfo?.showContact() == true
                        || order.isFinishedXHourBefore
                        || order.isShowSupplierCall
                        || order.isShowReceiverCall) {
                    // 显示联系沟通
                    subs.add(3)
                }

                if (order.showFeedback) {
                    // 显示意见反馈
                    subs.add(6)
                }
                if (order.isTransfer_order_status) {
                    // 显示能否转单
                    subs.add(5)
                }

                view.setupSubItems(subs)
            }

        }
    }

    /**
     * 加载免费照片列表
     * @param activity
     * @param orderId 订单id
     */
    fun loadFreePhotoList(activity: ImdadaActivity?, orderId: Long) {
        activity?.let {
            // Counts are stored per user under one prefs key, and the entry inside that map is
            // looked up by the order id as a string.
            val recordBeanStr = SharedPrefs.getInstance().getMap(FreePhotoCountRecord.FREE_PHOTO_MAX_UPLOAD_COUNT_KEY + Transporter.getUserId())
            // Uses the stored order's id, not the orderId parameter; before setupActionButtons has
            // run, id 0 is used for the lookup.
            val recordBean = FreePhotoCountRecord.json2RecordBean(order?.id ?: 0L, recordBeanStr[(order?.id ?: 0L).toString()])

            // When the limit is reached, only a toast appears and no request is sent.
            if (!recordBean.canAddMore()) {
                DDToast.showMessage(activity.getString(R.string.free_photo_over_top_count_tip))
                return
            }


            ApiContainer.getInstance().getOrderApi().getFreePhotoList(orderId).execute(activity, object : DadaProgressSubscriber<JSONObject>(activity) {
                override fun onDadaSuccess(data: JSONObject?) {
                    val photosJson = data?.getJSONArray("photos")?.toJSONString()
                    // A missing photos array leaves photosJson null; a null parse result becomes
                    // an empty list at the view call.
                    val photoList = JsonUtil2.parseArray(photosJson, FreePhoto::class.java)
                    // Null data gives 9, and fastjson's getIntValue returns 0 for a missing key,
                    // which the check below also turns into 9; for example, 0 becomes 9 and 5
                    // stays 5.
                    val maxSize = data?.getIntValue("photoNumLimit") ?: 9
                    view?.showPhotos(photoList
                            ?: emptyList(), if (maxSize > 0) maxSize else 9)
                }
            })
        }
    }

    /**
     * 是否为http地址
     */
    fun isHttpUrl(url: String?): Boolean {
        // A plain prefix test, so https URLs also match and a null URL gives false;
        // uploadOfflineImages uses it to skip images that already have remote URLs.
        return url?.startsWith("http") ?: false
    }

    /**
     * 保存加水印后的图片
     * @param bitmap 图片文件
     * @param filePath 要保存到的路径
     */
    fun saveWatermarkedBitmap(bitmap: Bitmap?, filePath: String) {
        // A null or recycled bitmap is skipped silently; otherwise the JPEG is written at quality
        // 40.
        if (bitmap != null && !bitmap.isRecycled) {
            WaterMarkUtil.saveBitmapToPath(bitmap, filePath, Bitmap.CompressFormat.JPEG, 40, false)
        }
    }


    /**
     * 显示转单对话框
     * @param activity
     * @param order 订单
     */
    fun showTransferDialog(activity: ImdadaActivity?, order: Order?, isTransferOrder: Boolean) {
        activity?.let {
            order?.let {
                // Logged when the dialog is about to show, including the hall order's remaining
                // timeout, which may be null.
                AppLogSender.setRealTimeLog("1006340",
                    EventParams.factory.of("orderId", order.id)
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .put("transferType", if (isTransferOrder) 1 else 2)
                        .put("remainTime", order.transferToHallOrderInfo?.timeOutSecond).params)

                // The second argument is true only when the exception transfer report id is
                // positive; the cancel call runs when the dialog is dismissed.
                DadaApplication.getInstance().appConfig.showCancelTransferDialog(activity, order.getExceptionTransferReportId() > 0, object : MultiDialogView.DismissListener {
                    override fun onDismiss() {
                        AppLogSender.setRealTimeLog("1006341",
                            EventParams.factory.of("orderId", order.id)
                                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                .put("transferType", if (isTransferOrder) 1 else 2).params)
                        // isTransferOrder picks the mode-aware cancel path; otherwise the plain
                        // cancel is used.
                        if (isTransferOrder) {
                            SignFlowPresenter.getInstance().cancelTransferWithMode(activity, order)
                        } else {
                            SignFlowPresenter.getInstance().cancelTransfer(activity, order)
                        }
                    }
                })
            }
        }
    }

    /**
     * 查看评价
     * @param activity
     * @param orderId 订单ID
     */
    fun openEvaluate(activity: ImdadaActivity?, orderId: Long) {
        // The event is logged before the request, whatever the request's outcome.
        AppLogSender.setRealTimeLog("1006259",
            EventParams.create()
                .put("orderId", orderId)
                .put("workMode", WorkModeUtils.getCurrentWorkMode()).params)
        ApiContainer.getInstance().getOrderApi().getEvaluation(orderId).execute(activity, object : DadaProgressSubscriber<String?>(activity) {
            override fun onDadaSuccess(result: String?) {
                // An empty result or the literal "[]" counts as no evaluation and shows a toast
                // instead.
                if (DistanceFormatter.isNotEmpty(result) && result != "[]") {
                    ActivityEvaluate.launch(activity, result, orderId)
                } else {
                    DDToast.showMessage(R.string.no_evaluate_toast)
                }
            }
        })
    }

    /**
     * 加载更多弹框操作数据
     * @param activity
     * @param order
     */
    fun openMoreOperations(activity: ImdadaActivity?, order: Order?) {
        activity?.let {
            order?.let {
                // The tip flag is cleared before the request, so it stays cleared even if the
                // request fails.
                SharedPrefs.getInstance().putBoolean("needShowMoreOperationTip", false)
                // There are three outcomes: success with a list opens the screen with it, success
                // with null opens nothing, and failure or error opens the screen with null data.
                ApiContainer.getInstance().getOrderApi().getMeetProblemButtons(order.id).execute(activity, object : DadaProgressSubscriber<ArrayList<MeetProblemsResultItem>?>(activity) {
                    override fun onDadaSuccess(data: ArrayList<MeetProblemsResultItem>?) {
                        data?.let {
                            ActivityBottomActionMore.start(activity, order, it)
                        }
                    }

                    // A server failure still opens the screen, with no problem list.
                    override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                        ActivityBottomActionMore.start(activity, order, null)
                    }

                    override fun onDadaError(throwable: Throwable) {
                        ActivityBottomActionMore.start(activity, order, null)
                    }
                })
            }
        }
    }

    /**
     * 加载转单方式信息
     * @param activity
     */
    fun openTransferType(activity: ImdadaActivity?, order: Order?) {
        activity?.let {
            order?.let {
                AppLogSender.setRealTimeLog("1006330",
                    EventParams.factory.of("orderId", order.id)
                        .put("workMode", WorkModeUtils.getCurrentWorkMode()).params)
                ApiContainer.getInstance().getOrderApi().getTransferRule(order.id, null)
                    .execute(activity, object : DadaProgressSubscriber<TransferTypeAndTimesResult?>(activity) {
                        override fun onDadaSuccess(result: TransferTypeAndTimesResult?) {
                            // Transfer counts as unsupported only for a null result, or when both
                            // targets are present and both switches are off; if either target is
                            // missing, the type screen opens.
                            if (result == null || (result.toHall != null && !result.toHall!!.transferSwitch!! && result.toPersonal != null && !result.toPersonal!!.transferSwitch!!)) {
                                DDToast.showMessage(activity.getString(R.string.transfer_order_not_support))
                            } else {
                                ActivityOrderTransferType.start(activity, order, result)
                            }
                        }
                    })
                // This second log is sent right after the request is queued, before any response.
                AppLogSender.setRealTimeLog("1006174", "")
            }
        }
    }

    /**
     * 上传离线数据
     * @param activity
     * @param order 订单
     */
    fun uploadOfflineData(activity: ImdadaActivity?, order: Order?) {
        activity?.let {
            order?.let {
                order.offlineBean?.let {
                    // Maps the offline state to the flag that uploadOfflineImages passes to the
                    // image uploader; an unknown state gives 0.
                    val offlineState = when (order.offlineState) {
                        NORMAL_STATE_ID -> 95
                        EXTRA_STATE_ID -> 20
                        GRAY_STATE_ID -> 21
                        else -> 0
                    }
                    // The same state picks the API call; an unknown state gives null, and the
                    // confirm step then sends nothing.
                    val requestBuilder: RequestBuilder<String>? = when (order.offlineState) {
                        NORMAL_STATE_ID -> ApiContainer.getInstance().getOrderApi().arriveOfflineAction(it)
                        EXTRA_STATE_ID -> ApiContainer.getInstance().getOrderApi().fetchOfflineProcessAction(it)
                        GRAY_STATE_ID -> ApiContainer.getInstance().getOrderApi().finishOfflineProcessAction(it)
                        else -> null
                    }
                    // The action request is sent only from this callback, after uploaded image
                    // URLs have been written back into the bean's image entries.
                    uploadOfflineImages(it, offlineState, object : ConfirmCallback {
                        override fun onConfirm() {
                            requestBuilder?.execute(activity, object : DadaProgressSubscriber<String?>(activity) {
                                override fun onDadaSuccess(t: String?) {
                                    DDToast.showMessage("上传成功")
                                    // On success, both the order record and the offline record are
                                    // removed locally before the completion event is posted.
                                    OrderDbUtils.deleteOrderById(order.id)
                                    OrderDbUtils.deleteOfflineOrderById(order.id)
                                    EventBus.getDefault().post(MainProcessActionCompleteEvent(order.id))
                                }

                                override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                                    super.onDadaFailure(apiResponse)
                                    // Only error code 32210 drops the local offline record and
                                    // posts an upload event, whose type depends on the work mode;
                                    // other failures keep local data for another try.
                                    if (apiResponse?.errorCode == "32210") {
                                        OrderDbUtils.deleteOfflineOrderById(order.id)
                                        if (WorkModeUtils.isCrowdOrFullTimeMode()) {
                                            EventBus.getDefault().post(OfflineUploadEvent(order.offlineState, order.id))
                                        } else {
                                            EventBus.getDefault().post(OfflineUploadResidentEvent(order.offlineState, order.id))
                                        }
                                    }
                                }
                            })
                        }
                    })
                }
            }
        }
    }

    /**
     * 上传离线数据的图片
     * @param actionSubmitOfflineBean 离线包
     */
    fun uploadOfflineImages(actionSubmitOfflineBean: ProcessActionSubmitOfflineBean, flag: Int, callback: ConfirmCallback) {
        // Builds one list per action of images whose URL does not start with http; actions with no
        // content or images are left out.
        val minUrlImageList = actionSubmitOfflineBean.actionInfos?.mapNotNull { actionInfo ->
            actionInfo.actionContent?.imgs
                ?.filter { !isHttpUrl(it.url) }
        }

        // With no actions holding images, there is nothing to upload and the request goes ahead at
        // once.
        if (CollectionUtils.isEmpty(minUrlImageList)) {
            callback.onConfirm()
            return
        }

        // Flattens the per-action lists, for example [[a], [], [b, c]] into [a, b, c]; reduce
        // needs at least one element, which the check above ensures.
        val fileList = minUrlImageList?.reduce { acc, list -> acc + list } ?: mutableListOf()
        // Every list may be empty; in that case nothing is uploaded and the request still goes
        // ahead.
        if (CollectionUtils.isEmpty(fileList)) {
            callback.onConfirm()
            return
        }

        // The local paths stored in url are what get uploaded.
        val fbInfoIds = fileList.map { it.url }
        // Uses the top tracked activity; the cast gives null when it is not an ImdadaActivity.
        val activity = DadaApplication.getInstance().activityLifecycleTracker.topActivity as? ImdadaActivity
        ImageUploadUtils.uploadImagesCollectUrls(activity, fbInfoIds, flag, AppContextHolder.getContext().getString(R.string.upload_success), AppContextHolder.getContext().getString(R.string.upload_failed), null,
            object : ImageUploadUtils.SimpleUploadCallback {
                override fun onSuccess(list: MutableList<String>?) {
                    // Returned URLs are assigned by index, so the uploader's list must follow
                    // fileList's order.
                    for ((index, imageContent) in fileList.withIndex()) {
                        imageContent?.url = list?.get(index)
                    }
                    callback.onConfirm()
                }

                // The callback is not confirmed here, so after an upload error the offline action
                // request is not sent.
                override fun onUploadError(message: String?) {
                }
            })


    }

    /**
     * 照片添加信息
     * @param tempPath
     */
    fun addInfoWatermark(tempPath: String) {
        // The remote value is a comma-separated list of keys that chooses which watermark lines
        // appear and in what order.
        val watermarkConfig = RemoteConfig.getString("a_dada_water_mark").split(",")
        val address = PhoneInfo.locateAddr ?: ""
        val location = "位置：$address"
        val sLat = PhoneInfo.lat.toString() + ""
        val sLng = PhoneInfo.lng.toString() + ""
        // Cuts each coordinate to two decimals, for example "31.234567" to "31.23"; "31.2" makes
        // substring run past the end and throw, so the full strings are used instead.
        val coordinates = try {
            "经纬度：" + sLat.substring(0, sLat.lastIndexOf(".") + 3) + "，" + sLng.substring(0, sLng.lastIndexOf(".") + 3)
        } catch (e: Exception) {
            "经纬度：$sLat，$sLng"
        }
        val date = "时间：${DateUtils2.formatDateTime(System.currentTimeMillis())}"
        if (watermarkConfig.isNotEmpty()){
            val watermarkList = ArrayList<String>()
            // Each configured key is appended in turn, so the watermark
            // lines follow the remote config order. Unrecognised keys add nothing.
            watermarkConfig.forEach { s ->
                when(s){
                    "date" -> watermarkList.add(date)
                    "location" -> watermarkList.add(location)
                    "coordinate" -> watermarkList.add(coordinates)
                }
            }
            // The watermark is drawn from the file at tempPath in white, with both float settings
            // at 20f.
            val watermarkBitmap = WaterMarkUtil.drawWatermark(File(tempPath), Color.WHITE, 20f, 20f, watermarkList)
            // Overwrites the original photo at the same path with the watermarked version.
            saveWatermarkedBitmap(watermarkBitmap, tempPath)
        }
    }

    companion object
}
