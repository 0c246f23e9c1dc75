/*
 * Runs one electronic-signature round for a batch of delivery orders. It builds SDK order records,
 * shows the signing dialog, and after a good signature uploads the order data, then the signature
 * image, then reports the result to the server in one batch notify. The steps are chained in a
 * fixed order: the dialog callback calls uploadSignFile, whose main-thread consumer calls
 * uploadImage, whose success calls notifyESign and then clears the orders from the local cache.
 * Signing failures are counted in shared preferences across dialogs, and past a remotely
 * configured limit they are reported as status 3 with no image.
 */
package app.location.request

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import cn.com.belnovio.pki.api.android.handwrite.OrderInfo
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.network.exception.UploadException
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.BatchNotify
import com.velvafen.mobile.delivery.pojo.NotifyStatus
import com.velvafen.mobile.delivery.pojo.landdelivery.DataList
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import app.mvp.BaseView
import app.executor.TaskExecutor
import app.util3.DisplayUtils
import app.util3.SharedPrefs
import app.util3.EventParams
import app.util3.RemoteConfig
import app.util3.AppContextHolder
import app.util3.FileUtil
import app.util3.JsonUtil2
import app.util3.BitmapUtils
import app.net.subscriber.RxHelper
import app.net.subscriber.DadaApiSubscriber
import app.net.api.ApiContainer
import app.common.permission.ImageUploader2
import app.order.barcode.SignFlowPresenter as OrderOperation
import app.order.callback.BoxStyle
import app.order.callback.OrderListener
import app.order.callback.ResultHolder
import app.order.cache.OrderCache
import app.sysconfig.SysConfig
import app.pki.evidence.OrderData
import app.pki.evidence.OrderUploader

/**
 * 职责：
 * 1. 显示签名弹窗
 * 2. 组装订单数据
 * 3. 调用签名SDK
 * 4. 保存签名图片
 * 5. 触发上传
 * 6. 通知服务端签名结果
 * 7. 返回签名状态回调
 */
class SignFlowController {

    companion object {

        /**
         * 清理缓存（每日一次）
         */
        @JvmStatic
        @SuppressLint("CheckResult", "SimpleDateFormat")
        fun clearCache(context: Context) {
            // The marker holds the month and day of the last completed clear, so the work runs at
            // most once a day; if today's marker is already stored, nothing is cleared.
            if (!TextUtils.equals(
                    SharedPrefs.getInstance().getString("gfa_clear"),
                    SimpleDateFormat("MMdd").format(Date())
                )
            ) {
                // observeOn moves the consumer onto the io scheduler, so the clearing runs off the
                // caller's thread; the emitted 0 only triggers it.
                Flowable.just(0)
                    .observeOn(Schedulers.io())
                    .subscribe(CacheClearConsumer(context))
            } else {
                DevUtil.d("GFA_CACHE", "今天删过了")
            }
        }
    }

    /**
     * Held so the SDK callback can dismiss the dialog it belongs to; each showSignDialog call
     * replaces it.
     */
    private var dialog: LandSignInfoDialog? = null

    // 重试次数
    private var retryCount = 0

    /**
     * Optional; receives 2 after a usable signature and 3 when signing is abandoned. Upload
     * outcomes go to the server, not to this listener.
     */
    var onUploadFinishListener: SignResultListener? = null

    interface SignResultListener {
        fun onSignResult(status: Int)
    }

    // =========================
    // 主流程方法
    // =========================
    fun removeOrdersAsync(activity: Activity, orders: ArrayList<OrderInfo>) {
        // Runs off the caller's thread; each order is removed by its SDK order id under the same
        // app id used when the records were built.
        TaskExecutor.getInstance().execute {
            for (info in orders) {
                OrderCache.getInstance(activity).removeOrder(
                    "YOUR_APP_ID",
                    info.orderId
                )
            }
        }
    }

