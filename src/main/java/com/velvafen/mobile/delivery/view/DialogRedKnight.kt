/*
 * A bottom-style dialog view lets the user photograph something for an order, watermarks the photo
 * in place, previews it and submits it, or lets the user decline. Submission runs through
 * submitActivity into uploadActivity. uploadActivity uploads the image to get a URL and then posts
 * that URL with the order id. Failed records are saved through DbHelper, and the companion's
 * scheduleUpload retries them on the main handler in batches, guarded by a shared flag. bind
 * should run before showDialog, because every log and request reads orderId, which stays 0 until
 * bind sets it.
 */
package com.velvafen.mobile.delivery.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.RedKnightActivity
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import com.velvafen.mobile.delivery.utils.WaterMarkUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.velvafen.uploadlib.pojo.UploadResponseBody
import com.lidroid.xutils.exception.BaseException
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.io.File
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.core.click.ClickGuard
import app.camera.CameraConfig
import app.camera.launch.CameraLauncher
import app.camera.launch.ResultListener
import app.net.api.ApiContainer
import app.database.DbHelper
import app.common.permission.ImageUploader2
import app.dialog.callback.ConfirmCallback
import app.dialog.callback2.ItemClickListener
import app.net.subscriber.DadaApiSubscriber as ApiResultSubscriber
import app.net.subscriber.LegacyProgressSubscriber
import app.upload.UploadManager2
import app.util3.AppContextHolder
import app.util3.BitmapUtils
import app.common.permission.DateUtils2
import app.util3.EventParams
import app.util3.HtmlUtil
import app.util3.RemoteConfig
import app.util3.ViewUtils
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation

@SuppressLint("ViewConstructor")
class DialogRedKnight(val mContext: Context?) : LinearLayout(mContext!!, null) {
    /**
     * Built on first access, which is normally showDialog, and attached to this view as its custom
     * content. A tap on a dialog item first sends the no-attend request with the current time if
     * the checkbox is ticked, ignoring the response, and then runs continueAction.
     */
    private val dialogView by lazy {
        MultiDialogView.Builder(mContext)
            .setIconType(0)
            .setStyle(MultiDialogView.Style.CustomBottom)
            .setCustomView(this)
            .setOnItemClickListener(ItemClickListener {
                // takeIf gives null when the box is unticked, so the whole request block is
                // skipped.
                findViewById<CheckBox>(R.id.cb_dont_join_today).takeIf { checkbox -> checkbox.isChecked }?.apply {
                    ApiContainer.getInstance().restClient.submitUniformNoAttend(EventParams.factory.of("timeMill", System.currentTimeMillis()).params).enqueue(null, false, false, object :
                        ApiResultSubscriber<String>() {
                        override fun onDadaSuccess(s: String?) {
                        }
                    })
                }
                continueAction?.onConfirm()
            }).create().setTouchOutsideCancel(false)
    }

    private var orderId = 0L
    private var continueAction: ConfirmCallback? = null

    /**
     * The setter keeps the UI in step with the photo: a non-null path shows the delete icon and
     * enables the upload button, and null hides the icon and disables the button. The upload
     * button is therefore enabled only while a photo is held.
     */
    private var currentPhotoPath: String? = null
        set(value) {
            field = value
            ViewUtils.setVisible(findViewById<ImageView>(R.id.iv_take_photo_common_close), value != null)
            findViewById<CommonButtonLinearLayout>(R.id.cll_upload_for_cash).apply {
                isEnabled = value != null
            }
        }

