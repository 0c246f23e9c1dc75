/*
 * Uploads either a file path or a byte array to object storage in three stages. First it checks
 * the input and, for large images, may compress them into a cache file. Then it fetches a
 * signature for the scene and sends the data to the store that the signature names, with an
 * optional fallback store and an optional timeout. Each stage writes timing entries into a copy of
 * the caller's params map and reports them through the listener set at init, and every error built
 * by createError goes to that listener too. init must run first: parseConfig ignores earlier
 * calls, and the upload entry points fail with code -1 until init has run.
 */
package app.upload

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.velvafen.uploadlib.AppConfigParam
import com.velvafen.uploadlib.OSSType
import com.velvafen.uploadlib.UploadStep
import com.velvafen.uploadlib.net.DadaUploadException
import com.velvafen.uploadlib.pojo.ChuBaoBeam
import com.velvafen.uploadlib.pojo.JDBean
import com.velvafen.uploadlib.pojo.QiniuBean
import com.velvafen.uploadlib.pojo.SignInfoV3
import com.velvafen.uploadlib.pojo.UploadResponseBody
import app.upload.core.ApiClient
import app.upload.core.DadaUploadObserver
import app.upload.core.MapUploadCallback
import app.upload.core.ProgressRequestBody
import app.upload.core.UploadListener
import k.i.upload.api.UploadApi
import k.i.k.file.FileUtils2
import k.i.k.file.ImageUtils2
import k.i.k.file.LogUtil
import k.i.k.thread.BackgroundScheduler
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Response
import java.io.File
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * All state lives in this singleton, so every upload shares the same listener, config, configParam
 * and disposables. A second init replaces them for later calls.
 */
object UploadManager2 {

    /**
     * Set only by init and never reset. It gates parseConfig, uploadData and uploadFile.
     */
    private var initialized = false
    /**
     * Held weakly. When the context is null or has been collected, the cache cleanup in init is
     * skipped and compressed-file paths become an empty path.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * Read from outside, written only by init. Its listener, uploadUrl and sourceType are read
     * there, and sourceType is also sent as the source signature field and selects the cache
     * directory.
     */
    var config: UploadConfig? = null
        private set
    /**
     * Null until parseConfig succeeds. Every reader then substitutes its own default (200, 5 *
     * 1024 or 50 * 1024), in the same KB units that fileSize is measured in.
     */
    private var configParam: AppConfigParam? = null
    /**
     * Global listener copied from config. It receives timing events through notifyStep and every
     * exception that passes through reportError.
     */
    private var listener: MapUploadCallback? = null
    private val TAG: String = UploadManager2::class.java.simpleName
    /**
     * Created on first use by createProgressCallback. It holds the progress observers of uploads
     * that have a listener, and each observer is removed again in that upload's doFinally.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * Nullable flag; only the value true counts. In this file it controls whether checkFileSize
     * prints a stack trace.
     */
    var debugEnabled: Boolean? = false
        private set

    /**
     * 初始化
     *
     * @param config 配置参数
     */
    @JvmStatic
    fun init(context: Context?, config: UploadConfig?, debug: Boolean) {
        // Logging follows the debug flag from the first call on, before any other state is set.
        LogUtil.setDebug(debug)
        contextRef = WeakReference(context)
        this.config = config
        debugEnabled = debug
        listener = config?.listener
        // initialized must be true before parseConfig runs, because parseConfig returns early
        // while it is false. config.uploadUrl is handed to parseConfig, which reads it as a JSON
        // object.
        initialized = true
        parseConfig(config?.uploadUrl)
        // 清理压缩图片的缓存目录
        contextRef?.get()?.let {
            // Deletes the directory that compression writes into, so compressed files left from
            // earlier runs are removed on each init. It is skipped when there is no context.
            FileUtils2.deleteDirectory(FileUtils2.getFileCachePath(it, config?.sourceType?.value))
        }
    }

    @JvmStatic
    fun isInit(): Boolean {
        return initialized
    }

    // 统一管理事件上报
    internal fun notifyStep(step: UploadStep, params: HashMap<String, Any>) {
        // Every timing event goes out through onSuccess, with the step's value as the first
        // argument. Without a global listener, events are dropped.
        listener?.onSuccess(step.value, params)
    }

    /**
     * 用统一的处理方式封装所有的上传method，这样就避免了冗余代码
     */
    @SuppressLint("CheckResult")
    private fun requestSignature(
        url: String?,
        posts: HashMap<String, String>?,
        sceneId: Int,
        filePath: String?,
        fileData: ByteArray?,
        fileName: String?,
        fileType: String?,
        fileSize: String?,
        silentFailure: Boolean,
        params: HashMap<String, Any>?,
        uploadListener: UploadListener?,
        c: DadaUploadObserver<UploadResponseBody>?
    ): Flowable<UploadResponseBody> {
        // 检查文件大小，超限时只做上报
        checkFileSize(fileType, fileSize, sceneId)
        // checkFileSize above only reports an oversized file, and the signature request goes ahead
        // whatever it found. A null or empty url falls back to UploadApi.signatureUrl(), which is
        // how the SceneId entry points reach the default signing address.
        val finalUrl = if ((url == null) || url.isEmpty()) {
            UploadApi.signatureUrl()
        } else {
            url
        }
        // 请求签名参数
        val finalPosts = HashMap<String, String>()
        // Example: sceneId 7, a 350 KB jpg and source value s give sceneId=7, fileType=jpg,
        // fileSize=350 and source=s in the query. A missing type becomes "" and a missing size
        // becomes "0".
        finalPosts["sceneId"] = sceneId.toString()
        finalPosts["fileType"] = fileType ?: ""
        finalPosts["fileSize"] = fileSize ?: "0"
        finalPosts["source"] = config?.sourceType?.value ?: ""
        posts?.let {
            if (it.isNotEmpty()) {
                // Caller posts are merged after the defaults, so a caller key such as sceneId
                // replaces the computed one. An empty map is skipped.
                finalPosts.putAll(posts)
            }
        }
        LogUtil.instance.logLong("UploadLib", "getUploadSignature source=${config?.sourceType?.value ?: ""},sceneId=$sceneId,fileType=$fileType,fileSize=$fileSize")
        // 添加上报 签名开始时间
        params?.let {
            // SIGNATURE_START stores signStartTime in params. A later SIGNATURE_END step on the
            // same map turns it into signDuration and removes the start key.
            notifyStep(UploadStep.SIGNATURE_START, addTimingParams(it, UploadStep.SIGNATURE_START, fileName, fileSize))
        }
        // 获取签名信息
        var flowable = ApiClient.createService(UploadApi::class.java)
            .fetchUrl(ApiClient.appendQueryParams(finalUrl, finalPosts))
            .flatMap(
                SignatureResponseMapper(
                    params,
                    uploadListener,
                    sceneId,
                    filePath,
                    fileData,
                    fileName,
                    fileSize,
                    silentFailure,
                    c
                )
            )
            .subscribeOn(BackgroundScheduler.getInstance().scheduler)
        // With no uploadListener, nothing in this class subscribes, so the returned Flowable gets
        // TaskEndErrorHandler (only when params exist) and ErrorReporter attached here. With a
        // listener, uploadData and uploadFile attach their own failure handling instead.
        if (uploadListener == null) {
            params?.let {
                flowable = flowable.onErrorResumeNext(TaskEndErrorHandler(it))
            }
            flowable = flowable.doOnError(ErrorReporter(sceneId))
        }
        return flowable
    }

