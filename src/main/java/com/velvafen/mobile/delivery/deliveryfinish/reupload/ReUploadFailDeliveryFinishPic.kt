/*
 * Keeps delivery-finish photos whose upload failed so they can be retried later.
 * uploadFailPicsForOrder copies an order's photos into a private files directory and saves one
 * database record per photo. Later, uploadAllFailPics loads the current user's records, leaves out
 * orders still in the passed list, uploads files that lack a URL, and posts each order's URLs to
 * the backend; it deletes records and copies on success or expiry and raises fail counts
 * otherwise. A remote config sets the switches, limits and a dedicated thread pool, whose
 * scheduler runs every chain. A concurrent map lets each order be retried by only one round at a
 * time.
 */
package com.velvafen.mobile.delivery.deliveryfinish.reupload

import android.annotation.SuppressLint

import app.net.subscriber.DadaApiSubscriber
import app.database.DbHelper
import app.net.api.ApiContainer
import app.common.permission.ImageUploader2
import app.upload.UploadManager2
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.FileUtil
import app.util3.JsonUtil2
import app.util3.RemoteConfig

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.PhotoSceneModel
import com.velvafen.mobile.delivery.pojo.deliveryfinishrecord.FailDeliveryFinishPicRecord
import com.velvafen.mobile.delivery.pojo.deliveryfinishrecord.ReUploadFailPicConfig
import com.velvafen.mobile.delivery.pojo.deliveryfinishrecord.generateKey
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.lidroid.xutils.db.sqlite.Selector
import com.lidroid.xutils.db.sqlite.SqlInfo
import com.lidroid.xutils.db.sqlite.WhereBuilder
import com.pelbeza.commons.tools.DevUtil

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 重传完成页失败的拍照图片
 */

@SuppressLint("CheckResult", "ChildThreadDetector")
object ReUploadFailDeliveryFinishPic {

    /**
     * Defaults until updateConfig swaps it. Entry points read it without the lock, so a running
     * chain may keep limits from before a swap.
     */
    private var config = ReUploadFailPicConfig()

    /**
     * Volatile so threads see the pool that updateConfig swaps in without taking the lock.
     */
    @Volatile
    private var uploadExecutor: ThreadPoolExecutor = createUploadExecutor(config)
    /**
     * Every chain subscribes on this scheduler, so the pool's size and queue bound how many
     * database, file and upload steps run at once.
     */
    @Volatile
    private var scheduler: Scheduler = Schedulers.from(uploadExecutor)
    /**
     * Holds the subscriptions of the two public entry points. Each removes itself in doFinally, so
     * this set only holds chains still in flight.
     */
    private val disposables = CompositeDisposable()

    // 单个订单一次只允许一个
    private val runningOrders by lazy { ConcurrentHashMap<String, Boolean>() }

    /**
     * Built again on each access and created on demand. It is null when there is no app context,
     * the File cannot be built, or the directory cannot be made.
     */
    private val recordDir: File?
        get() {
            if (!AppContextHolder.hasContext()) return null
            val dir = runCatching {
                File(AppContextHolder.getContext().filesDir, "fail_delivery_finish_pic_record")
            }.getOrNull() ?: return null
            // If mkdirs fails the result is null, and saveFailPics then only logs and saves no
            // records.
            if (!dir.exists() && !dir.mkdirs()) return null
            return dir
        }