    init {
        inflate(context, R.layout.dialog_red_knight, this)
        // 拍照
        mContext?.let { hostContext ->
            findViewById<ConstraintLayout>(R.id.item_take_photo).onClick {
                // Once a photo exists, tapping the item opens it in the gallery instead of the
                // camera; the labelled return skips the capture below.
                currentPhotoPath?.apply {
                    openGallery(this)
                    return@onClick
                }
                //1006587触发拍照
                AppLogSender.setRealTimeLog(
                    "1006587",
                    EventParams.factory.of("orderId", orderId).put("selectedState", if (findViewById<CheckBox>(R.id.cb_dont_join_today).isChecked) 1 else 0).params
                )
                CameraLauncher.getInstance().startCapture(CameraConfig().apply {
                    context = hostContext
                    captureMode = 0
                    requestCode = 1003
                    resultListener = object : ResultListener {
                        override fun onResult(photo: String) {
                            //1006588触发拍照成功
                            AppLogSender.setRealTimeLog(
                                "1006588",
                                EventParams.factory.of("orderId", orderId).put("selectedState", if (findViewById<CheckBox>(R.id.cb_dont_join_today).isChecked) 1 else 0).params
                            )
                            // addWatermark overwrites the captured file at the same path. Because
                            // apply returns its receiver, the original path string is then stored,
                            // which runs the setter, and the preview loads that same file with a
                            // center crop and rounded corners.
                            photo.apply(::addWatermark).apply { currentPhotoPath = this }.also {
                                ImageRequestBuilder()
                                    .context(hostContext)
                                    .url(photo)
                                    .transforms(arrayListOf<Transformation<Bitmap>>(CenterCrop(hostContext), RoundedCornersTransformation(hostContext, 8)))
                                    .into(findViewById<ImageView>(R.id.iv_photo_show))
                            }
                        }
                    }
                })
            }
        }
        // 删除照片
        findViewById<ImageView>(R.id.iv_take_photo_common_close).onClick {
            // Clearing the path disables the upload button through the setter; setImageResource(0)
            // empties the preview.
            currentPhotoPath = null
            findViewById<ImageView>(R.id.iv_photo_show).setImageResource(0)
        }
        // 不参加
        findViewById<CommonButtonLinearLayout>(R.id.cll_dont_join).onClick {
            AppLogSender.setRealTimeLog(
                "1006583",
                EventParams.factory.of("orderId", orderId).put("selectedState", if (findViewById<CheckBox>(R.id.cb_dont_join_today).isChecked) 1 else 0).params
            )
            // Declining dismisses the dialog and does not call continueAction; the request's
            // result is ignored.
            dialogView.dismiss()
            ApiContainer.getInstance().restClient.submitUniformNoInvolved(EventParams.factory.of("orderId", orderId).params).enqueue(null, false, false, object : ApiResultSubscriber<String>() {

                override fun onDadaSuccess(s: String?) {
                }
            })
        }
        // 今日不再参加
        findViewById<CheckBox>(R.id.cb_dont_join_today).apply {
            // The decline button's label follows the checkbox, switching to the "not today" text
            // while it is ticked.
            setOnCheckedChangeListener { _, isChecked ->
                findViewById<CommonButtonLinearLayout>(R.id.cll_dont_join).setText(if (isChecked) R.string.red_knight_dont_join_today else R.string.red_knight_dont_join)
                AppLogSender.setRealTimeLog(
                    "1006589",
                    EventParams.factory.of("orderId", orderId).put("selectedState", if (isChecked) 1 else 0).params
                )
            }
        }

        // 上传照片领红包
        findViewById<CommonButtonLinearLayout>(R.id.cll_upload_for_cash).onClick {
            AppLogSender.setRealTimeLog(
                "1006584",
                EventParams.factory.of("orderId", orderId).put("selectedState", if (findViewById<CheckBox>(R.id.cb_dont_join_today).isChecked) 1 else 0).params
            )
            val activity = RedKnightActivity()
            // With no photo, nothing is submitted and the dialog stays open; only the log above is
            // sent.
            currentPhotoPath?.apply {
                activity.localPath = this
                activity.id = orderId
                activity.userId = PhoneInfo.userId
                activity.createTime = System.currentTimeMillis()
                // The upload is started before the dialog closes and keeps running after it is
                // dismissed.
                submitActivity(activity)
                dialogView.dismiss()
            }
        }
    }