    /**
     * Reads timeoutConfig keyed by the scene id as a string; for example, {"7": 30} gives 30 for
     * scene 7. A missing key, a missing timeoutConfig or a null configParam all give -1, and
     * callers apply a timeout only when the value is above 0.
     */
    private fun getTimeoutSeconds(sceneId: Int): Long {
        var timeoutSeconds = -1L
        timeoutSeconds = configParam?.timeoutConfig?.optLong(sceneId.toString(), -1L) ?: -1L
        return timeoutSeconds
    }

    /**
     * Returns null when there is no listener, so no body is wrapped for progress and nothing is
     * subscribed here. Otherwise it builds a FileUploadObserver for the listener and registers it
     * in disposables, creating the set on first use.
     */
    private fun createProgressCallback(uploadListener: UploadListener?): DadaUploadObserver<UploadResponseBody>? {
        var c: DadaUploadObserver<UploadResponseBody>? = null
        if (uploadListener != null) {
            c = FileUploadObserver(uploadListener)
            if (disposables == null) {
                disposables = CompositeDisposable()
            }
            disposables?.add(c)
        }
        return c
    }

    /**
     * Picks the primary store from SignInfo.usingOss. Only when needRetryWhenUploadFailed() is
     * true does it attach a second store that takes over on the primary's error: JD then Qiniu for
     * JD, chubaofs then JD for CHUBAOJJD, JD then chubaofs for JDJCHUBAO, and Qiniu then JD for
     * any other value. key is passed only to uploadToQiniu and QiniuFallback.
     */
    internal fun dispatchUpload(
        sceneId: Int,
        SignInfo: SignInfoV3,
        filePath: String?,
        fileData: ByteArray?,
        key: String?,
        fileName: String?,
        silentFailure: Boolean,
        params: HashMap<String, Any>?,
        c: DadaUploadObserver<UploadResponseBody>?
    ): Flowable<UploadResponseBody> {
        // oss 优先级判断,判断是七牛云，京东云还是chubaofs云的名称
        val flowable = when (SignInfo.usingOss) {
            // A missing jd block makes uploadToJd emit error 110001, which the fallback below also
            // catches when retry is enabled.
            OSSType.JD.value -> {
                //优先采用京东云
                uploadToJd(
                    sceneId,
                    SignInfo.jd,
                    filePath,
                    fileData,
                    fileName,
                    params,
                    c
                ).let {
                    //如果签名信息开启了主上传失败进行重试逻辑，则采用京东-->七牛云的fallback逻辑进行上传
                    if (SignInfo.needRetryWhenUploadFailed()) {
                        it.onErrorResumeNext(
                            QiniuFallback(
                                params,
                                sceneId,
                                SignInfo,
                                filePath,
                                fileData,
                                key,
                                fileName,
                                c
                            )
                        )
                    } else it
                }
            }
            // Same pattern as the JD branch, with chubaofs as the primary store and JD behind it.
            OSSType.CHUBAOJJD.value -> {
                //优先采用chufbaofs
                uploadToChuBao(
                    sceneId,
                    SignInfo.chubaofs,
                    filePath,
                    fileData,
                    fileName,
                    params,
                    c
                ).let {
                    //如果签名信息开启了主上传失败进行重试逻辑，则采用chubaofs-->京东云的fallback逻辑进行上传
                    if (SignInfo.needRetryWhenUploadFailed()) {
                        it.onErrorResumeNext(
                            ChubaoToJdFallback(
                                params,
                                sceneId,
                                SignInfo,
                                filePath,
                                fileData,
                                fileName,
                                c
                            )
                        )
                    } else it
                }
            }
            // The same JD primary as the first branch, but chubaofs is the fallback instead of
            // Qiniu.
            OSSType.JDJCHUBAO.value -> {
                //优先采用京东云
                uploadToJd(
                    sceneId,
                    SignInfo.jd,
                    filePath,
                    fileData,
                    fileName,
                    params,
                    c
                ).let {
                    //如果签名信息开启了主上传失败进行重试逻辑，则采用京东-->chubaofs的fallback逻辑进行上传
                    if (SignInfo.needRetryWhenUploadFailed()) {
                        it.onErrorResumeNext(
                            JdToChubaoFallback(
                                params,
                                sceneId,
                                SignInfo,
                                filePath,
                                fileData,
                                fileName,
                                c
                            )
                        )
                    } else it
                }
            }
            else -> {
                //优先采用七牛云
                uploadToQiniu(
                    sceneId,
                    SignInfo.qiniu,
                    filePath,
                    fileData,
                    key,
                    fileName,
                    params,
                    c
                ).let {
                    //如果签名信息开启了主上传失败进行重试逻辑，则采用七牛云-->京东云的fallback逻辑进行上传
                    if (SignInfo.needRetryWhenUploadFailed()) {
                        it.onErrorResumeNext(
                            QiniuToJdFallback(
                                params,
                                sceneId,
                                SignInfo,
                                filePath,
                                fileData,
                                fileName,
                                c
                            )
                        )
                    } else it
                }
            }
        }
        // With silentFailure, any error left after the primary and fallback stores is handed to
        // EmptyResponseFallback as the resume publisher instead of propagating.
        if (silentFailure) {
            return flowable.onErrorResumeNext(EmptyResponseFallback)
        }
        return flowable
    }