    /**
     * Parses the remote JSON on the io scheduler. A null parse result leaves the config, pool and
     * scheduler as they were.
     */
    fun updateConfig() {
        Completable.fromAction {
            // This local shadows the field, which is why the assignments below go through
            // this.config.
            val config = JsonUtil2.parseObject(
                RemoteConfig.getString("a_re_upload_delivery_finish_failed_img", ""),
                ReUploadFailPicConfig::class.java
            )
            // The lock makes swapping the config, executor and scheduler one step. The old
            // executor keeps accepting tasks, but its core size drops to zero so its threads end
            // once idle. A chain that already read the old scheduler keeps using it.
            synchronized(ReUploadFailDeliveryFinishPic::class.java) {
                if (config != null) {
                    this.config = config
                    uploadExecutor.corePoolSize = 0
                    // Built from the field just assigned, so the new pool uses the new sizes,
                    // queue length and keep-alive.
                    uploadExecutor = createUploadExecutor(this.config)
                    scheduler = Schedulers.from(uploadExecutor)
                }
            }
        }.subscribeOn(Schedulers.io())
            .subscribe({
                // This lambda sees the field, not the parsed local, so it prints the old config
                // whenever parsing gave null.
                DevUtil.d("ReUploadFailDeliveryFinishPic", "updateConfig success:$config")
            }, {
                DevUtil.e("ReUploadFailDeliveryFinishPic", "updateConfig error:$it")
            })
    }

    /**
     * Disposing runs the chains' doFinally hooks, so their entries leave disposables and per-order
     * marks in uploadAllFailPics are released.
     */
    fun clearDisposables() = disposables.clear()

    /**
     * putIfAbsent returns null only for the first caller, so true means this caller now owns the
     * order. A second call for the same order gets false until unmarkOrderRunning runs, and any
     * exception also counts as false.
     */
    private fun markOrderRunning(orderId: String): Boolean =
        runCatching { runningOrders.putIfAbsent(orderId, true) == null }.getOrDefault(false)

    /**
     * Each successful markOrderRunning needs one matching call. uploadAllFailPics makes it either
     * on its empty-records branch or in the task's doFinally.
     */
    private fun unmarkOrderRunning(orderId: String) {
        runningOrders.remove(orderId)
    }

    /**
     * Initialises the upload SDK only when UploadManager2 reports it is not yet set up. It has to
     * run before uploadPendingRecords calls UploadManager2.
     */
    private fun ensureSdkInitialized() {
        if (!UploadManager2.isInit()) {
            ImageUploader2.initUploadSdk(
                ImageUploader2.getServiceHost(),
                ApiContainer.getInstance().okHttpClientForSDK
            )
        }
    }

    /**
     * 切点拿到拍照列表，先删除该订单已有的失败记录。
     * 重新对每一张照片复制一个自己的拷贝，重新记录图片本地路径，再存入数据库
     */
    fun uploadFailPicsForOrder(
        orderId: String,
        finishType: String,
        photoSceneList: List<PhotoSceneModel>,
        isAllUp: Boolean
    ) {
        // Both the remote switch and the grayscale check must pass, or nothing is copied or saved.
        if (!config.isOpen || !GrayscaleUtil.isFinishPhotosOfflineUploadGray()) return
        // Declared before it is assigned so the doFinally lambda can capture it and take the
        // subscription out of disposables when the chain ends.
        var d: Disposable? = null
        // The scene list goes through copy() before the work starts on the pool, and saveFailPics
        // later rewrites localPath on the objects in this mapped list.
        d = Flowable.fromCallable { photoSceneList.map { it.copy() } }
            .flatMapCompletable {
                // The order's old records and copied files are deleted first, so a new failure
                // replaces earlier records instead of adding to them.
                deleteFailRecordsByOrderId(orderId)
                    .andThen(saveFailPics(orderId, finishType, it, isAllUp))
            }
            .subscribeOn(scheduler)
            .doFinally {
                d?.let { d -> disposables.remove(d) }
            }
            .subscribe({}, {
                DevUtil.e("ReUploadFailDeliveryFinishPic", "saveFailUploadPic process catch error : $it")
            })
        d?.let { disposables.add(it) }
    }

