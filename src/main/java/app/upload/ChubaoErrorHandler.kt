/*
 * Turns any failure of the Chubao upload stream into a terminal DadaUploadException after closing
 * CHUBAO_UPLOAD_END on the statistics map. An error that is already a DadaUploadException goes to
 * UploadManager.forwardError and is re-emitted unchanged. Any other throwable is logged, wrapped
 * with code 120010 and a JSON errorInfo of message, sceneId and fileSize, reported through
 * forwardCreateError, then emitted. The returned Flowable always ends in error, so the stream
 * stops here instead of falling back.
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
 * [ChubaoErrorHandler]：chubaofs服务异常处理器，出现异常后，开始回退
 */
class ChubaoErrorHandler(
    private val map: HashMap<String, Any>?,
    private val sceneId: Int,
    private val fileSize: String
) : Function<Throwable, Publisher<out UploadResponseBody>> {

    override fun apply(errorT: Throwable): Flowable<UploadResponseBody> {
        // The timing is stamped before branching so both error kinds close the Chubao step; a null
        // map only skips statistics.
        map?.let {
            UploadManager.forwardAddTimingParams(
                uploadParam = it,
                curUploadStep = UploadStep.CHUBAO_UPLOAD_END
            )
        }

        return when (errorT) {
            is DadaUploadException -> {
                UploadManager.forwardError(errorT)
                Flowable.error(errorT)
            }
            else -> {
                // The logged text carries the full stack trace of the error.
                LogUtil.instance.logLong("UploadLib", "chubaofs上传异常 ${errorT.stackTraceToString()}")
                val err = errorT.let {
                    val errorMsg = when (it) {
                        is FileNotFoundException -> "获取文件失败，请重新操作"
                        else -> it.message
                    }
                    val errorInfo = JSONObject()
                        .put("errorBody", errorMsg)
                        .put("sceneId", sceneId)
                        .put("fileSize", fileSize)
                    // The wrapper's message is the original throwable's message, which may be
                    // null; the retry text for a missing file appears only in errorInfo.
                    val exception = DadaUploadException(
                        "120010",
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