    /**
     * 上传data数组（使用默认签名地址）
     */
    @JvmStatic
    fun uploadDataSceneId(
        sceneId: Int,
        data: ByteArray?,
        fileName: String,
        silentFailure: Boolean,
        useCompress: Boolean,
        params: HashMap<String, Any>?,
        uploadListener: UploadListener?
    ): Flowable<UploadResponseBody> {
        // Passes null url and posts, so requestSignature uses the default signature address and
        // only the computed query fields.
        return uploadData(null, null, sceneId, data, fileName, silentFailure, useCompress, params, uploadListener)
    }

    /**
     * 上传data数组
     * 参数检查以及预处理后,开启上传
     */
    @JvmStatic
    fun uploadData(
        url: String?,
        posts: HashMap<String, String>?,
        sceneId: Int,
        data: ByteArray?,
        fileName: String,
        silentFailure: Boolean,
        useCompress: Boolean,
        params: HashMap<String, Any>?,
        uploadListener: UploadListener?
    ): Flowable<UploadResponseBody> {
        // Works on a shallow copy of params, so timing keys added by addTimingParams do not land
        // in the caller's map. All stages of this one upload share this copy.
        val completedParams = params?.let { HashMap(it) }
        // 任务开始时间点上报
        completedParams?.let {
            // TASK_START is recorded before the init and data checks, so a rejected upload still
            // reports a start carrying taskStartTime and fileName.
            notifyStep(
                UploadStep.TASK_START,
                addTimingParams(it, UploadStep.TASK_START, fileName)
            )
        }

        // 如果sdk没有进行初始化，则直接报错
        if (!initialized) {
            // Each early return both calls the caller's listener directly and returns an error
            // Flowable. createError also reports the same error to the global listener.
            LogUtil.instance.logLong("UploadLib", "sdk init error SceneId=${sceneId}")
            uploadListener?.onFailure("-1", "sdk init error")
            return Flowable.error(createError("-1", "sdk init error", "SceneId=${sceneId}"))
        }

        // 如果没有文件数据，返回参数异常
        if (data == null || data.isEmpty()) {
            // Null and zero-length arrays are both rejected with 110002 before any type detection
            // runs.
            uploadListener?.onFailure("110002", "参数异常，未获取到文件数据")
            return Flowable.error(createError("110002", "参数异常，未获取到文件数据", "SceneId=${sceneId}"))
        }

        // 获取文件类型，文件名取不到时根据文件数据判断
        var fileType: String? = null
        // The type comes from the name's extension first. Only when that yields nothing, for
        // example a name without an extension, is it read from the bytes by getFileType(data).
        if (!TextUtils.isEmpty(fileName)) {
            fileType = FileUtils2.getFileExtension(fileName)
        }
        if (TextUtils.isEmpty(fileType)) {
            fileType = FileUtils2.getFileType(data)
        }

        // 如果没有拿到文件类型，返回文件类型异常
        if (TextUtils.isEmpty(fileType)) {
            uploadListener?.onFailure("110003", "获取文件类型异常")
            return Flowable.error(createError("110003", "获取文件类型异常", "SceneId=${sceneId}"))
        }

        // 获取文件大小
        val fileSize = FileUtils2.getByteArraySizeKb(data)
        // fileSize is a KB string. When it does not parse as a Long, fileSizeLong becomes 0, which
        // keeps it at or below any non-negative compression threshold.
        val fileSizeLong = fileSize.toLongOrNull() ?: 0

        LogUtil.instance.logLong(
            "UploadLib",
            "文件压缩前 filePath=${null},fileName=${fileName},fileType=${fileType},fileSize=${fileSize}"
        )

        // 创建进度回调
        val c = createProgressCallback(uploadListener)

        // 检查文件是否适合真接上传，而不用压缩
        val flow: Flowable<UploadResponseBody> = if (useCompress && ImageUtils2.instance.isCompressible(fileType)) {
            // Compression runs only when it was requested, the type is compressible and the size
            // exceeds compressImageSize (default 200). A 350 KB jpg is compressed; a 150 KB one is
            // sent as is.
            if (fileSizeLong > (configParam?.compressImageSize ?: 200)) {
                // The target file is <cache path><sceneId>_<random UUID>.<type>, for example
                // 7_<uuid>.jpg, inside the directory that init clears. Without a context, the path
                // is empty.
                val file = File(contextRef?.get()?.let {
                    "${FileUtils2.getFileCachePath(it, config?.sourceType?.value)}${sceneId}_${UUID.randomUUID()}.${fileType}"
                } ?: "")
                // 压缩图片
                Flowable.just(file)
                    .map { filesNot ->
                        LogUtil.instance.logLong("UploadLib", "图片开始压缩")
                        // compressImageBytes writes into the target file and returns whether it
                        // succeeded. This map runs on the thread that subscribes, because the
                        // background scheduler is set only inside requestSignature.
                        ImageUtils2.instance.compressImageBytes(fileType, data, filesNot)
                    }.flatMap { b ->
                        if (b) {
                            // On success, the signature is requested for the compressed file with
                            // its own name, extension and measured size. filePath is used and data
                            // is passed as null.
                            val compressedFileSize =
                                FileUtils2.getFileSizeKb(file)
                            LogUtil.instance.logLong(
                                "UploadLib",
                                "图片压缩成功 filePath=${file.absolutePath},fileName=${file.name},fileType=${file.extension},fileSize=${compressedFileSize}"
                            )
                            // 获取签名信息后上传压缩后的文件
                            requestSignature(
                                url,
                                posts,
                                sceneId,
                                file.absolutePath,
                                null,
                                file.name,
                                file.extension,
                                compressedFileSize,
                                silentFailure,
                                completedParams,
                                uploadListener,
                                c
                            )
                        } else {
                            LogUtil.instance.logLong("UploadLib", "图片压缩失败,上传原图")
                            // createError is called for its reporting side effect: the global
                            // listener hears of the compression failure while the original bytes,
                            // name, type and size are uploaded.
                            createError("110000", "图片压缩失败,上传原图", "SceneId=${sceneId}")
                            requestSignature(
                                url,
                                posts,
                                sceneId,
                                null,
                                data,
                                fileName,
                                fileType,
                                fileSize,
                                silentFailure,
                                completedParams,
                                uploadListener,
                                c
                            )
                        }
                    }
            } else {
                // At or below the threshold, the original bytes go out under their original name,
                // type and size.
                LogUtil.instance.logLong("UploadLib", "文件不需要压缩,上传原文件")

                requestSignature(
                    url,
                    posts,
                    sceneId,
                    null,
                    data,
                    fileName,
                    fileType,
                    fileSize,
                    silentFailure,
                    completedParams,
                    uploadListener,
                    c
                )
            }
        } else {
            // When compression was not requested or the type is not compressible, the same direct
            // upload of the original bytes is used.
            LogUtil.instance.logLong("UploadLib", "文件不需要压缩,上传原文件")
            requestSignature(
                url,
                posts,
                sceneId,
                null,
                data,
                fileName,
                fileType,
                fileSize,
                silentFailure,
                completedParams,
                uploadListener,
                c
            )
        }

        // 任务回调
        if (uploadListener != null) {
            // With a listener, this class subscribes the chain itself with c and delivers on the
            // main thread. The same flow is also returned to the caller.
            flow.observeOn(AndroidSchedulers.mainThread()).doOnError { error ->
                completedParams?.let {
                    // On failure, TASK_END with successOSSType 0 converts taskStartTime into
                    // taskDuration and reports it.
                    notifyStep(
                        UploadStep.TASK_END,
                        addTimingParams(it, UploadStep.TASK_END, successOSSType = 0)
                    )
                }
                // A DadaUploadException passes on its own code and message. With silentFailure,
                // the caller's listener receives only an empty string, whatever the error.
                if (error is DadaUploadException) {
                    if (silentFailure) {
                        uploadListener.onFailure("")
                    } else {
                        uploadListener.onFailure(error.code, error.message)
                    }
                } else {
                    // Any other error is wrapped as 120000, with its cause's message and the
                    // sceneId as data. Through createError, the global listener hears of it before
                    // the caller's listener is told.
                    var exception = JSONObject().put(
                        "errorMsg",
                        error.cause?.message
                    ).put("sceneId", sceneId)
                    createError("120000", error.message, exception)
                    if (silentFailure) {
                        uploadListener.onFailure("")
                    } else {
                        uploadListener.onFailure("120000", error.message)
                    }
                }
            }.doFinally { c?.let { disposables?.delete(it) } }.subscribe(c)
        }
        // doFinally above removes c from disposables with delete, which takes it out of the set
        // without disposing it.
        return flow
    }