    /**
     * 批量通知签名结果
     */
    fun notifyESign(
        finalUploadUrl: String,
        uploadStatus: Int,
        errorCode: String,
        dataList: List<DataList>
    ) {
        DevUtil.d(
            "LuoDiSignDialog",
            "eSignNotify finalUploadUrl=$finalUploadUrl uploadStatus=$uploadStatus errorCode=$errorCode"
        )
        // Both image fields get the same URL; with an empty URL, as on the abandoned-signing path,
        // the notify still carries every order's status and error code.
        val batchNotify = BatchNotify()
        batchNotify.originalImageUrl = finalUploadUrl
        batchNotify.sealImageUrl = finalUploadUrl
        for (result in dataList) {
            val notifyStatus = NotifyStatus()
            // One entry per order, all sharing the single status and error code passed in.
            notifyStatus.orderId = result.orderId
            notifyStatus.clientStatus = uploadStatus
            notifyStatus.errorCode = errorCode
            batchNotify.inputList?.add(notifyStatus)
        }
        // The reply goes to NotifySuccessCallback, which does nothing with it.
        ApiContainer.getInstance().notifyService.sendBatchNotify(batchNotify)
            .subscribe(NotifySuccessCallback())
    }

    // 组装订单数据并显示签名弹窗
    fun showSignDialog(activity: Activity, dataList: List<DataList>) {
        val orders: ArrayList<OrderInfo> = ArrayList()
        for (result in dataList) {
            val orderInfo: OrderInfo = OrderInfo()
            orderInfo.appId = "YOUR_APP_ID"
            // The SDK record is keyed by orderNo, while the logs and the server notify use
            // orderId.
            orderInfo.orderId = result.orderNo
            orderInfo.recievePerson = result.receiver_name
            orderInfo.telephone = result.receiver_phone
            orderInfo.address = result.receiver_address
            // orderValue is converted to a double through its decimal string form; a null
            // goodsCount below becomes 0.
            orderInfo.sumMoney = BigDecimal(result.orderValue.toString()).toDouble()
            orderInfo.count = result.goodsCount ?: 0
            orders.add(orderInfo)
        }
        val orderOperation: OrderOperation = OrderOperation.getInstance()
        val type = orderOperation.selectedSignType
        // Maps the dialog's layout and view ids for the SDK. The width is in dp: screen pixels
        // divided by density, minus 32. For example, 1080 px at density 3 gives 360 - 32 = 328.
        val boxStyle = BoxStyle(
            R.layout.view_sign_order,
            R.id.tablet_view,
            R.id.tv_confirm,
            R.id.tv_reset,
            R.id.iv_back,
            R.id.tv_order_id,
            R.id.tv_number,
            R.id.tv_price,
            R.id.tv_name,
            0,
            R.id.tv_phone,
            (DisplayUtils.converter
                .getScreenWidth(activity) / DisplayUtils.converter.getDensity(activity) - 32)
                    .toInt(),
            227
        ).apply { radius = R.id.tv_address }

        //调动电子签名页面
        dialog = LandSignInfoDialog(activity, object : OrderListener {
            //签名是否成功回调
            override fun onResult(result: ResultHolder) {
                AppLogSender.sendLogNew(
                    1106176,
                    JsonUtil2.toJson(
                        EventParams
                            .of(
                                "orderIds",
                                dataList.joinToString(",") { "${it.orderId}" })
                            .put("result", result.value)
                            .params
                    )
                )

                // Only code 1000 with a non-null payload counts as success, and the payload is
                // cast to the signed Bitmap.
                if (result.value == 1000 && null != result.data) {
                    //dismiss dialog
                    dialog?.dismiss()
                    onUploadFinishListener?.onSignResult(2)
                    val image: Bitmap = result.data as Bitmap
                    uploadSignFile(activity, orders, image, dataList)
                } else {
                    // 电子签名失败
                    val spValue = SharedPrefs.getInstance()
                    // Failure counts persist across dialogs and app launches; -1 means no failure
                    // has been recorded, which never triggers a reset.
                    val lastTime = spValue.getLong("sign_failed_retry_time", -1)
                    val isRetryTimeDiffOverOneDay =
                        lastTime > 0 && System.currentTimeMillis() - lastTime > 24 * 60 * 60 * 1000
                    // The count restarts at 0 only when the last recorded failure is more than 24
                    // hours old; otherwise counting continues from the stored value.
                    retryCount = if (isRetryTimeDiffOverOneDay) {
                        spValue.remove("sign_failed_retry_time")
                        spValue.remove("sign_failed_retry_count")
                        0
                    } else {
                        spValue.getInt("sign_failed_retry_count", 0)
                    }
                    retryCount++
                    val limit = RemoteConfig.getInt("a_sign_sdk_failed_retry_count", 2)
                    // With the default limit of 2, the first failure stores 1, the second stores
                    // 2, and the third reaches 3 and abandons signing. Nothing is written back on
                    // this branch, so the stored count stays at the limit.
                    if (retryCount > limit) {
                        // 超过重试次数，上报
                        //dismiss dialog
                        dialog?.dismiss()
                        onUploadFinishListener?.onSignResult(3)
                        // No image exists here, so the notify goes out with an empty URL, status
                        // 3, and the SDK result code as the error code.
                        notifyESign("", 3, "" + result.value, dataList)
                    } else {
                        // Storing the time restarts the 24-hour window, and the dialog stays open
                        // for another attempt.
                        spValue.putLong("sign_failed_retry_time", System.currentTimeMillis())
                        spValue.putInt("sign_failed_retry_count", retryCount)
                        DDToast.show("电子签名提交失败，请重新签名。")
                    }
                    AppLogSender.sendLogNew(
                        1006001,
                        JsonUtil2.toJson(
                            EventParams
                                .of(
                                    "orderIds",
                                    dataList.joinToString(",") { "${it.orderId}" })
                                .put("errorCode", result.value)
                                .params
                        )
                    )
                }
            }

            // Intermediate SDK status updates are ignored.
            override fun onStatus(status: Int) {}
        }, orders, boxStyle, R.style.Theme_Mask, type?.typeName)
        // The dialog is still created and held, but it is not shown on a finishing activity.
        if (!activity.isFinishing) {
            dialog?.show()
        }
    }

