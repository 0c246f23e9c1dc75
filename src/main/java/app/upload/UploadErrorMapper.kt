/*
 * Resumes a failed upload stream with a single error, after stamping the upload end time into the
 * timing map. A DadaUploadException is forwarded to UploadManager and passed on unchanged. Any
 * other throwable is logged and wrapped in a DadaUploadException with code 120004, whose JSON
 * holds the message, scene id and file size, and that wrapped exception is reported through
 * forwardCreateError.
 */
package app.upload

import k.i.k.file.LogUtil
import com.velvafen.uploadlib.UploadStep
import com.velvafen.uploadlib.net.DadaUploadException
import com.velvafen.uploadlib.pojo.UploadResponseBody
import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.io.FileNotFoundException
import java.util.HashMap
import org.json.JSONObject
import org.reactivestreams.Publisher

class UploadErrorMapper(
        private val map: HashMap<String, Any>?,
        private val sceneId: Int,
        private val fileSize: String?
) : Function<Throwable, Publisher<out UploadResponseBody>> {
    override fun apply(t: Throwable): Publisher<out UploadResponseBody> {
        map?.let {
            // The end timing is recorded on both branches, before the throwable's type is checked.
            UploadManager.forwardAddTimingParams(
                    it, UploadStep.QINIU_UPLOAD_END
            )
        }
        return when (t) {
            is DadaUploadException -> {
                UploadManager.forwardError(t)
                Flowable.error(t)
            }
            else -> {
                LogUtil.logMessage("UploadLib", "七牛云上传异常 ${t.stackTraceToString()}")
                var errorBody = t.message
                // A FileNotFoundException gets a fixed user-facing message in the JSON only; the
                // exception's own message stays t.message.
                if (t is FileNotFoundException) errorBody = "获取文件失败，请重新操作"
                val errorJson = JSONObject()
                        .put("errorBody", errorBody)
                        .put("sceneId", sceneId)
                        .put("fileSize", fileSize)
                val exception = DadaUploadException(
                        "120004", t.message, errorJson
                )
                UploadManager.forwardCreateError(
                        exception.code, exception.message,
                        errorJson
                )
                Flowable.error(exception)
            }
        }

    }

}