    /**
     * 上传文件
     *
     * @param url             签名地址，为空时使用默认地址
     * @param posts           签名请求的附加参数
     * @param sceneId         场景id
     * @param filePath        文件路径
     * @param fileType        文件类型("jpg","png"等)
     * @param params          上报埋点数据集合
     * @param uploadListener  上传回调
     */
    @JvmStatic
    fun uploadFile(
        url: String?,
        posts: HashMap<String, String>?,
        sceneId: Int,
        filePath: String?,
        fileType: String?,
        silentFailure: Boolean,
        useCompress: Boolean,
        params: HashMap<String, Any>?,
        uploadListener: UploadListener?
    ): Flowable<UploadResponseBody> {
        // 任务开始时间点上报
        val completedParams = params?.let { HashMap(it) }
        // The name is the text after the last slash: "/sdcard/pic/a.jpg" gives "a.jpg". A path
        // with no slash is kept whole, because lastIndexOf returns -1 and the substring starts at
        // 0.
        var fileName = filePath?.substring(filePath.lastIndexOf("/") + 1)
        completedParams?.let {
            // As in uploadData, TASK_START is reported before validation, so a rejected path still
            // reports a start.
            notifyStep(
                UploadStep.TASK_START,
                addTimingParams(it, UploadStep.TASK_START, fileName)
            )
        }

        // 如果sdk没有进行初始化，则直接报错
        if (!initialized) {
            // Unlike uploadData, this path calls the listener and createError but writes no log
            // line for the init failure.
            uploadListener?.onFailure("-1", "sdk init error")
            return Flowable.error(createError("-1", "sdk init error", "SceneId=${sceneId}"))
        }

        // 如果没有文件路径，返回参数异常
        if (TextUtils.isEmpty(filePath)) {
            uploadListener?.onFailure("110002", "参数异常，未获取到文件路径")
            return Flowable.error(createError("110002", "参数异常，未获取到文件路径", "SceneId=${sceneId}"))
        }

        // 1. 获取文件类型/拿不到类型返回文件类型异常
        val fileFullType: String = if (TextUtils.isEmpty(fileType)) {
            // A given fileType wins over the path's extension. Passing "png" for a.jpg makes the
            // signature, the size check and any compressed file use png.
            FileUtils2.getFileExtension(filePath ?: "")
        } else fileType ?: ""

        if (TextUtils.isEmpty(fileFullType)) {
            uploadListener?.onFailure("110003", "获取文件类型异常")
            return Flowable.error(createError("110003", "获取文件类型异常", "SceneId=${sceneId}"))
        }

        // 获取文件大小
        val fileSize = FileUtils2.getFileSizeKb(File(filePath ?: ""))
        // The size is measured from the file on disk in KB. An unparsable result becomes 0, which
        // is never above a non-negative threshold, so compression is skipped.
        val fileSizeLong = fileSize.toLongOrNull() ?: 0
        LogUtil.instance.logLong(
            "UploadLib",
            "文件压缩前 filePath=${filePath},fileName=${fileName},fileType=${fileFullType},fileSize=${fileSize}"
        )

        // 创建进度回调
        val c = createProgressCallback(uploadListener)

        // 2、文件是否需要压缩，是否支持压缩
        val flow: Flowable<UploadResponseBody> = if (useCompress && ImageUtils2.instance.isCompressible(fileFullType)) {
            // 超过压缩阈值才进行压缩
            if (fileSizeLong > (configParam?.compressImageSize ?: 200)) {
                // The same cache naming as uploadData, with the resolved type as the extension.
                val file = File(contextRef?.get()?.let {
                    "${FileUtils2.getFileCachePath(it, config?.sourceType?.value)}${sceneId}_${UUID.randomUUID()}.${fileFullType}"
                } ?: "")
                // 压缩图片
                Flowable.just(file)
                    .map { filesNot ->
                        LogUtil.instance.logLong("UploadLib", "图片开始压缩")
                        // compressImageFile reads filePath and writes into the target file. A
                        // false result falls back to uploading the original path below.
                        ImageUtils2.instance.compressImageFile(fileFullType, filePath, filesNot)
                    }.flatMap { b ->
                        if (b) {
                            val compressedFileSize =
                                FileUtils2.getFileSizeKb(file)
                            LogUtil.instance.logLong(
                                "UploadLib",
                                "图片压缩成功 上传压缩后的图片 filePath=${file.absolutePath},fileName=${file.name},fileType=${file.extension},fileSize=${compressedFileSize}"
                            )
                            // 获取相关的签名信息,用来获取上传token
                            requestSignature(
                                url,
                                posts,
                                sceneId,
                                file.absolutePath,
                                null,
                                file.name,
                                file.extension,
                                compressedFileSize,
                                silentFailure,
                                completedParams,
                                uploadListener,
                                c
                            )
                        } else {
                            LogUtil.instance.logLong("UploadLib", "图片压缩失败,上传原图")
                            createError("110000", "图片压缩失败,上传原图", "SceneId=${sceneId}")
                            // After createError reports the failure, the original file is uploaded
                            // from filePath with its own name, resolved type and measured size.
                            requestSignature(
                                url,
                                posts,
                                sceneId,
                                filePath,
                                null,
                                fileName,
                                fileFullType,
                                fileSize,
                                silentFailure,
                                completedParams,
                                uploadListener,
                                c
                            )
                        }
                    }
            } else {
                // Below the threshold, the original file is signed and uploaded by path, with no
                // byte array.
                LogUtil.instance.logLong("UploadLib", "文件不需要压缩,上传原文件")
                // 文件不需要压缩
                requestSignature(
                    url,
                    posts,
                    sceneId,
                    filePath,
                    null,
                    fileName,
                    fileFullType,
                    fileSize,
                    silentFailure,
                    completedParams,
                    uploadListener,
                    c
                )
            }
        } else {
            LogUtil.instance.logLong("UploadLib", "文件不需要压缩,上传原文件")
            // 文件不需要压缩
            requestSignature(
                url,
                posts,
                sceneId,
                filePath,
                null,
                fileName,
                fileFullType,
                fileSize,
                silentFailure,
                completedParams,
                uploadListener,
                c
            )
        }


        // 如果有上传回调
        if (uploadListener != null) {
            // 发生错误的上报，并订阅进度回调
            flow.observeOn(AndroidSchedulers.mainThread()).doOnError { error ->
                completedParams?.let {
                    // Failure handling mirrors uploadData: TASK_END with successOSSType 0 first,
                    // then the caller's listener.
                    notifyStep(
                        UploadStep.TASK_END,
                        addTimingParams(it, UploadStep.TASK_END, successOSSType = 0)
                    )
                }
                if (error is DadaUploadException) {
                    if (silentFailure) {
                        uploadListener.onFailure("")
                    } else {
                        uploadListener.onFailure(error.code, error.message)
                    }
                } else {
                    // Non-DadaUploadException errors are again reported as 120000 with the cause's
                    // message and the sceneId.
                    var exception = JSONObject().put(
                        "errorMsg",
                        error.cause?.message
                    ).put("sceneId", sceneId)
                    createError("120000", error.message, exception)
                    if (silentFailure) {
                        uploadListener.onFailure("")
                    } else {
                        uploadListener.onFailure("120000", error.message)
                    }
                }
            }.doFinally { c?.let { disposables?.delete(it) } }.subscribe(c)
        }
        return flow

    }