    /**
     * Returns a Completable that copies each chosen photo into recordDir and saves the records. It
     * completes without saving when the user id is 0 or the directory is unavailable.
     */
    private fun saveFailPics(
        orderId: String,
        finishType: String,
        photoSceneList: List<PhotoSceneModel>,
        isAllUp: Boolean
    ): Completable {
        // One timestamp is shared by every record of this batch. uploadAllFailPics compares it
        // with the maxStorageTime cutoff.
        val timestamp = System.currentTimeMillis()
        val userId = Transporter.getUserId()
        val orderPhotoSceneList = photoSceneList

        // A user id of 0 saves nothing, because records are looked up later by the current user's
        // id.
        if (userId == 0) {
            return Completable.complete()
        }

        val destDir = recordDir
            ?: return Completable.complete().doOnComplete {
                AppLogSender.sendLogNew(
                    1106327, EventParams.factory.of("orderId", orderId)
                        .put("errorMsg", "保存目录不存在且创建失败")
                        .params
                )
            }

        return Flowable.fromIterable(orderPhotoSceneList)
            .filter {
                // With isAllUp true every scene is kept. Otherwise a scene is kept only if it has
                // a local path and no URL yet. For example, with isAllUp false, a scene with
                // localPath "/a.jpg" and an empty photoUrl is kept, while one that already has a
                // photoUrl is dropped.
                if (!isAllUp && (it.localPath.isNullOrEmpty() || !it.photoUrl.isNullOrEmpty())) {
                    return@filter false  //既现在不是全做失败转存,也没有localpath,或者已经有url，我就不需要重新拷贝了
                } else {
                    return@filter true
                }
            }
            .toList()
            .flatMapCompletable { list ->
                if (list.isEmpty()) {
                    // When no scene passes the filter, nothing is copied, logged or saved.
                    Completable.complete()
                } else {
                    // At most maxConcurrencySingleTask copies run at once. delayErrors is true, so
                    // one failing copy does not cancel the others.
                    Flowable.fromIterable(list)
                        .flatMapCompletable({  scene ->
                            Completable.fromAction {
                                // A scene with a null localPath is left alone and then dropped by
                                // the record filter below.
                                scene.localPath?.let {path ->
                                    val source = runCatching { File(path) }.getOrNull()
                                    if (source != null && source.exists()) {
                                        runCatching {
                                            //copy原图到新文件,然后得到新路径
                                            val target = File(destDir, source.name)
                                            source.copyTo(target, overwrite = true)
                                            // The path is switched only after a successful copy.
                                            // If the copy fails, the scene keeps its original path
                                            // and that path still goes into the record.
                                            scene.localPath = target.absolutePath //地址改成新路径
                                        }.exceptionOrNull()?.let { e ->
                                            AppLogSender.sendLogNew(
                                                1106327, EventParams.factory.of("orderId", orderId)
                                                    .put("errorMsg", e.message)
                                                    .params
                                            )
                                        }
                                    } else {
                                        // A missing source is only logged. The scene keeps its
                                        // path, and uploadPendingRecords later deletes the record
                                        // when it finds no file.
                                        AppLogSender.sendLogNew(
                                            1106327, EventParams.factory.of("orderId", orderId)
                                                .put("errorMsg", "拍照文件不存在")
                                                .params
                                        )
                                    }
                                }
                            }
                        }, true, config.maxConcurrencySingleTask)
                        .andThen(Completable.fromAction {
                            // Only scenes with a local path become records. A scene kept by
                            // isAllUp may already carry a URL, and uploadPendingRecords then
                            // reuses that URL without uploading again.
                            val records = list.filter { !it.localPath.isNullOrEmpty() }.map {
                                FailDeliveryFinishPicRecord().apply {
                                    this.orderId = orderId
                                    this.finishType = finishType
                                    this.localPath = it.localPath
                                    this.url = it.photoUrl
                                    this.sceneName = it.photoSceneName
                                    this.recordTime = timestamp
                                    this.userId = userId.toString()
                                    // The key set here is what deleteById and updateFailCountByKey
                                    // use later to reach this one row.
                                    this.generateKey()
                                }
                            }
                            // The logged count is the number of records about to be saved, even if
                            // the save below fails.
                            AppLogSender.sendLogNew(
                                1106325, EventParams.factory.of("order", orderId)
                                    .put("failurePhotoCount", records.size)
                                    .params
                            )
                            try {
                                // A failed save is logged and swallowed, so the chain still
                                // completes, and the copied files stay on disk without records.
                                DbHelper.dbUtils.saveAll(records)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                AppLogSender.sendLogNew(
                                    1102023, EventParams.factory.empty()
                                        .put("error", "ReUploadFailDeliveryFinishPic.updateRecordFailCountByOrderId:${e.message}")
                                        .params
                                )
                            }
                        })
                }
            }
    }



