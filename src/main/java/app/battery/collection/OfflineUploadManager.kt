/*
 * Uploads offline orders saved on the device, first replacing each order's local image paths with
 * uploaded URLs and then submitting the order through a delivery API call picked by its order
 * type. uploadOfflineOrders builds an OfflineOrderUploadTask per order and passes it to
 * uploadOrderImages, which calls onConfirm either straight away or once the images have uploaded;
 * onConfirm then runs submitOfflineOrder. OfflineUploadCallback handles the server's answer. It
 * deletes the local record on success or on error code "32210", and otherwise saves the order
 * again and adds its ID to pendingOrderIds. uploadOfflineOrders reads that shared set and stops a
 * later batch at any ID in it.
 */
package app.battery.collection

import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.OfflineUploadEvent
import com.velvafen.mobile.delivery.event.OfflineUploadResidentEvent
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionSubmitOfflineBean
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.OrderOfflineInfo
import com.pelbeza.commons.view.DDToast
import app.net.subscriber.DadaProgressSubscriber
import app.webview.contract.ValueProvider
import app.common.permission.OrderDbUtils
import app.common.permission.WorkModeUtils
import app.common.permission.ImageUploadUtils
import app.common.offline.OfflineControl
import app.dialog.callback.ConfirmCallback
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.net.api.ApiContainer
import org.greenrobot.eventbus.EventBus

/**
 * 离线订单上传管理器
 *
 * 职责：
 *  - 维护上传失败的离线订单 ID 集合
 *  - 先上传离线订单中的本地图片，再按订单类型提交离线订单
 */
object OfflineUploadManager {

    /** 上传失败、已重新保存的离线订单 ID 集合 */
    private val pendingOrderIds = mutableSetOf<Long>()

    /**
     * 按订单类型提交离线订单
     *
     * @param info 待提交的离线订单信息
     * @param bean 离线订单提交 Bean
     */
    private fun submitOfflineOrder(info: OrderOfflineInfo, bean: ProcessActionSubmitOfflineBean) {
        // The ID is captured now so the callback can delete or mark this exact record whatever
        // happens to info later.
        val id = info.getId()
        val orderOfflineDataEntity = info.orderOfflineDataEntity

        // An orderType outside the three known IDs gives a null call, so nothing is sent and no
        // callback runs; the record stays in the database and is not added to pendingOrderIds.
        val call = when (orderOfflineDataEntity.orderType) {
            OfflineControl.GRAY_STATE_ID ->
                ApiContainer.getInstance().deliveryApi.finishOfflineProcessAction(bean)
            OfflineControl.NORMAL_STATE_ID ->
                ApiContainer.getInstance().deliveryApi.arriveOfflineAction(bean)
            OfflineControl.EXTRA_STATE_ID ->
                ApiContainer.getInstance().deliveryApi.fetchOfflineProcessAction(bean)
            else -> null
        }

        call?.execute(OfflineUploadCallback(id, info))
    }

    /**
     * 批量上传离线订单
     *
     * 遍历待上传列表，逐一上传图片并提交订单。
     * 遇到已在失败集合中的订单时停止遍历。
     *
     * @param listOfflineTasks 待上传的离线订单列表
     */
    fun uploadOfflineOrders(listOfflineTasks: List<OrderOfflineInfo>) {
        for (info in listOfflineTasks) {
            // This is a return, not a continue, so the first previously failed order ends the
            // whole batch and later orders in the list are not started in this call.
            if (pendingOrderIds.contains(info.getId())) return
            val order = info.obtainConstructedOrder()
            val orderOfflineDataEntity = info.orderOfflineDataEntity
            val orderType = orderOfflineDataEntity.orderType
            val action = when (orderType) {
                // Each order type maps to the scene value passed on to the image upload; unknown
                // types get 0.
                OfflineControl.GRAY_STATE_ID -> 95
                OfflineControl.NORMAL_STATE_ID -> 20
                OfflineControl.EXTRA_STATE_ID -> 21
                else -> 0
            }
            // The task keeps the same order whose offlineBean has its image URLs rewritten in
            // place, so the submitted bean carries the uploaded URLs.
            val uploadTask = OfflineOrderUploadTask(info, order)
            uploadOrderImages(order.offlineBean, action, uploadTask)
        }
    }