    /**
     * 上传文件，不指定文件类型
     */
    @JvmStatic
    fun uploadFileWithUrl(
        url: String?,
        posts: HashMap<String, String>?,
        sceneId: Int,
        filePath: String?,
        silentFailure: Boolean,
        useCompress: Boolean,
        params: HashMap<String, Any>?,
        uploadListener: UploadListener?
    ): Flowable<UploadResponseBody> {
        // Same as uploadFile with fileType null, so the type always comes from the path's
        // extension.
        return uploadFile(
            url,
            posts,
            sceneId,
            filePath,
            null,
            silentFailure,
            useCompress,
            params,
            uploadListener
        )
    }


    /**
     * 上传文件，使用默认签名地址，不指定文件类型
     * @param sceneId         场景id
     * @param filePath        文件路径
     * @param params          上报埋点数据集合
     * @param uploadListener  上传回调
     */
    @JvmStatic
    fun uploadFileSceneId(
        sceneId: Int,
        filePath: String?,
        silentFailure: Boolean,
        useCompress: Boolean,
        params: HashMap<String, Any>?,
        uploadListener: UploadListener?
    ): Flowable<UploadResponseBody> {
        // Null url, posts and fileType: the default signature address is used, with no extra query
        // fields and the type taken from the extension.
        return uploadFile(
            null,
            null,
            sceneId,
            filePath,
            null,
            silentFailure,
            useCompress,
            params,
            uploadListener
        )
    }

    /**
     * Forwards the exception to the global listener, then returns it so a caller can report and
     * return or throw in one expression.
     */
    internal fun reportError(e: DadaUploadException): DadaUploadException {
        listener?.onFailure(e)
        return e
    }

    internal fun createError(code: String, msg: String?, data: Any): DadaUploadException {
        // Every call reports the error, whether or not the returned exception is then emitted or
        // thrown.
        return reportError(DadaUploadException(code, msg, data))
    }

    private fun createFileTooLargeError(msg: String?, data: Any): DadaUploadException {
        // Oversize errors share code 110004 for every file category.
        return reportError(DadaUploadException("110004", msg, data))
    }