    /**
     *   先获取所有失败的拍照和本地订单,然后过滤掉正在进行的订单,之后上传剩下的需要补传的订单
     */
    fun uploadAllFailPics(orders: List<Order>) {
        // Same gate as uploadFailPicsForOrder. The SDK is then made ready before any upload.
        if (!config.isOpen || !GrayscaleUtil.isFinishPhotosOfflineUploadGray()) return
        ensureSdkInitialized()
        DevUtil.d("ReUploadFailDeliveryFinishPic", "startUploadAllFailPic")
        var d: Disposable? = null
        // Loads records, drops an empty result, groups the records by orderId and builds one task
        // per order; the tasks then run merged on the upload pool.
        d = loadFailRecordsExcluding(orders)
            .filter { it.isNotEmpty() }
            .map { records -> records.groupBy { it.orderId } }
            .flatMapCompletable { groupedRecords ->
                val earliestTime =
                    System.currentTimeMillis() - config.maxStorageTime * 60 * 60 * 1000
                // The cutoff subtracts maxStorageTime hours from now. For example, 24 hours gives
                // now minus 86,400,000 ms.
                val tasks = groupedRecords.map { (orderId, records) ->
                    // 同订单互斥：上轮还在跑就跳过
                    if (!markOrderRunning(orderId)) {
                        // Another round still owns this order, so it is skipped without touching
                        // its records.
                        return@map Completable.complete()
                    }
                    if (records.isEmpty()) {
                        // This early return has no doFinally, so the mark taken just above is
                        // released here directly.
                        unmarkOrderRunning(orderId)
                        return@map Completable.complete()
                    }

                    // A single record older than the cutoff, or at the failure limit, drops the
                    // whole order. With maxStorageTime 24 and maxAllowFailureCount 3, one record
                    // saved 25 hours ago, or one with failCount 3, deletes all the order's records
                    // and copies.
                    val hasEarlyRecord =
                        records.any { it.recordTime < earliestTime || it.failCount >= config.maxAllowFailureCount }

                    val uploadFlowable = if (hasEarlyRecord) {
                        AppLogSender.sendLogNew(
                            1106328, EventParams.factory.of("order", orderId).params
                        )
                        // An empty list makes the next step complete without calling the backend.
                        deleteFailRecordsByOrderId(orderId).andThen(Single.just(emptyList<String>()))
                    } else {
                        uploadPendingRecords(records)
                    }

                    // The backend is called only when every photo has a URL. ["u1", ""] posts
                    // nothing and leaves the order for a later round, while "u1" stays stored on
                    // its record.
                    uploadFlowable.flatMapCompletable { urlList ->
                        if (urlList.isNotEmpty() && urlList.all { it.isNotEmpty() }) {
                            uploadSuccessPicUrls(orderId, urlList)
                        } else {
                            Completable.complete()
                        }
                    }
                        .doFinally { unmarkOrderRunning(orderId) }
                        .doOnError {
                            // The error is only logged here. mergeDelayError lets the other
                            // orders' tasks carry on.
                            AppLogSender.sendLogNew(
                                1106327, EventParams.factory.of("order", orderId)
                                    .put("errorMsg", it.message)
                                    .params
                            )
                        }
                }
                // Runs all order tasks at once and reports an error only after every task has
                // ended.
                Completable.mergeDelayError(tasks)
            }
            .subscribeOn(scheduler)
            .observeOn(scheduler)
            .doFinally {
                // Takes the finished subscription out of disposables, the same way
                // uploadFailPicsForOrder does.
                d?.let { d -> disposables.remove(d) }
            }
            .subscribe(
                { DevUtil.d("ReUploadFailDeliveryFinishPic", "startUploadAllFailPic process complete") },
                { DevUtil.e("ReUploadFailDeliveryFinishPic", "startUploadAllFailPic process catch error: $it") }
            )
        d?.let { disposables.add(it) }
    }