    /**
     * 上传订单图片到服务器，上传成功后回调 [ConfirmCallback.onConfirm]
     *
     * 若无需上传图片（已有 http URL 或无本地图片），直接回调。
     *
     * @param bean            离线订单 Bean（含图片信息）
     * @param action          上传场景标识
     * @param confirmCallback 上传完成（成功）时的回调
     */
    private fun uploadOrderImages(bean: ProcessActionSubmitOfflineBean, action: Int, confirmCallback: ConfirmCallback) {
        // This yields one list per actionInfo with non-null images, keeping only non-http URLs;
        // null URLs count as local because isHttpUrl returns false for them.
        val img = bean.actionInfos?.mapNotNull { actionInfo ->
            actionInfo.actionContent?.imgs?.filter { !it.url.isHttpUrl() }
        }
        // This checks only the outer list; entries may still be empty lists, e.g. [[], []], which
        // pass here and are caught after flattening.
        if (CollectionUtils.listChecker.isEmpty(img)) {
            confirmCallback.onConfirm()
            return
        }
        // The reduce flattens the per-action lists, e.g. [[a], [c]] becomes [a, c]; it cannot run
        // on an empty list because of the check above.
        val img2 = img?.reduce { acc, actionSubmitImageContents ->
            acc + actionSubmitImageContents
        }
        if (CollectionUtils.listChecker.isEmpty(img2)) {
            confirmCallback.onConfirm()
        } else {
            val list = img2?.map { actionSubmitImageContent -> actionSubmitImageContent.url }
            val imgContent = img2
            // If the top activity is not an ImdadaActivity, the cast gives null.
            ImageUploadUtils.uploadImagesCollectUrls(
                DadaApplication.getInstance().activityLifecycleTracker.topActivity as? ImdadaActivity,
                list, action,
                AppContextHolder.getProvider()
                    .context.getString(R.string.upload_success),
                AppContextHolder.getProvider()
                    .context.getString(R.string.upload_failed),
                null,
                object : ImageUploadUtils.SimpleUploadCallback {
                    // URLs are written back by index, so urls[0] goes to a and urls[1] to c in the
                    // example above; this relies on the result keeping the input order.
                    override fun onSuccess(urls: List<String>?) {
                        if (imgContent != null) {
                            imgContent.forEachIndexed { i, actionSubmitImageContent ->
                                actionSubmitImageContent.url = urls?.get(i)
                            }
                        }
                        confirmCallback.onConfirm()
                    }

                    // On an upload error, onConfirm is not called, so the order is not submitted
                    // in this pass.
                    override fun onUploadError(msg: String?) {
                    }
                })
        }
    }

    /**
     * 离线订单提交回调
     *
     * 提交成功后从失败集合移除、删除本地离线订单记录并发送上传事件；
     * 提交失败后（错误码 32210 除外）重新保存订单并加入失败集合。
     */
    class OfflineUploadCallback(
        private val orderId: Long,
        private val info: OrderOfflineInfo
    ) : DadaProgressSubscriber<String>() {

        override fun onDadaSuccess(result: String?) {
            pendingOrderIds.remove(orderId)
            OrderDbUtils.deleteOfflineOrderById(orderId)

            val activity = DadaApplication.getInstance().activityLifecycleTracker.topActivity
            if (activity is ValueProvider) {
                // The event is posted only when the top activity is a ValueProvider whose value2
                // names one of these two screens; the main screen also needs the home guide flag.
                if (DrawerToggleActivity.isHomeGuideEnabled && "ActivityMain" == activity.value2) {
                    EventBus.getDefault().post(
                        OfflineUploadEvent(info.orderOfflineDataEntity.orderType, orderId)
                    )
                } else if ("ActivityMyTask" == activity.value2) {
                    EventBus.getDefault().post(
                        OfflineUploadEvent(info.orderOfflineDataEntity.orderType, orderId)
                    )
                }
            }

            // The resident event depends only on work mode, not on which activity is on top.
            if (WorkModeUtils.isHotelMode()) {
                EventBus.getDefault().post(
                    OfflineUploadResidentEvent(info.orderOfflineDataEntity.orderType, orderId)
                )
            }
            DDToast.showToast("上传成功")
        }

        override fun onDadaFailure(subError: ApiResponse<*>?) {
            super.onDadaFailure(subError)
            val errorCode = subError?.errorCode
            // A null subError gives a null code and so takes the else branch.
            if (errorCode == "32210") {
                // 该错误码下直接删除本地记录
                OrderDbUtils.deleteOfflineOrderById(orderId)
            } else {
                // 提交失败，重新保存订单并加入失败集合
                info.initSaveOrUpdate()
                // Once the ID is here, the next uploadOfflineOrders call stops when it reaches
                // this order.
                pendingOrderIds.add(orderId)
            }
        }
    }

    /**
     * 离线订单上传任务
     * 实现 [ConfirmCallback]，在图片上传完成后提交订单数据
     */
    class OfflineOrderUploadTask(
        private val info: OrderOfflineInfo,
        private val order: Order
    ) : ConfirmCallback {
        override fun onConfirm() {
            submitOfflineOrder(info, order.offlineBean)
        }
    }

    /** 判断字符串是否以 http 开头（无需重新上传图片） */
    private fun String?.isHttpUrl(): Boolean {
        // Both http and https URLs match this prefix check.
        return this != null && startsWith("http")
    }
}