    /**
     * 检测文件大小是否超过预定值
     */
    private fun checkFileSize(fileType: String?, fileSize: String?, sceneId: Int): String {
        var fileSizeLong = 0L
        if (fileSize != null) {
            try {
                // A size that toLong cannot parse, such as "12.5", leaves 0 and so never exceeds a
                // limit. The stack trace is printed only in debug mode.
                fileSizeLong = fileSize.toLong()
            } catch (e: Exception) {
                if (debugEnabled == true) {
                    e.printStackTrace()
                }
            }
        }
        // The limit is chosen by extension category in the order image, audio, video, other. The
        // defaults are 5 * 1024, 5 * 1024, 50 * 1024 and 50 * 1024, in the same KB units as
        // fileSize.
        return if (FileUtils2.isImageExtension(fileType)) {
            if (fileSizeLong > (configParam?.maxLimitSizeForImage ?: 5 * 1024)) {
                createFileTooLargeError(
                    "图片文件太大",
                    JSONObject()
                        .put("sceneId", sceneId)
                        .put("fileType", fileType ?: "").put("fileSize", fileSize ?: "")
                )
                // The message turns the KB limit into MB with integer division: 5 * 1024 gives
                // "5MB", and a configured 3000 gives "2MB".
                return "图片文件太大 请不要超过" + (configParam?.maxLimitSizeForImage
                    ?: 5 * 1024) / 1024 + "MB"
            }
            ""
        } else if (FileUtils2.isAudioExtension(fileType)) {
            if (fileSizeLong > (configParam?.maxLimitSizeForRadio ?: 5 * 1024)) {
                createFileTooLargeError(
                    "语音文件太大",
                    JSONObject()
                        .put("sceneId", sceneId)
                        .put("fileType", fileType ?: "").put("fileSize", fileSize ?: "")
                )
                return "音频文件太大 请不要超过" + (configParam?.maxLimitSizeForRadio
                    ?: 5 * 1024) / 1024 + "MB"
            }
            ""
        } else if (FileUtils2.isVideoExtension(fileType)) {
            // Example: a 60000 KB video exceeds the 51200 default, is reported as 110004 and
            // yields the 50MB message. A size equal to the limit passes, because the check is
            // strictly greater.
            if (fileSizeLong > (configParam?.maxLimitSizeForVideo ?: 50 * 1024)) {
                createFileTooLargeError(
                    "视频文件太大",
                    JSONObject().put("sceneId", sceneId)
                        .put("fileType", fileType ?: "").put("fileSize", fileSize ?: "")
                )
                return "视频文件太大 请不要超过" + (configParam?.maxLimitSizeForVideo
                    ?: 50 * 1024) / 1024 + "MB"
            }
            ""
        } else {
            // Any type not classed as image, audio or video above is checked against the
            // other-file limit.
            if (fileSizeLong > (configParam?.maxLimitSizeForOther ?: 50 * 1024)) {
                createFileTooLargeError(
                    "其他类型文件太大",
                    JSONObject().put("sceneId", sceneId)
                        .put("fileType", fileType ?: "").put("fileSize", fileSize ?: "")
                )
                return "文件太大 请不要超过" + (configParam?.maxLimitSizeForOther
                    ?: 50 * 1024) / 1024 + "MB"
            }
            ""
        }
    }

