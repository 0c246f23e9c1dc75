/*
 * Turns a local file path or an in-memory byte array into a Flowable that emits a ResponseBody
 * describing the uploaded file. Several entry points pick the route by scene. A positive scene
 * goes through the UploadManager2 SDK, which is set up lazily from remote config the first time it
 * is found uninitialized. Zero or a negative scene fetches a signature from the sign client and
 * then posts a multipart form straight to Qiniu or Upyun, switching to the other provider when the
 * first one errors. On the direct route, failures are wrapped as UploadException with a numeric
 * code and logged where they are created, so the trailing doOnError loggers record only errors
 * that were never wrapped.
 */
package app.common.permission

import android.annotation.SuppressLint
import android.text.TextUtils
import app.net.api.ApiContainer
import web.urls.DadaApi
import app.delivery.api.PostUrlApi
import app.net.subscriber.RetryWithDelay
import app.upload.UploadConfig
import app.upload.UploadManager2
import app.upload.core.MapUploadCallback
import k.i.k.file.LogUtil
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.FileUtil
import app.util3.RemoteConfig
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.network.exception.UploadException
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.uploadlib.SourceType
import com.velvafen.uploadlib.net.DadaUploadException
import com.velvafen.uploadlib.pojo.UploadResponseBody
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.pojo.SignatureInfoV2
import com.pelbeza.commons.tools.DevUtil
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.reactivestreams.Publisher
import java.io.File
import java.io.FileNotFoundException