    //签名完成提交签名到服务器当中
    fun uploadSignFile(
        activity: Activity,
        orders: ArrayList<OrderInfo>,
        bitmap: Bitmap,
        dataList: List<DataList>
    ) {
        // The order-data upload blocks, so it runs on io; its result is handled on the main
        // thread, where uploadImage starts activity-bound work.
        Flowable.just("")
            .subscribeOn(Schedulers.io())
            .map(UploadSignFunction(orders, activity))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { result ->
                DevUtil.d("LuoDiSignDialog", "uploadSignFile send uploadResult.code=" + result.receiptNo)
                // Only receipt code 210001 maps to status 2. Any other code becomes status 3 and
                // is also sent as the error code, and the image upload goes ahead either way.
                val uploadStatus = if (result.receiptNo == "210001") 2 else 3
                val errorCode: String
                if (uploadStatus == 3) {
                    errorCode = result.receiptNo
                    AppLogSender.sendLogNew(
                        1006002,
                        JsonUtil2.toJson(
                            EventParams
                                .of("orderIds", dataList.joinToString(",") { "${it.orderId}" })
                                .put("errorCode", result.receiptNo)
                                .params
                        )
                    )
                } else {
                    errorCode = ""
                }
                // An error thrown by the order upload reaches only the logging consumer below, so
                // uploadImage and notifyESign are not called in that case.
                uploadImage(activity, orders, bitmap, uploadStatus, errorCode, dataList)
            }, Consumer<Throwable> { throwable ->
                DevUtil.d("LuoDiSignDialog", "uploadSignFile error throwable=" + throwable.message)
            })
    }

    // 上传签名
    fun uploadImage(
        activity: Activity,
        orders: ArrayList<OrderInfo>,
        bitmap: Bitmap,
        uploadStatus: Int,
        errorCode: String,
        dataList: List<DataList>
    ) {
        //save bitmap to a file
        val certFile = File(
            FileUtil.getAutoCacheDir(AppContextHolder.getContext()),
            System.currentTimeMillis().toString() + ".jpg"
        )
        // Everything below needs the activity to be a BaseView for lifecycle binding; otherwise no
        // image is saved, no notify is sent and the cache is not cleared.
        if (activity is BaseView) {
            // The steps run in order: write the bitmap to the timestamped file, then upload that
            // file. The chain passes through RxHelper's retry transformer and is bound to the
            // activity's auto-dispose scope.
            Flowable.just("")
                .map(SaveBitmapFunction(certFile, bitmap))
                .flatMap(UploadFileFunction(certFile))
                .compose(
                    RxHelper.createRetryTransformer(
                        activity,
                        false,
                        0,
                        "处理中",
                        false
                    )
                )
                .`as`((activity as BaseView).bindAutoDisposable())
                .subscribe({ result ->
                    DevUtil.d("LuoDiSignDialog", "uploadImageByV2 success response ")
                    val url = result.getFinalUploadUrl()
                    // The server gets the status computed in uploadSignFile together with the URL
                    // returned by the image upload.
                    notifyESign(url, uploadStatus, errorCode, dataList)
                    removeOrdersAsync(activity, orders)
                }, { throwable ->
                    DevUtil.d("LuoDiSignDialog", "uploadImageByV2 error throwable ")
                    // Cached orders are removed even when the image upload fails, so the same
                    // orders are not kept in the cache for a later attempt.
                    removeOrdersAsync(activity, orders)
                    // Only an UploadException's code is sent to the app log; other errors reach
                    // only the debug log.
                    if (throwable is UploadException) {
                        AppLogSender.sendLogNew(
                            1006003,
                            JsonUtil2.toJson(
                                EventParams
                                    .of(
                                        "orderIds",
                                        dataList.joinToString(",") { "${it.orderId}" })
                                    .put("errorCode", throwable.code)
                                    .params
                            )
                        )
                    }
                })
        }
    }

    // =========================
    // 内部类
    // =========================

    /**
     * 异步清理任务
     */
    private class CacheClearConsumer(private val context: Context) : Consumer<Int> {
        /**
         * Declared to throw, but it catches every Exception itself and only prints it.
         */
        @Throws(Exception::class)
        override fun accept(integer: Int) {
            try {
                // Cached orders, both succeeded and failed, are removed under the configured
                // application id.
                val businessType =
                    SysConfig.getInstance().getConfigValue(SysConfig.applicationId)
                for (info in OrderCache.getInstance(context).getSuccessOrders()) {
                    OrderCache.getInstance(context).removeOrder(businessType, info.getOrderId())
                }
                for (info in OrderCache.getInstance(context).getFailedOrders()) {
                    OrderCache.getInstance(context).removeOrder(businessType, info.getOrderId())
                }
                // The date marker is written only after both loops finish; if anything throws, it
                // stays unchanged and the next clearCache call tries again.
                SharedPrefs.getInstance()
                    .putString("gfa_clear", SimpleDateFormat("MMdd").format(Date()))
                DevUtil.d("GFA_CACHE", "删除完成")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Subscriber for the batch notify; a successful reply is ignored.
     */
    private class NotifySuccessCallback : DadaApiSubscriber<String?>() {
        override fun onDadaSuccess(data: String?) {

        }
    }

    // 异步上传订单签名数据
    private class UploadSignFunction(
        private val orders: ArrayList<OrderInfo>,
        private val activity: Activity
    ) : Function<String, OrderData> {
        /**
         * Ignores its input string; the blocking upload of the SDK order records returns the
         * OrderData whose receiptNo decides the upload status.
         */
        override fun apply(s: String): OrderData
        {
            val uploader = OrderUploader.getInstance()
            return uploader.uploadOrders(orders, activity)
        }
    }

    /**
     * Writes the bitmap to the given file and emits Unit, so the following flatMap starts only
     * after the file is written.
     */
    private class SaveBitmapFunction(private val file: File, private val bitmap: Bitmap) :
        Function<String?, Unit> {
        @Throws(Exception::class)
        override fun apply(s: String) {
            BitmapUtils.saveBitmap(file, bitmap)
        }
    }

    /**
     * 上传签名图片
     */
    private class UploadFileFunction(private val file: File) :
        Function<Unit, Flowable<ResponseBody>> {
        /**
         * Uploads the saved file by its absolute path; the resulting ResponseBody supplies the
         * final URL passed to notifyESign.
         */
        override fun apply(unit: Unit): Flowable<ResponseBody> {
            return ImageUploader2.uploadFileSimple(
                file.getAbsolutePath(),
                false,
                29
            )
        }
    }

}