    /**
     * Emits the current user's records whose orderId is not an id in orders. A query error is
     * logged and gives an empty list, which the caller's filter then drops.
     */
    private fun loadFailRecordsExcluding(orders: List<Order>): Flowable<List<FailDeliveryFinishPicRecord>> {
        return Flowable.fromCallable {
            val records = try {
                DbHelper.dbUtils.findAll<FailDeliveryFinishPicRecord>(
                    Selector.from(FailDeliveryFinishPicRecord::class.java)
                        .where("userId", "=", Transporter.getUserId().toString())
                )
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogSender.sendLogNew(
                    1102023, EventParams.factory.empty()
                        .put("error", "ReUploadFailDeliveryFinishPic.getAllFailUploadRecords:${e.message}")
                        .params
                )
                mutableListOf<FailDeliveryFinishPicRecord>()
            }

            // Ids are compared as strings and blank ids are skipped. A null or empty query result
            // becomes an empty list.
            records
                ?.takeIf { it.isNotEmpty() }
                ?.filter { records ->
                    orders.map { order -> order.id.toString() }
                        .filter { it.isNotBlank() }
                        .toSet()
                        .let { orderIds -> !orderIds.contains(records.orderId) }
                } ?: mutableListOf()
        }
    }

    /**
     * Emits one string per record: the stored URL, a fresh upload URL, or "" when neither is
     * available. At most maxConcurrencySingleTask records run at once. toList keeps the order in
     * which results arrive, not the input order.
     */
    private fun uploadPendingRecords(records: List<FailDeliveryFinishPicRecord>): Single<List<String>> {
        return Flowable.fromIterable(records)
            .flatMap({ record ->
                val currentUrl = record.url
                if (currentUrl.isNullOrEmpty()) {
                    // A record with no path, or whose file is gone, is deleted by key and gives
                    // "". That "" blocks the backend post for this round.
                    if (record.localPath.isNullOrEmpty() || !FileUtil.fileExists(File(record.localPath ?: ""))) {
                        DbHelper.dbUtils.deleteById(FailDeliveryFinishPicRecord::class.java, record.key)
                        return@flatMap Flowable.just("") //当本地路径失效或者不存在时,认为这条记录无效直接删除
                    } else {
                        // Uploads the local file through UploadManager2 and maps the result to its
                        // final URL.
                        UploadManager2.uploadFileSceneId(95, record.localPath, false, false, null, null)
                            .map {
                                val uploadUrl = it.finalUploadUrl ?: ""
                                // A non-empty URL is written back to the record and saved, so a
                                // later round reuses it instead of uploading the file again.
                                if (uploadUrl.isNotEmpty()) {
                                    record.url = uploadUrl
                                    DbHelper.dbUtils.update(record)
                                    uploadUrl
                                } else {
                                    Flowable.just("")
                                }
                                // This value is what the map emits: the URL, or "" when the upload
                                // returned none.
                                uploadUrl
                            }
                            .onErrorReturn {
                                // An upload error becomes "", so the order waits for a later
                                // round. The key's failCount is raised in a separate subscription
                                // that this chain does not wait for, moving the record toward
                                // maxAllowFailureCount.
                                AppLogSender.sendLogNew(
                                    1102023, EventParams.factory.empty()
                                        .put("error", "ReUploadFailDeliveryFinishPic.uploadPicToOssIfNeed:${it.message}")
                                        .params
                                )
                                DevUtil.d("ReUploadFailDeliveryFinishPic", "uploadPicToOssIfNeed error $it")
                                updateFailCountByKey(record.key)
                                    .subscribeOn(scheduler)
                                    .observeOn(scheduler)
                                    .subscribe(
                                        {},
                                        { throwable ->
                                            DevUtil.e(
                                                "ReUploadFailDeliveryFinishPic",
                                                "updateRecordFailCountByKey ${record.key} error $throwable"
                                            )
                                        }
                                    )
                                ""
                            }

                    }
                } else {
                    // A record that already has a URL skips the upload.
                    Flowable.just(currentUrl)
                }
            }, config.maxConcurrencySingleTask)
            .toList()
    }