    /**
     * 解析配置字符串，未初始化时不处理
     *
     * @param json 配置字符串
     */
    @JvmStatic
    fun parseConfig(json: String?) {
        // Calls before init are ignored. configParam then stays null, and every reader falls back
        // to its own default.
        if (!initialized) {
            return
        }
        try {
            // The new AppConfigParam is stored only after all fields are read. A null json
            // installs it with AppConfigParam's own field defaults, and a parse error leaves the
            // previous configParam in place.
            val config = AppConfigParam()
            if (json != null) {
                val jsonObject = JSONObject(json)
                // Each missing key takes the same default that readers use when configParam is
                // null, so absent keys and an absent config behave alike.
                config.compressImageSize = jsonObject.optInt("compressImageSize", 200)
                config.maxLimitSizeForImage = jsonObject.optInt("maxLimitSizeForImage", 5 * 1024)
                config.maxLimitSizeForRadio = jsonObject.optInt("maxLimitSizeForRadio", 5 * 1024)
                config.maxLimitSizeForVideo = (
                    jsonObject.optInt(
                        "maxLimitSizeForVideo",
                        50 * 1024
                    )
                )
                config.maxLimitSizeForOther = (
                    jsonObject.optInt(
                        "maxLimitSizeForOther",
                        50 * 1024
                    )
                )
                // optJSONObject gives null when the key is missing or is not an object.
                // getTimeoutSeconds then returns -1 for every scene, and no timeout is attached.
                config.timeoutConfig = jsonObject.optJSONObject("timeoutConfig")
            }
            configParam = config
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 拼表单part 通过通用的方法来生成对应的
     */
    private fun buildFilePart(
        path: String,
        c: DadaUploadObserver<UploadResponseBody>?
    ): MultipartBody.Part {
        // The file goes under form field "file" with its own name. When c is present, the body is
        // wrapped in ProgressRequestBody together with c.
        val file = File(path)
        val requestFile =
            RequestBody.create(MediaType.parse("application/octet-stream"), file)
        return if (c != null) {
            val progressRequestBody =
                ProgressRequestBody(requestFile, c)
            MultipartBody.Part.createFormData("file", file.name, progressRequestBody)
        } else {
            MultipartBody.Part.createFormData("file", file.name, requestFile)
        }
    }

    private fun buildBytesPart(
        data: ByteArray,
        key: String,
        c: DadaUploadObserver<UploadResponseBody>?
    ): MultipartBody.Part {
        // The whole array is sent, from offset 0 to data.size, under form field "file" with key as
        // its filename.
        val requestFile = RequestBody.create(
            MediaType.parse("application/octet-stream"),
            data,
            0,
            data.size
        )
        return if (c != null) {
            val progressRequestBody =
                ProgressRequestBody(requestFile, c)
            MultipartBody.Part.createFormData("file", key, progressRequestBody)
        } else {
            MultipartBody.Part.createFormData("file", key, requestFile)
        }
    }

    /**
     * 七牛上传
     *
     * @param sceneId     场景id
     * @param qiniu       七牛上传信息
     * @param filePath    文件路径
     * @param data        文件二进制数据
     * @param key         二进制数据上传时表单中的文件名
     * @param fileName    文件名
     * @param c           上传进度监听
     */
    internal fun uploadToQiniu(
        sceneId: Int,
        qiniu: QiniuBean?,
        filePath: String?,
        data: ByteArray?,
        key: String?,
        fileName: String?,
        params: HashMap<String, Any>?,
        c: DadaUploadObserver<UploadResponseBody>?
    ): Flowable<UploadResponseBody> {
        // The order of the chain matters. The response goes through QiniuSuccessMapper, errors
        // from the request or the mapper go to UploadErrorMapper, and the timeout wraps both,
        // switching to QiniuTimeoutSubscriber when nothing arrives within the scene's seconds.
        if (qiniu != null) {
            LogUtil.instance.logLong("UploadLib", "uploadToQiniuByDegrade 开始上传,url=" + qiniu.url)
            return qiniu(qiniu, filePath, data, key, params, c)
                .flatMap(QiniuSuccessMapper(params, qiniu, sceneId))
                .onErrorResumeNext(UploadErrorMapper(params, sceneId, fileName))
                .let {
                    val timeoutSeconds = getTimeoutSeconds(sceneId)
                    if (timeoutSeconds > 0) {
                        it.timeout(
                            timeoutSeconds, TimeUnit.SECONDS,
                            QiniuTimeoutSubscriber(params, sceneId)
                        )
                    } else it
                }
        }
        // A missing qiniu block in the signature gives error 110001, which a fallback attached in
        // dispatchUpload can still catch.
        return Flowable.error(createError("110001", "七牛云OSS签名信息获取失败", "SceneId=${sceneId}"))
    }

    private fun qiniu(
        qiniu: QiniuBean,
        filePath: String?,
        data: ByteArray?,
        fileName: String?,
        params: HashMap<String, Any>?,
        c: DadaUploadObserver<UploadResponseBody>?
    ): Flowable<UploadResponseBody> {
        // The key and token from the signature go as plain-text parts named "key" and "token".
        // Null values become empty strings.
        val keyPart = MultipartBody.Part.createFormData(
            "key", null,
            RequestBody.create(MediaType.parse("text/plain"), qiniu.key ?: "")
        )
        val tokenPart = MultipartBody.Part.createFormData(
            "token", null,
            RequestBody.create(MediaType.parse("text/plain"), qiniu.token ?: "")
        )
        // A non-empty filePath wins over data. The fourth parameter, which uploadToQiniu fills
        // with key, names the bytes part. With neither, only the key and token parts are sent.
        val filePart: MultipartBody.Part? = when {
            !TextUtils.isEmpty(filePath) -> buildFilePart(filePath ?: "", c)
            data != null -> buildBytesPart(data, fileName ?: "", c)
            else -> null
        }
        val partMap: MutableList<MultipartBody.Part> = arrayListOf(keyPart, tokenPart)
        filePart?.let { partMap.add(it) }
        // 埋点采集开始上传七牛
        params?.let {
            // QINIU_UPLOAD_START is recorded when the request Flowable is built, which happens
            // before anything subscribes to it.
            notifyStep(
                UploadStep.QINIU_UPLOAD_START,
                addTimingParams(it, UploadStep.QINIU_UPLOAD_START)
            )
        }
        // The endpoint is fixed here; qiniu.url is only logged by uploadToQiniu.
        return ApiClient.createService(UploadApi::class.java)
            .postMultipart("https://upload.qiniu.com/", partMap)
    }

    /**
     * chubaofs 上传
     *
     * @param sceneId     场景id
     * @param chubao      chufbao上传信息
     * @param filePath    文件路径
     * @param data        文件二进制数据
     * @param fileName    文件名
     * @param extraParams 上报埋点数据集合
     * @param c           上传进度监听
     */
    internal fun uploadToChuBao(
        sceneId: Int,
        chubao: ChuBaoBeam?,
        filePath: String?,
        data: ByteArray?,
        fileName: String?,
        extraParams: HashMap<String, Any>?,
        c: DadaUploadObserver<UploadResponseBody>?
    ): Flowable<UploadResponseBody> {
        if (chubao != null) {
            LogUtil.instance.logLong("UploadLib", "uploadToChuBaoByDegrade 开始上传,url=" + chubao.url)

                // Same layering as uploadToQiniu: ChubaoResponseMapper, then ChubaoErrorHandler
                // for any error so far, then an optional timeout that switches to
                // ChubaoTimeoutSubscriber. A null fileName is passed to the handler as "".
                return chubaoUploadCall(chubao, filePath, data, extraParams, c)
                    .flatMap(
                        ChubaoResponseMapper(
                            extraParams,
                            chubao,
                            sceneId
                        )
                    )
                    .onErrorResumeNext(
                        ChubaoErrorHandler(
                            extraParams,
                            sceneId,
                            fileName ?: ""
                        )
                    )
                    .let<Flowable<UploadResponseBody>, Flowable<UploadResponseBody>> {
                        val timeoutSeconds = getTimeoutSeconds(sceneId)
                        if (timeoutSeconds > 0) {
                            it.timeout(
                                timeoutSeconds, TimeUnit.SECONDS,
                                ChubaoTimeoutSubscriber(extraParams, sceneId)
                            )
                        } else it
                    }

        }
        // A missing chubaofs block gives 110001, so the JD fallback of the CHUBAOJJD branch can
        // still take over.
        return Flowable.error(createError("110001", "chubaofs签名信息获取失败", "SceneId=${sceneId}"))
    }

    private fun chubaoUploadCall(
        chubao: ChuBaoBeam,
        filePath: String?,
        data: ByteArray?,
        extraParams: HashMap<String, Any>?,
        c: DadaUploadObserver<UploadResponseBody>?
    ): Flowable<Response<UploadResponseBody>> {
        // A non-empty filePath wins over data. With neither, requestBody is null and is passed on
        // as is. The content type defaults to application/octet-stream for both body variants.
        val requestBody = if (!TextUtils.isEmpty(filePath)) {
            val body = RequestBody.create(
                MediaType.parse(chubao.contentType
                    ?: "application/octet-stream"), File(filePath ?: "")
            )
            if ((c != null)) {
                ProgressRequestBody(body, c)
            } else {
                body
            }
        } else {
            data?.let {
                val body = RequestBody.create(
                    MediaType.parse(chubao.contentType
                        ?: "application/octet-stream"),
                    it,
                    0,
                    it.size
                )

                if ((c != null)) {
                    ProgressRequestBody(body, c)
                } else {
                    body
                }
            }
        }
        // 埋点采集开始上传chufbao
        extraParams?.let {
            // CHUBAO_UPLOAD_START stores chubaoStartTime when the call is built; CHUBAO_UPLOAD_END
            // later measures from it.
            notifyStep(
                UploadStep.CHUBAO_UPLOAD_START,
                addTimingParams(it, UploadStep.CHUBAO_UPLOAD_START)
            )
        }
        // The body goes to chubao.uploadUrl, with the same content type passed again as the third
        // argument of putBinary.
        return ApiClient.createService(UploadApi::class.java).putBinary(
            chubao.uploadUrl,
            requestBody,
            (chubao.contentType
                ?: "application/octet-stream")
        )
    }

    /**
     * 京东上传
     *
     * @param sceneId     场景id
     * @param jd          京东上传信息
     * @param filePath    文件路径
     * @param data        文件二进制数据
     * @param fileName    文件名
     * @param extraParams 上报埋点数据集合
     * @param c           上传进度监听
     */
    internal fun uploadToJd(
        sceneId: Int,
        jd: JDBean?,
        filePath: String?,
        data: ByteArray?,
        fileName: String?,
        extraParams: HashMap<String, Any>?,
        c: DadaUploadObserver<UploadResponseBody>?
    ): Flowable<UploadResponseBody> {
        if (jd != null) {
            LogUtil.instance.logLong("UploadLib", "uploadToJdByDegrade 开始上传,url=" + jd.url)

            // JdResponseMapper handles the response, JdErrorHandler handles any error so far, and
            // the optional timeout switches to JdTimeoutSubscriber.
            return jdUploadCall(jd, filePath, data, extraParams, c)
                .flatMap(
                    JdResponseMapper(
                        extraParams,
                        jd,
                        sceneId
                    )
                )
                .onErrorResumeNext(JdErrorHandler(extraParams, sceneId, fileName ?: ""))
                .let {
                    val timeoutSeconds = getTimeoutSeconds(sceneId)
                    if (timeoutSeconds > 0) {
                        it.timeout(
                            timeoutSeconds, TimeUnit.SECONDS,
                            JdTimeoutSubscriber(extraParams, sceneId)
                        )
                    } else it
                }

        }
        // A missing jd block gives 110001, which the Qiniu or chubaofs fallback in dispatchUpload
        // can catch when retry is enabled.
        return Flowable.error(createError("110001", "京东云OSS签名信息获取失败", "SceneId=${sceneId}"))
    }


    private fun jdUploadCall(
        jd: JDBean,
        filePath: String?,
        data: ByteArray?,
        extraParams: HashMap<String, Any>?,
        c: DadaUploadObserver<UploadResponseBody>?
    ): Flowable<Response<UploadResponseBody>> {
        // Body selection matches chubaoUploadCall: path first, then bytes, else null, each wrapped
        // for progress when c exists.
        val requestBody = if (!TextUtils.isEmpty(filePath)) {
            val body = RequestBody.create(
                MediaType.parse(jd.contentType
                    ?: "application/octet-stream"), File(filePath ?: "")
            )
            if (c != null) {
                ProgressRequestBody(body, c)
            } else {
                body
            }
        } else {
            data?.let {
                val body = RequestBody.create(
                    MediaType.parse(jd.contentType
                        ?: "application/octet-stream"),
                    it,
                    0,
                    it.size
                )

                if ((c != null)) {
                    ProgressRequestBody(body, c)
                } else {
                    body
                }
            }
        }
        // 埋点采集开始上传京东
        extraParams?.let { notifyStep(UploadStep.JD_UPLOAD_START, addTimingParams(it, UploadStep.JD_UPLOAD_START)) }
        // Unlike the chubaofs call, this one goes through putBinaryRaw, to jd.uploadUrl, with
        // jd.contentType or application/octet-stream as the third argument.
        return ApiClient.createService(UploadApi::class.java).putBinaryRaw(
            jd.uploadUrl,
            requestBody,
            (jd.contentType ?: "application/octet-stream")
        )
    }

    /**
     * Mutates postMap in place and returns a new map holding "time", an optional "duration" and
     * then every postMap entry, so a postMap key of the same name replaces them. Start steps store
     * the current time under a step-specific key, and end steps subtract it: taskStartTime 1000
     * and a TASK_END at 4500 give taskDuration 3500.
     */
    internal fun addTimingParams(
        postMap: HashMap<String, Any>,
        step: UploadStep,
        fileName: String? = null,
        fileSize: String? = null,
        usingOss: Int? = null,
        successOSSType: Int? = null
    ): HashMap<String, Any> {
        // Optional values are written only when non-null, so values set by earlier steps survive a
        // call that omits them.
        fileName?.let { postMap["fileName"] = it }
        fileSize?.let { postMap["fileSize"] = it }
        usingOss?.let { postMap["usingOss"] = it }
        successOSSType?.let { postMap["successOSSType"] = it }
        val timeStamp = System.currentTimeMillis()
        val timingMap = HashMap<String, Any>()
        timingMap["time"] = timeStamp
        when (step) {
            UploadStep.TASK_START -> postMap["taskStartTime"] = timeStamp
            UploadStep.SIGNATURE_START -> postMap["signStartTime"] = timeStamp
            UploadStep.JD_UPLOAD_START -> postMap["jdStartTime"] = timeStamp
            UploadStep.CHUBAO_UPLOAD_START -> postMap["chubaoStartTime"] = timeStamp
            UploadStep.QINIU_UPLOAD_START -> postMap["qnStartTime"] = timeStamp
            UploadStep.TASK_END -> {
                // TASK_END and SIGNATURE_END remove their start key, so repeating either end step
                // adds no new duration.
                if (postMap.containsKey("taskStartTime")) {
                    postMap["taskStartTime"]?.let {
                        // runCatching swallows a start value that is not a numeric string, which
                        // leaves the map without a duration for that step.
                        runCatching {
                            val timing = timeStamp - it.toString().toLong()
                            // TASK_END sets only postMap's taskDuration, not timingMap's duration,
                            // although putAll still copies taskDuration into the result.
                            postMap["taskDuration"] = timing
                            postMap.remove("taskStartTime")
                        }
                    }
                }
            }
            UploadStep.SIGNATURE_END -> {
                if (postMap.containsKey("signStartTime")) {
                    postMap["signStartTime"]?.let {
                        runCatching {
                            val timing = timeStamp - it.toString().toLong()
                            timingMap["duration"] = timing
                            postMap["signDuration"] = timing
                            postMap.remove("signStartTime")
                        }
                    }
                }
            }
            // The store end steps keep their start key, so a second end step for the same store
            // measures again from the same start.
            UploadStep.JD_UPLOAD_END -> {
                if (postMap.containsKey("jdStartTime")) {
                    postMap["jdStartTime"]?.let {
                        runCatching {
                            val timing = timeStamp - it.toString().toLong()
                            timingMap["duration"] = timing
                            postMap["jdDuration"] = timing
                        }
                    }
                }
            }
            UploadStep.CHUBAO_UPLOAD_END -> {
                if (postMap.containsKey("chubaoStartTime")) {
                    postMap["chubaoStartTime"]?.let {
                        runCatching {
                            val timing = timeStamp - it.toString().toLong()
                            timingMap["duration"] = timing
                            postMap["chubaoDuration"] = timing
                        }
                    }
                }
            }
            UploadStep.QINIU_UPLOAD_END -> {
                if (postMap.containsKey("qnStartTime")) {
                    postMap["qnStartTime"]?.let {
                        runCatching {
                            val timing = timeStamp - it.toString().toLong()
                            timingMap["duration"] = timing
                            postMap["qnDuration"] = timing
                        }
                    }
                }
            }
            else -> {
            }
        }
        // putAll runs last, so postMap entries overwrite "time" or "duration" if postMap holds
        // keys of those names.
        timingMap.putAll(postMap)
        return timingMap
    }
}