class ImageUploader2 {
    companion object {

        /**
         * Same as uploadFileWithOptions with the safe-upload flag off; params only reach the SDK
         * route as its extend map and are not used when scene is not positive.
         */
        @JvmStatic
        fun uploadPicWithMap(path: String, isPic: Boolean, scene: Int, params: HashMap<String, Any>?): Flowable<ResponseBody> {
            return uploadFileWithOptions(path, isPic, scene, false, params)
        }

        /**
         * Signs at the full signatureUrl given (a POST of params plus "type"), then uploads bytes
         * named fileName the way the signature says, like uploadFileWithRetry does after signFile.
         */
        @JvmStatic
        fun uploadImageWithParams(signatureUrl: String, params: HashMap<String, Any>?, type: Int, fileName: String, bytes: ByteArray?, canRetry: Boolean): Flowable<ResponseBody> {
            // A fresh map is built so the caller's params are left unmodified; "type" is written
            // last, so it overrides any "type" key already present in params.
            val body = HashMap<String, Any?>()
            params?.let { body.putAll(it) }
            body["type"] = type
            // SignatureRetryMapper gets a null path here, so the upload always sends bytes as a
            // part named fileName, and a null bytes array becomes an empty body.
            return ApiContainer.getInstance().create(PostUrlApi::class.java).postUrl(signatureUrl, null, body)
                    .retryWhen(RetryWithDelay(1, 0))//重试1次,延时0
                    .flatMap(SignatureRetryMapper(canRetry, null, fileName, bytes)).doOnError(UploadErrorLogger)
        }

        //七牛直传
        private fun buildQiniuUpload(qiniu: SignatureInfoV2.Qiniu, path: String?, name: String?, bytes: ByteArray?): Flowable<ResponseBody> {
            // The form carries the key and token from the signature as plain-text fields, followed
            // by a single "file" part.
            val map = ArrayList<MultipartBody.Part>()
            map.add(MultipartBody.Part.createFormData("key", null, RequestBody.create(MediaType.parse("text/plain"), qiniu.key)))
            map.add(MultipartBody.Part.createFormData("token", null, RequestBody.create(MediaType.parse("text/plain"), qiniu.token)))
            //file="路径"或文件bytes
            if (!TextUtils.isEmpty(path)) {
                // A non-empty path wins over bytes; when the path is empty, the bytes part is
                // named by name, or by an empty name when name is null.
                map.add(buildFilePart(path!!))
            } else {
                map.add(buildBytesPart(bytes, name ?: ""))
            }
            return ApiContainer.getInstance().qiniuClient.uploadFile(map)
        }

        /**
         * The reply is judged by QiniuResultMapper, and any error is turned into a logged
         * UploadException by QiniuErrorMapper. Because retryWhen sits after that mapping, a failed
         * first attempt is logged and then the chain runs again.
         */
        @JvmStatic
        fun uploadToQiniu2(qiniu: SignatureInfoV2.Qiniu, path: String?, name: String?, bytes: ByteArray?, needFallback: Boolean): Flowable<ResponseBody> {
            return buildQiniuUpload(qiniu, path, name, bytes).flatMap(QiniuResultMapper(qiniu, needFallback)).onErrorResumeNext(QiniuErrorMapper(path, bytes)).retryWhen(RetryWithDelay(1, 0))//重试1次,延时0
        }

        //又拍云直传
        private fun buildUpyunUpload(upyun: SignatureInfoV2.Upyun, path: String?, name: String?, bytes: ByteArray?): Flowable<ResponseBody> {
            // Upyun needs the policy and signature from the signature reply as plain-text fields,
            // and the parts are posted to the bucket that the same reply names.
            val map = ArrayList<MultipartBody.Part>()
            map.add(MultipartBody.Part.createFormData("policy", null, RequestBody.create(MediaType.parse("text/plain"), upyun.policy)))
            map.add(MultipartBody.Part.createFormData("signature", null, RequestBody.create(MediaType.parse("text/plain"), upyun.signature)))
            //file="路径"或bytes
            if (!TextUtils.isEmpty(path)) {
                map.add(buildFilePart(path!!))
            } else {
                map.add(buildBytesPart(bytes, name ?: ""))
            }
            return ApiContainer.getInstance().upyunClient.uploadParts(upyun.bucket, map)
        }

        /**
         * Mirrors uploadToQiniu2 with the Upyun mappers, so its errors carry code 120005 or 120006
         * and log event 40014 instead of 40015.
         */
        private fun uploadToUpyun(upyun: SignatureInfoV2.Upyun, path: String?, name: String?, bytes: ByteArray?, needFallback: Boolean): Flowable<ResponseBody> {
            return buildUpyunUpload(upyun, path, name, bytes).flatMap(UpyunResultMapper(upyun, needFallback)).onErrorResumeNext(UpyunErrorMapper(path, bytes)).retryWhen(RetryWithDelay(1, 0))//重试1次,延时0
        }

        /**
         * Builds both provider chains up front and returns the preferred one with the other
         * attached by onErrorResumeNext. The second provider is subscribed only after the first
         * has errored, including after its own retry. needFallback does not control the switch
         * itself; it only decides whether an empty key or url counts as an error.
         */
        private fun uploadWithDegrade(v: SignatureInfoV2, path: String?, name: String?, bytes: ByteArray?, needFallback: Boolean): Flowable<ResponseBody> {
            val qiniu = v.qiniu
            val upyun = v.upyun
            // Any useful value other than 0 or 1 puts Upyun first: useful = 2 tries Upyun and then
            // Qiniu, while useful = 0 behaves like 1.
            var upload: Flowable<ResponseBody> = if (v.useful == 1 || v.useful == 0) {//1 七牛；2又拍
                uploadToQiniu2(qiniu, path, name, bytes, needFallback).onErrorResumeNext(uploadToUpyun(upyun, path, name, bytes, needFallback))
            } else {
                uploadToUpyun(upyun, path, name, bytes, needFallback).onErrorResumeNext(uploadToQiniu2(qiniu, path, name, bytes, needFallback))
            }
            return upload
        }

        /**
         * Error step of the Qiniu leg: every error leaves as an UploadException and is reported to
         * RealTimeLogger plus event 40015 once per attempt.
         */
        internal class QiniuErrorMapper(private val path: String?, private val bytes: ByteArray?) : Function<Throwable, Publisher<out ResponseBody>> {
            override fun apply(e: Throwable): Publisher<out ResponseBody> {
                // Errors that are already wrapped, such as the 120003 from QiniuResultMapper, keep
                // their own code and message.
                if (e is UploadException) {
                    //自身抛出的
                    RealTimeLogger.logRealTime(e.code, e.message)
                    AppLogSender.sendLogNew(40015, "")
                    return Flowable.error(e)
                } else {
                    // Other errors become code 120004 with a user-facing message. A
                    // FileNotFoundException asks the user to retake or re-pick the photo, while
                    // anything else says the upload timed out and should be retried.
                    val uploadException = UploadException("120004", if (e is FileNotFoundException) {
                        "获取图片失败，请重新拍照或选图"
                    } else {
                        "上传超时，请重试"
                    }, e)
                    // The real-time log keeps the original throwable text plus the size from
                    // getImageSize, which is -1 when neither a readable file nor bytes exist.
                    RealTimeLogger.logRealTime(uploadException.code, "$e ImageSize:${getImageSize(path, bytes)}")
                    AppLogSender.sendLogNew(40015, "")
                    return Flowable.error(uploadException)
                }
            }
        }

        /**
         * Qiniu success is judged by a non-empty key in its reply, but the URL emitted is the one
         * from the signature, not anything read from the reply.
         */
        internal class QiniuResultMapper(private val qiniu: SignatureInfoV2.Qiniu, private val needFallback: Boolean) : Function<ResponseBody, Flowable<ResponseBody>> {
            override fun apply(t: ResponseBody): Flowable<ResponseBody> {
                if (!TextUtils.isEmpty(t.key)) {
                    return Flowable.just(ResponseBody.success(qiniu.url))
                } else if (!needFallback) {
                    // With needFallback off, an empty key is accepted as success with an empty
                    // URL, so neither the retry nor the Upyun fallback runs.
                    return Flowable.just(ResponseBody.success(""))
                } else {
                    return Flowable.error(UploadException("120003", "QFail"))
                }
            }
        }

        /**
         * Same rule as QiniuResultMapper, except that Upyun's reply is judged by a non-empty url
         * field and the failure code is 120005.
         */
        internal class UpyunResultMapper(private val upyun: SignatureInfoV2.Upyun, private val needFallback: Boolean) : Function<ResponseBody, Flowable<ResponseBody>> {
            override fun apply(t: ResponseBody): Flowable<ResponseBody> {
                if (!TextUtils.isEmpty(t.url)) {
                    return Flowable.just(ResponseBody.success(upyun.url))
                } else if (!needFallback) {
                    return Flowable.just(ResponseBody.success(""))
                } else {
                    return Flowable.error(UploadException("120005", "YFail"))
                }
            }
        }

        /**
         * Counterpart of QiniuErrorMapper for the Upyun leg, reporting event 40014.
         */
        internal class UpyunErrorMapper(private val path: String?, private val bytes: ByteArray?) : Function<Throwable, Publisher<out ResponseBody>> {
            override fun apply(e: Throwable): Publisher<out ResponseBody> {
                if (e is UploadException) {
                    RealTimeLogger.logRealTime(e.code, e.message)
                    AppLogSender.sendLogNew(40014, "")
                    return Flowable.error(e)
                } else {
                    // Errors that are not yet wrapped get code 120006 and the same two messages as
                    // on the Qiniu side.
                    val uploadException = UploadException("120006", if (e is FileNotFoundException) {
                        "获取图片失败，请重新拍照或选图"
                    } else {
                        "上传超时，请重试"
                    }, e)

                    RealTimeLogger.logRealTime(uploadException.code, "$e ImageSize:${getImageSize(path, bytes)}")
                    AppLogSender.sendLogNew(40014, "")
                    return Flowable.error(uploadException)
                }
            }
        }

        /**
         * scene ：上传场景值
         */
        @SuppressLint("CheckResult")
        private fun uploadRequest(bizType: String?, params: HashMap<String, String>?, filePath: String = "", isPic: Boolean, scene: Int, fileName: String? = "", bytes: ByteArray? = null, isSafeUpload: Boolean = false, extendMap: HashMap<String, Any>? = null): Flowable<ResponseBody> {
            //如果 当前 SDK 未初始化，则初始化SDK
            if (!UploadManager2.isInit()) {
                // The SDK is set up with okHttpClientForSDK here, whereas updateUploadConfig
                // passes okHttpClient.
                val serviceHost = getServiceHost()
                val client = ApiContainer.getInstance().okHttpClientForSDK
                initUploadSdk(serviceHost, client)
            }

            var uploadFlowable: Flowable<ResponseBody>?
            if (filePath.isNotEmpty()) {
                // A non-empty filePath selects the file upload; otherwise bytes are sent. Only a
                // null fileName is replaced by the current time in milliseconds, and an empty name
                // passes through unchanged.
                uploadFlowable = UploadManager2.uploadFileWithUrl(bizType, params, scene, filePath, isPic, isSafeUpload, extendMap, null).flatMap(UploadFileResultMapper)
            } else {
                uploadFlowable = UploadManager2.uploadData(bizType, params, scene, bytes, fileName ?: System.currentTimeMillis().toString(), isPic, false, extendMap, null).flatMap(UploadPicResultMapper)
            }
            return uploadFlowable
        }

        /**
         * Converts the SDK's UploadResponseBody into the app's ResponseBody by copying matching
         * fields into a new instance, so both routes emit the same type.
         */
        object UploadFileResultMapper : Function<UploadResponseBody, Flowable<ResponseBody>> {
            override fun apply(t: UploadResponseBody): Flowable<ResponseBody> {
                val responseBody = ResponseBody()
                ReflectFieldCopier.copyMatchingFields(t, responseBody)
                return Flowable.just(responseBody)
            }
        }

        /**
         * Identical to UploadFileResultMapper; it serves the bytes branch of uploadRequest.
         */
        object UploadPicResultMapper : Function<UploadResponseBody, Flowable<ResponseBody>> {
            override fun apply(t: UploadResponseBody): Flowable<ResponseBody> {
                val responseBody = ResponseBody()
                ReflectFieldCopier.copyMatchingFields(t, responseBody)
                return Flowable.just(responseBody)
            }
        }

        /**
         * Only feeds error logs. An existing 2048-byte file gives 2048, a missing path or a
         * directory gives -1, and an empty path with a 500-byte array gives 500.
         */
        private fun getImageSize(path: String?, bytes: ByteArray?): Long {
            return if (!path.isNullOrEmpty()) {//判断是否为null或empty
                try {
                    val file = File(path)
                    if (file.exists() && file.isFile) {//判断是文件且存在
                        file.length()
                    } else {
                        -1
                    }
                } catch (e: Exception) {
                    -1
                }
            } else {
                //查看内存大小
                bytes?.size?.toLong() ?: -1L
            }
        }

        /**
         * This host is what initUploadSdk passes to the SDK as its app key.
         */
        fun getServiceHost(): String {
            return DadaApi.getUploadHost()
        }

        /** Re-reads the upload settings: the SDK set up again on its host with the app's client. */
        fun updateUploadConfig() = initUploadSdk(getServiceHost(), ApiContainer.getInstance().okHttpClient)

        /**
         * Each call builds a fresh UploadConfig from the current remote setting and hands it to
         * UploadManager2.init. It is reached from the lazy isInit checks and from
         * updateUploadConfig.
         */
        fun initUploadSdk(serviceHost: String, client: OkHttpClient) {
            // The raw JSON string from remote config is handed to setUploadUrl without being
            // parsed here.
            val configJsonStr = RemoteConfig.getString("a_upload_file_too_large_param", "")
            DevUtil.d("UploadLib", "initUploadFileSDK configJsonStr=$configJsonStr")
            val mConfig = UploadConfig().setAppKey(serviceHost).setClient(client)
                    .setSourceType(SourceType.A_DADA)
                    .setUploadUrl(configJsonStr)
                    .setListener(UploadMonitorCallback)
            UploadManager2.init(AppContextHolder.context, mConfig, DevUtil.isDebug())
        }

        object UploadMonitorCallback : MapUploadCallback {
            /**
             * Each successful step is forwarded to AppLogSender under its stepId, with the SDK's
             * log map unchanged.
             */
            override fun onSuccess(stepId: String, logMap: HashMap<String, Any>?) {
                LogUtil.logLong("UploadLib", "UploadMonitorCallback onUploadStep stepId=$stepId,logMap=$logMap")
                AppLogSender.setRealTimeLog(stepId, logMap)
            }

            /**
             * Routes each SDK failure to an app-log event by error code; every code except 110004
             * is sent to RealTimeLogger first.
             */
            override fun onFailure(e: DadaUploadException?) {
                if (e == null) {
                    return
                }
                DevUtil.d("UploadLib", "ErrorMonitorCallback errorCode:${e.code},errorMsg:${e.message},extra:${e.extra}")
                // Code 110004 is reported only as event 1106245 and returns before the real-time
                // log.
                if ("110004" == e.code) {
                    AppLogSender.sendLogNew(1106245, EventParams.of("errorCode", e.code).put("errorMsg", e.message).put("extra", "${e.extra}").params)
                    return
                }

                RealTimeLogger.logRealTime(e.code, e.message, "${e.extra}")
                // Codes are grouped into events. For example, 120004 goes to 40015, the same event
                // the Qiniu error mapper uses, while a code in none of the groups, such as 120001,
                // gets only the real-time log.
                if (listOf("110001", "110002", "110003").contains(e.code)) {
                    AppLogSender.sendLogNew(1106243, EventParams.of("errorCode", e.code).put("errorMsg", e.message).put("extra", "${e.extra}").params)
                } else if (e.code in listOf("120003", "120004")) {
                    AppLogSender.sendLogNew(40015, EventParams.of("errorCode", e.code).put("errorMsg", e.message).put("extra", "${e.extra}").params)
                } else if (e.code in listOf("120009", "120010")) {
                    AppLogSender.sendLogNew(1106324, EventParams.of("errorCode", e.code).put("errorMsg", e.message).put("extra", "${e.extra}").params)
                } else if (e.code in listOf("120007", "120008")) {
                    AppLogSender.sendLogNew(1106246, EventParams.of("errorCode", e.code).put("errorMsg", e.message).put("extra", "${e.extra}").params)
                } else if ("110000" == e.code) {
                    AppLogSender.sendLogNew(1106244, EventParams.of("errorCode", e.code).put("errorMsg", e.message).put("extra", "${e.extra}").params)
                }
            }
        }

        /**
         * Shared second step of the direct route: it turns an ok signature reply into the upload,
         * or any other reply into a 120001 error carrying the server's message.
         */
        internal class SignatureRetryMapper(private val canRetry: Boolean, private val path: String?, private val name: String?, private val bytes: ByteArray?) : Function<ResponseBody, Flowable<ResponseBody>> {
            override fun apply(response: ResponseBody): Flowable<ResponseBody> {
                if (response.isOk) {
                    val v = response.getContentAs(SignatureInfoV2::class.java)
                    // needRetryWhenUploadFailed() false with canRetry true gives needFallback
                    // false, so an empty provider reply resolves as an empty URL; every other
                    // combination makes it an error.
                    val needFallback = v.needRetryWhenUploadFailed() || !canRetry //降级
                    return uploadWithDegrade(v, path, name, bytes, needFallback)
                }
                val exception = UploadException("120001", response.errorMsg)
                RealTimeLogger.logRealTime(exception.code, exception.message)
                return Flowable.error(exception)
            }
        }

        /**
         * UploadException is skipped because it was logged when it was created. Anything else,
         * such as a network failure of the signature request itself, is logged as 120000.
         */
        object UploadErrorLogger : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                if (throwable is UploadException) return
                RealTimeLogger.logRealTime("120000", "$throwable")
            }
        }

        /**
         * 处理上传请求。
         * "需要上传的文件的本地路径, 可使用camera得到的本地路径或者bitmap序列化得到的本地路径",
         */
        @SuppressLint("CheckResult")
        private fun uploadFileWithRetry(path: String = "", canRetry: Boolean, name: String = "", bytes: ByteArray? = null): Flowable<ResponseBody> {
            // The signature is requested by file extension, and because path is passed on, the
            // multipart form uses the file rather than bytes whenever path is non-empty.
            return signFile(path).flatMap(SignatureRetryMapper(canRetry, path, name, bytes)).doOnError(UploadErrorLogger)
        }

        /**
         * The part's name is the file's own name and its type is always image/jpeg, whatever the
         * file holds; the file is read when the request body is written, not here.
         */
        private fun buildFilePart(path: String): MultipartBody.Part {
            val file = File(path)
            val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
            val responseBody = MultipartBody.Part.createFormData("file", file.name, requestBody)
            return responseBody
        }

        private fun buildBytesPart(bytes: ByteArray?, name: String): MultipartBody.Part {
            // A null array is sent as an empty body of length 0 instead of failing.
            val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), bytes ?: ByteArray(0), 0, bytes?.size
                    ?: 0)
            val responseBody = MultipartBody.Part.createFormData("file", name, requestBody)
            return responseBody
        }

        /**
         * The picture signature takes no file details, so the picture route uses it for both path
         * and bytes uploads.
         */
        private fun signPic(): Flowable<ResponseBody> {
            return ApiContainer.getInstance().signClient.getPicSignatureV2()
                    .retryWhen(RetryWithDelay(1, 0))//重试1次,延时0
        }

        /**
         * Only the extension is sent. For /sdcard/DCIM/a.b.jpg, the text after the last slash is
         * a.b.jpg and its last dot-separated piece is jpg; a name with no dot is sent whole.
         */
        private fun signFile(path: String): Flowable<ResponseBody> {
            val beginIndex = path.lastIndexOf("/") + 1
            val pathTemp = path.substring(beginIndex)
            val fileName = pathTemp.split(".").last()
            return ApiContainer.getInstance().signClient.getSignatureV2(fileName)
                    .retryWhen(RetryWithDelay(1, 0))//重试1次,延时0
        }

        @SuppressLint("CheckResult")
        private fun uploadPicWithRetry(path: String = "", canRetry: Boolean, name: String = "", bytes: ByteArray? = null): Flowable<ResponseBody> {
            // Same shape as uploadFileWithRetry, but signed with the picture signature and logged
            // through PicUploadErrorLogger.
            return signPic().flatMap(PicSignatureRetryMapper(canRetry, path, name, bytes)).doOnError(PicUploadErrorLogger)
        }

        /**
         * Same rule as SignatureRetryMapper, applied to picture signatures.
         */
        internal class PicSignatureRetryMapper(private val canRetry: Boolean, private val path: String?, private val name: String?, private val bytes: ByteArray?) : Function<ResponseBody, Flowable<ResponseBody>> {
            override fun apply(response: ResponseBody): Flowable<ResponseBody> {
                if (response.isOk) {
                    val v = response.getContentAs(SignatureInfoV2::class.java)
                    val needFallback = v.needRetryWhenUploadFailed() || !canRetry
                    return uploadWithDegrade(v, path, name, bytes, needFallback)
                }
                val exception = UploadException("120001", response.errorMsg)
                RealTimeLogger.logRealTime(exception.code, exception.message)
                return Flowable.error(exception)
            }
        }

        /**
         * Same filtering as UploadErrorLogger, for the picture route.
         */
        object PicUploadErrorLogger : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                if (throwable is UploadException) return
                RealTimeLogger.logRealTime("120000", "$throwable")
            }
        }

        @SuppressLint("CheckResult")
        private fun uploadAutoVersion(path: String = "", isPic: Boolean, scene: Int, byScene: Boolean, name: String? = "", bytes: ByteArray? = null, isSafeUpload: Boolean = false, extendMap: HashMap<String, Any>? = null): Flowable<ResponseBody> {
            // byScene chooses between the SDK addressed by scene id and the V3 signature followed
            // by a direct provider upload; in the V3 branch, isPic is what SignatureV3RetryMapper
            // receives as canRetry.
            if (byScene) {

                //如果 当前 SDK 未初始化，则初始化SDK
                if (!UploadManager2.isInit()) {
                    val serviceHost = getServiceHost()
                    val client = ApiContainer.getInstance().okHttpClientForSDK
                    initUploadSdk(serviceHost, client)
                }

                var uploadFlowable: Flowable<ResponseBody>?
                if (path.isNotEmpty()) {
                    // The file branch forwards isSafeUpload and extendMap to the SDK; the bytes
                    // branch forwards extendMap but does not use isSafeUpload.
                    uploadFlowable = UploadManager2.uploadFileSceneId(scene, path, isPic, isSafeUpload, extendMap, null).flatMap(FileMonitorResultMapper)
                } else {
                    // Only a null name is replaced by the current time in milliseconds; an empty
                    // one is kept.
                    uploadFlowable = UploadManager2.uploadDataSceneId(scene, bytes, name
                            ?: System.currentTimeMillis().toString(), isPic, false, extendMap, null)
                            .flatMap(PicMonitorResultMapper)
                }
                return uploadFlowable
            } else {
                // The V3 signature is built from path alone, so a bytes-only call still signs with
                // whatever extension and size that path yields.
                return signV3File(path, scene).flatMap(SignatureV3RetryMapper(isPic, path, name, bytes)).doOnError(UploadV3ErrorLogger)
            }
        }

        /**
         * Asks for a V3 signature with the extension, the scene, the Android app name and the file
         * size in KB as computed by FileUtil.
         */
        private fun signV3File(path: String, scene: Int): Flowable<ResponseBody> {
            var fileName = ""
            // Any exception while cutting out the extension is reported as event 1106243 with code
            // 110003, and the request still goes out with fileName left at its initial value.
            try {
                val beginIndex = path.lastIndexOf("/") + 1
                val pathTemp = path.substring(beginIndex)
                val fileNames = pathTemp.split(".")
                if (fileNames.isNotEmpty()) {
                    fileName = fileNames[fileNames.size - 1]
                }
            } catch (e: Exception) {
                AppLogSender.sendLogNew(1106243, EventParams.of("filePath", path).put("errorCode", "110003").put("errorMsg", e.message).put("sceneId", scene).params)
            }
            val fileSize = FileUtil.getFileSizeKb(FileUtil.toFileOrNull(path))
            return ApiContainer.getInstance().signClient.getSignatureV3(fileName, scene, PhoneInfo.APP_NAME_ANDROID_DADA, fileSize)
                    .retryWhen(RetryWithDelay(1, 0))//重试1次,延时0
        }

        /**
         * Same rule as SignatureRetryMapper, applied to V3 signatures; its caller passes isPic as
         * canRetry.
         */
        internal class SignatureV3RetryMapper(private val canRetry: Boolean, private val path: String?, private val name: String?, private val bytes: ByteArray?) : Function<ResponseBody, Flowable<ResponseBody>> {
            override fun apply(response: ResponseBody): Flowable<ResponseBody> {
                if (response.isOk) {
                    val v = response.getContentAs(SignatureInfoV2::class.java)
                    val needFallback = v.needRetryWhenUploadFailed() || !canRetry //降级
                    return uploadWithDegrade(v, path, name, bytes, needFallback)
                }
                val exception = UploadException("120001", response.errorMsg)
                RealTimeLogger.logRealTime(exception.code, exception.message)
                return Flowable.error(exception)
            }
        }

        /**
         * Same filtering as UploadErrorLogger, for the V3 route.
         */
        object UploadV3ErrorLogger : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                if (throwable is UploadException) return
                RealTimeLogger.logRealTime("120000", "$throwable")
            }
        }

        /**
         * Same field copy as UploadFileResultMapper, used for scene-id file uploads.
         */
        object FileMonitorResultMapper : Function<UploadResponseBody, Flowable<ResponseBody>> {
            override fun apply(t: UploadResponseBody): Flowable<ResponseBody> {
                val responseBody = ResponseBody()
                ReflectFieldCopier.copyMatchingFields(t, responseBody)
                return Flowable.just(responseBody)
            }
        }

        /**
         * Same field copy as UploadFileResultMapper, used for scene-id byte uploads.
         */
        object PicMonitorResultMapper : Function<UploadResponseBody, Flowable<ResponseBody>> {
            override fun apply(t: UploadResponseBody): Flowable<ResponseBody> {
                val responseBody = ResponseBody()
                ReflectFieldCopier.copyMatchingFields(t, responseBody)
                return Flowable.just(responseBody)
            }
        }

        //将远程配置交给上传SDK解析
        private fun applyUploadConfig() {
            // Passes the current remote setting to the SDK's parser without calling
            // UploadManager2.init, unlike initUploadSdk.
            val configJsonStr = RemoteConfig.getString("a_upload_file_too_large_param", "")
            UploadManager2.parseConfig(configJsonStr)
        }

        /**
         * Always takes the SDK bytes branch of uploadRequest because the file path is empty; safe
         * upload and the extend map stay at their defaults.
         */
        @JvmStatic
        fun uploadFileLegacy(bizType: String?, params: HashMap<String, String>?, scene: Int, name: String, bytes: ByteArray, isPic: Boolean): Flowable<ResponseBody> {
            return uploadRequest(bizType, params, "", isPic, scene, name, bytes)
        }

        /**
         * The path argument is only used as the upload's name and is never read as a file. A
         * positive scene sends the bytes through the SDK by scene id; otherwise they go through
         * the picture-signature route with canRetry set to isPic.
         */
        @JvmStatic
        fun uploadImageBytes(path: String, bytes: ByteArray, isPic: Boolean, scene: Int): Flowable<ResponseBody> {
            return if (scene > 0) {
                uploadAutoVersion(isPic = isPic, scene = scene, byScene = true, name = "$path", bytes = bytes)
            } else {
                uploadPicWithRetry(canRetry = isPic, name = path, bytes = bytes)
            }
        }

        /**
         * A positive scene uploads the file through the SDK, with a null flag treated as false for
         * safe upload; otherwise the file is signed by extension and uploaded directly.
         */
        @JvmStatic
        fun uploadFileByPath(path: String, isPic: Boolean, scene: Int, flag: Boolean?): Flowable<ResponseBody> {
            return if (scene > 0) {
                uploadAutoVersion(path, isPic, scene, true, isSafeUpload = flag ?: false)
            } else {
                uploadFileWithRetry(path = path, canRetry = isPic)
            }
        }

        @JvmStatic
        fun uploadFileWithSwitch(path: String, isPic: Boolean, scene: Int, flag: Boolean): Flowable<ResponseBody> {
            // The route is chosen by flag, not by scene: false goes to the V3 signature route even
            // for a positive scene, and true goes to the SDK for any scene.
            return uploadAutoVersion(path, isPic, scene, flag)
        }

        /**
         * Equivalent to uploadFileWithOptions with the flag off and no extra params.
         */
        @JvmStatic
        fun uploadFileSimple(path: String, isPic: Boolean, scene: Int): Flowable<ResponseBody> {
            return uploadFileWithOptions(path, isPic, scene, false, null)
        }

        @JvmStatic
        fun uploadFileWithOptions(path: String, isPic: Boolean, scene: Int, flag: Boolean?, params: HashMap<String, Any>?): Flowable<ResponseBody> {
            // A positive scene sends the file to the SDK with params as its extend map; otherwise
            // the picture signature is used, and flag and params are not used.
            return if (scene > 0) {
                uploadAutoVersion(path, isPic, scene, true, isSafeUpload = flag ?: false, extendMap = params)
            } else {
                uploadPicWithRetry(path, isPic)
            }
        }
    }
}