    /**
     * Turns the callback-based backend call into a Completable. Every callback finishes a database
     * follow-up and then completes, so this never emits an error, and the isDisposed check skips
     * completing after disposal.
     */
    private fun uploadSuccessPicUrls(orderId: String, transporterFinishImgUrls: List<String>): Completable {
        return Completable.create { emitter ->
            val param = EventParams.factory.empty()
                .put("orderId", orderId)
                .put("transporterFinishImgUrls", transporterFinishImgUrls)
                .params
            ApiContainer.getInstance().getRestClient().uploadOfflinePhotos(param).enqueue(object : DadaApiSubscriber<String>(false) {
                // On success the order's records and copied files are deleted, so the next round
                // does not post the order again.
                override fun onDadaSuccess(data: String?) {
                    AppLogSender.sendLogNew(1106326, EventParams.factory.of("order", orderId).params)
                    deleteFailRecordsByOrderId(orderId)
                        .subscribeOn(scheduler)
                        .doFinally { if (!emitter.isDisposed) emitter.onComplete() }
                        .subscribe(
                            {},
                            {
                                DevUtil.e(
                                    "ReUploadFailDeliveryFinishPic",
                                    "uploadAllSuccessPicUrlListToBackend fail $it"
                                )
                            }
                        )
                }

                // A call error raises failCount on every record of the order, and the records stay
                // for a later round.
                override fun onDadaError(throwable: Throwable?) {
                    DevUtil.d("ReUploadFailDeliveryFinishPic", "uploadAllSuccessPicUrlListToBackend error $throwable")
                    AppLogSender.sendLogNew(
                        1106327, EventParams.factory.of("orderId", orderId)
                            .put("errorMsg", throwable?.message)
                            .params
                    )
                    updateFailCountByOrderId(orderId)
                        .subscribeOn(scheduler)
                        .doFinally { if (!emitter.isDisposed) emitter.onComplete() }
                        .subscribe(
                            {},
                            {
                                DevUtil.e(
                                    "ReUploadFailDeliveryFinishPic",
                                    "uploadAllSuccessPicUrlListToBackend error $it"
                                )
                            }
                        )
                }

                // On a failure response, the three listed error codes delete the order's records
                // and files, and any other code, or a null response, raises the fail count
                // instead.
                override fun onDadaFailure(response: ApiResponse<*>?) {
                    DevUtil.d("ReUploadFailDeliveryFinishPic", "uploadAllSuccessPicUrlListToBackend fail $response")
                    AppLogSender.sendLogNew(
                        1106327, EventParams.factory.of("orderId", orderId)
                            .put("errorCode", response?.errorCode)
                            .put("errorMsg", response?.errorMsg)
                            .params
                    )

                    (when (response?.errorCode ?: "") {
                        "11362000", "11362002", "11362004" -> deleteFailRecordsByOrderId(orderId)
                        else -> updateFailCountByOrderId(orderId)
                    })
                        .subscribeOn(scheduler)
                        .doFinally { if (!emitter.isDisposed) emitter.onComplete() }
                        .subscribe(
                            {},
                            {
                                DevUtil.e(
                                    "ReUploadFailDeliveryFinishPic",
                                    "uploadAllSuccessPicUrlListToBackend fail $it"
                                )
                            }
                        )
                }
            })
        }
    }