    /**
     * Each click passes through ClickGuard, so taps it reports as too fast are dropped.
     */
    private fun View.onClick(action: () -> Unit) {
        setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            action()
        }
    }

    private fun openGallery(photoPath: String) {
        // The intent is built from the tracker's top activity but started through mContext.
        mContext?.startActivity(ActivityImageGallery.newIntent(DadaApplication.getInstance().activityLifecycleTracker.topActivity, ActivityImageGallery.GalleryInfo().apply {
            imageList = listOf(photoPath)
        }))
    }

    companion object {

        /**
         * Re-read from remote config on every access, so a changed value applies on the next
         * reschedule; the default is 300000 ms, or five minutes.
         */
        private val uploadIntervalMillis: Long
            get() = RemoteConfig.getLong("a_red_knight_activity_upload_interval", 300000L)

        /**
         * Passed to DbHelper as the batch size for each retry run; the default is 5.
         */
        private val dbReadCount: Int
            get() = RemoteConfig.getInt("a_red_knight_activity_db_read_count", 5)

        /**
         * Held in the companion, so it is shared by all dialog instances. It stops a second batch
         * from starting while one is still running.
         */
        private var uploadInProgress = false

        /**
         * Posts one retry pass to the main handler. A pass returns at once if a batch is running.
         * Otherwise it reads saved records, and if none are found it clears the flag and does not
         * post again, so the loop stops until something calls this again. If records are found, it
         * uploads all of them together and, on completion or error, clears the flag and posts
         * itself again after uploadIntervalMillis. For example, with 12 saved records and the
         * default settings, up to five are tried, and the next pass runs five minutes later.
         */
        fun scheduleUpload() {
            AppContextHolder.getMainHandler().post(object : Runnable {

                override fun run() {
                    if (uploadInProgress) {
                        return
                    }
                    //待上传状态查询数据中
                    AppLogSender.setRealTimeLog("1002024", "")
                    uploadInProgress = true
                    val pendingActivities = DbHelper.getLatestRedKnightData(dbReadCount)
                    if (pendingActivities.isNullOrEmpty()) {
                        //1002025 待上传状态未查询到数据
                        AppLogSender.setRealTimeLog("1002025", "")
                        uploadInProgress = false
                        return
                    }
                    //1002026待上传状态查询到数据
                    AppLogSender.setRealTimeLog("1002026", EventParams.factory.of("orderIds", pendingActivities.map { it.id }).params)
                    val uploads = pendingActivities.map {
                        uploadActivity(it)
                    }
                    // The combiner discards values. Completion waits for every upload, and an
                    // error from any one ends the batch through doOnError. Both paths reschedule,
                    // so a batch never leaves the flag set.
                    io.reactivex.rxjava3.core.Flowable.combineLatest(uploads) { _: Array<Any> ->
                    }.doOnComplete {
                        uploadInProgress = false
                        AppContextHolder.getMainHandler().postDelayed(object : Runnable {
                            override fun run() {
                                scheduleUpload()
                            }
                        }, uploadIntervalMillis)
                    }.doOnError {
                        uploadInProgress = false
                        AppContextHolder.getMainHandler().postDelayed(object : Runnable {
                            override fun run() {
                                scheduleUpload()
                            }
                        }, uploadIntervalMillis)
                    }.subscribe(object : LegacyProgressSubscriber<Unit>(null) {
                        override fun onSuccess(t: Unit?) {
                        }
                    })
                }
            })
        }

        @SuppressLint("CheckResult")
        fun uploadActivity(activity: RedKnightActivity): Flowable<ResponseBody> {
            // Sets up the upload SDK lazily on first use, with the service host and the API's
            // OkHttp client.
            DevUtil.d("uploadByData", "上传${activity.id}")
            if (!UploadManager2.isInit()) {
                val host = ImageUploader2.getServiceHost()
                val client = ApiContainer.getInstance().okHttpClientForSDK
                ImageUploader2.initUploadSdk(host, client)
            }

            // With no local file, no base64 data and no URL there is nothing to send, so a failed
            // body is returned and the database is left unchanged.
            if (activity.localPath.isNullOrEmpty() && activity.data.isNullOrEmpty() && activity.url.isNullOrEmpty()) {
                return Flowable.just(ResponseBody.failed("can't find image"))
            }

            // Three routes are possible. A record that already has a URL skips the upload and goes
            // straight to submission. One with base64 data uploads the decoded JPEG bytes.
            // Otherwise the local file is uploaded.
            return (if (TextUtils.isEmpty(activity.url)) {
                val upload = if (TextUtils.isEmpty(activity.data)) {
                    UploadManager2.uploadFileSceneId(9, activity.localPath, false, true, null, null)
                } else {
                    UploadManager2.uploadDataSceneId(
                        9,
                        BitmapUtils.base64ToJpegBytes(activity.data ?: ""),
                        System.currentTimeMillis().toString(),
                        false,
                        true,
                        null,
                        null
                    )
                }
                //1002030
                upload.doOnNext {
                    // After an upload failure, a record that had no data gets its file encoded to
                    // base64 and is saved, so a later retry can use the data path. runCatching
                    // swallows encoding errors, and the record is saved either way.
                    AppLogSender.setRealTimeLog("1002030", EventParams.factory.of("orderId", activity.id).params)
                }
                    .doOnError { error ->
                        // 1002027
                        AppLogSender.setRealTimeLog("1002027", EventParams.factory.of("orderId", activity.id).params)
                        // 不是base64上传需要转为base64
                        if (activity.data == null) {
                            runCatching {
                                activity.data = BitmapUtils.encodeFileToBase64(activity.localPath ?: "")
                            }
                            DbHelper.saveRedKnightData(activity)
                        }
                    }
                    .onErrorReturn { UploadResponseBody() }
                    .flatMap {
                        // Storing the URL on the record means any later save keeps it, so a retry
                        // goes straight to submission without uploading again.
                        activity.url = it.finalUploadUrl
                        Flowable.just(activity)
                    }
            } else Flowable.just(activity))
                .concatMap {
                    // A missing URL, for example after an upload error was turned into an empty
                    // response body, ends with a failed body and no submission.
                    if (it.url.isNullOrEmpty()) {
                        Flowable.just(ResponseBody.failed("response url is null"))
                    } else {
                        // The submission runs on the IO scheduler. A network error saves the
                        // record, URL included, for the next scheduled pass.
                        ApiContainer.getInstance().restClient.submitUniformPicture(
                            EventParams.factory.of("orderId", it.id)
                                .put("uniformPicture", it.url)
                                .put("photoSubmitTime", it.createTime)
                                .params
                        ).subscribeOn(Schedulers.io())
                            .doOnError { error ->
                                DbHelper.saveRedKnightData(it)
                            }.doOnNext { body ->
                                if (body.isOk) {
                                    AppLogSender.setRealTimeLog("1002031", EventParams.factory.of("orderId", activity.id).put("url", activity.url).params)
                                    // The local record is deleted only when the server accepts the
                                    // photo; a network error or a rejected body saves it again,
                                    // so both are picked up by the next scheduled
                                    // upload.
                                    DbHelper.deleteRedKnightData(it.id.toString())
                                } else {
                                    // A rejected body is logged and the record is saved again for
                                    // retry.
                                    AppLogSender.setRealTimeLog("1002028", EventParams.factory.of("orderId", activity.id).put("url", activity.url).params)
                                    DbHelper.saveRedKnightData(it)
                                }
                            }
                    }
                }
        }
    }

    /**
     * A null or recycled bitmap is skipped, so the file keeps its old content. Otherwise the file
     * at filePath is overwritten as a JPEG at quality 40.
     */
    fun saveWatermarkBitmap(waterBitmap: Bitmap?, filePath: String) {
        waterBitmap?.takeIf { !it.isRecycled }?.also {
            WaterMarkUtil.saveBitmapToPath(it, filePath, Bitmap.CompressFormat.JPEG, 40, false)
        }
    }


    /**
     * Stores the order id and callback and sets the reward text as HTML, with null shown as empty.
     * Returns this so calls can be chained into showDialog.
     */
    fun bind(orderId: Long, award: String?, continueAction: ConfirmCallback?): DialogRedKnight {
        this.orderId = orderId
        this.continueAction = continueAction
        findViewById<TextView>(R.id.tv_reward_description).apply {
            HtmlUtil.setHtmlText(this, award ?: "")
        }
        return this
    }

    fun showDialog() {
        // 1006582显示抢红包弹窗
        AppLogSender.setRealTimeLog("1006582", EventParams.factory.of("orderId", orderId).params)
        // The first call here builds dialogView lazily.
        dialogView.show()
    }

    @SuppressLint("CheckResult")
    fun submitActivity(data: RedKnightActivity) {
        // Every failure routes to scheduleUpload: an error, the error-toast hook, or a body that
        // is not ok, including the failed body returned for a missing image. A null body counts as
        // success, so no retry pass is started for it.
        uploadActivity(data).subscribe(object : LegacyProgressSubscriber<ResponseBody>(null) {
            override fun showErrorToast(e: BaseException?) {
                scheduleUpload()
            }

            override fun onSuccess(responseBody: ResponseBody?) {
                if (responseBody != null && !responseBody.isOk) {
                    scheduleUpload()
                }
            }

            override fun onError(e: Throwable?) {
                scheduleUpload()
            }
        })
    }

    fun addWatermark(filePath: String) {
        val watermark = ArrayList<String>()
        // The watermark has three lines in this order: coordinates, time and order number.
        val timeStr = "时间：${DateUtils2.formatDateTime(System.currentTimeMillis())}"
        val lat = PhoneInfo.lat.toString()
        val lng = PhoneInfo.lng.toString()
        var latLngStr: String? = "经纬度：$lat，$lng"
        try {
            // Each coordinate is cut to two decimal places: "31.2304567" has its dot at index 2,
            // so substring(0, 5) gives "31.23". With fewer than two decimals, as in "31.5",
            // substring throws. latLngStr is then left untruncated for both values, because it is
            // reassigned only after both cuts succeed.
            val subStrLat = lat.substring(0, lat.lastIndexOf(".") + 3)
            val subStrLng = lng.substring(0, lng.lastIndexOf(".") + 3)
            latLngStr = "经纬度：$subStrLat，$subStrLng"
        } catch (e: Exception) {
        }
        watermark.add(latLngStr!!)
        watermark.add(timeStr)
        watermark.add("订单号：$orderId")

        val imageFile = File(filePath)
        val imageFileSize = 50f
        val textSize = 12f
        // The result may be null, and saveWatermarkBitmap then leaves the original file as it was.
        val bitmap = WaterMarkUtil.drawTextWatermark(imageFile, imageFileSize, Color.WHITE, textSize, textSize, watermark)
        saveWatermarkBitmap(bitmap, filePath)
    }
}
