/*
 * Turns any failure of the Jd upload stream into a terminal DadaUploadException after closing
 * JD_UPLOAD_END on the statistics map. An existing DadaUploadException is sent to
 * UploadManager.forwardError and re-emitted as is. Any other throwable is logged, wrapped with
 * code 120008 and JSON errorInfo of message, sceneId and fileSize, reported through
 * forwardCreateError, then emitted. No branch recovers: the result always ends in error.
 */
package app.upload

import com.velvafen.uploadlib.UploadStep
import com.velvafen.uploadlib.net.DadaUploadException
import com.velvafen.uploadlib.pojo.UploadResponseBody

import io.reactivex.Flowable
import io.reactivex.functions.Function

import java.io.FileNotFoundException
import java.util.HashMap

import k.i.k.file.LogUtil

import org.json.JSONObject

import org.reactivestreams.Publisher

/**
 * [JdErrorHandler]：京东云服务异常处理器，出现异常后，开始回退
 */
class JdErrorHandler(
    private val map: HashMap<String, Any>?,
    private val sceneId: Int,
    private val fileSize: String
) : Function<Throwable, Publisher<out UploadResponseBody>> {

    override fun apply(errorT: Throwable): Flowable<UploadResponseBody> {
        // Stamped before branching so both kinds of error close the Jd step; a null map skips only
        // statistics.
        map?.let {
            UploadManager.forwardAddTimingParams(
                uploadParam = it,
                curUploadStep = UploadStep.JD_UPLOAD_END
            )
        }

        return when (errorT) {
            is DadaUploadException -> {
                UploadManager.forwardError(errorT)
                Flowable.error(errorT)
            }
            else -> {
                // The logged text carries the full stack trace of the error.
                // FileNotFoundException gets a user-facing retry message in errorInfo.
                LogUtil.instance.logLong("UploadLib", "京东云上传异常 ${errorT.stackTraceToString()}")
                val err = errorT.let {
                    val errorMsg = when (it) {
                        is FileNotFoundException -> "获取文件失败，请重新操作"
                        else -> it.message
                    }
                    val errorInfo = JSONObject()
                        .put("errorBody", errorMsg)
                        .put("sceneId", sceneId)
                        .put("fileSize", fileSize)
                    // The exception message is the original throwable's message, possibly null,
                    // not the retry text placed in errorInfo.
                    val exception = DadaUploadException(
                        "120008",
                        it.message,
                        errorInfo
                    )
                    UploadManager.forwardCreateError(
                        errorCode = exception.code,
                        errorMessage = exception.message,
                        errorInfo = errorInfo
                    )
                    exception
                }
                Flowable.error(err)
            }
        }
    }
}