    /**
     * Raises failCount by one on every row of the order in a single statement. A database error is
     * logged and swallowed, so the Completable still completes.
     */
    private fun updateFailCountByOrderId(orderId: String): Completable {
        return Completable.fromAction {
            DevUtil.d("ReUploadFailDeliveryFinishPic", "updateRecordFailCountByOrderId $orderId")
            try {
                DbHelper.dbUtils.execNonQuery(
                    SqlInfo(
                        "UPDATE fail_delivery_finish_pic_record SET failCount = failCount + 1 WHERE orderId = ?",
                        orderId
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogSender.sendLogNew(
                    1102023, EventParams.factory.empty()
                        .put("error", "ReUploadFailDeliveryFinishPic.updateRecordFailCountByOrderId:${e.message}")
                        .params
                )
            }
        }
    }

    /**
     * Same as updateFailCountByOrderId, but only for the row with this key.
     */
    private fun updateFailCountByKey(key: String): Completable {
        return Completable.fromAction {
            DevUtil.d("ReUploadFailDeliveryFinishPic", "updateRecordFailCountByKey $key")
            try {
                DbHelper.dbUtils.execNonQuery(
                    SqlInfo(
                        "UPDATE fail_delivery_finish_pic_record SET failCount = failCount + 1 WHERE key = ?",
                        key
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogSender.sendLogNew(
                    1102023, EventParams.factory.empty()
                        .put("error", "ReUploadFailDeliveryFinishPic.updateRecordFailCountByKey:${e.message}")
                        .params
                )
            }
        }
    }

    /**
     * Deletes each record's local file first, then deletes the order's rows. When the lookup fails
     * or finds nothing, no files are touched, but the row delete still runs.
     */
    private fun deleteFailRecordsByOrderId(orderId: String): Completable {
        return Flowable.fromCallable {
            val records = try {
                DbHelper.dbUtils.findAll<FailDeliveryFinishPicRecord>(
                    Selector.from(FailDeliveryFinishPicRecord::class.java).where(
                        "orderId",
                        "=",
                        orderId
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogSender.sendLogNew(
                    1102023, EventParams.factory.empty()
                        .put("error", "ReUploadFailDeliveryFinishPic.deleteFailUploadRecordsByOrderId.findAll:${e.message}")
                        .params
                )
                null
            }
            records ?: mutableListOf<FailDeliveryFinishPicRecord>()
        }
            .filter { it.isNotEmpty() }
            .flatMap { Flowable.fromIterable(it) }
            .flatMapCompletable({
                Completable.fromAction {
                    // A null path is turned into an empty path before the existence check. Any
                    // delete error is only logged.
                    val file = runCatching { File(it.localPath ?: "") }.getOrNull()
                    if (file?.exists() == true) {
                        runCatching { file.delete() }.exceptionOrNull()?.let { e ->
                            DevUtil.e("ReUploadFailDeliveryFinishPic", "deleteFailUploadRecordsByOrderId delete file error $e")
                        }
                    }
                }
            }, true, config.maxConcurrencySingleTask)
            .andThen(Completable.fromAction {
                try {
                    // Rows are deleted even if some file deletions failed, so a file that could
                    // not be deleted is no longer referenced by any record.
                    DbHelper.dbUtils.delete(FailDeliveryFinishPicRecord::class.java, WhereBuilder.b("orderId", "=", orderId))
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppLogSender.sendLogNew(
                        1102023, EventParams.factory.empty()
                            .put("error", "ReUploadFailDeliveryFinishPic.deleteFailUploadRecordsByOrderId.delete:${e.message}")
                            .params
                    )
                }
            })
    }

    /**
     * The queue is bounded by uploadTaskQueueSize. Once max threads are busy and the queue is
     * full, the handler only logs, and the submitted task is not run.
     */
    private fun createUploadExecutor(config: ReUploadFailPicConfig): ThreadPoolExecutor = ThreadPoolExecutor(
        config.uploadTaskCorePoolSize,
        config.uploadTaskMaxPoolSize,
        config.uploadTaskKeepAliveTime.toLong(),
        TimeUnit.SECONDS,
        LinkedBlockingQueue(config.uploadTaskQueueSize),
        Executors.defaultThreadFactory(),
        RejectedExecutionHandler { _, _ ->
            val params = EventParams.factory.of("errorMsg", "任务队列已满").params
            // Nothing is thrown to the caller, so a chain whose task was rejected here never gets
            // to run that step.
            AppLogSender.sendLogNew(1106327, params)
        }
    )
}
