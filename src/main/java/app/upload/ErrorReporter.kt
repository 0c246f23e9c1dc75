/*
 * Reports errors that are not DadaUploadException under code 120000, with the throwable's message
 * as errorMessage and its cause's message plus sceneId as JSON.
 */
package app.upload

import com.velvafen.uploadlib.net.DadaUploadException

import io.reactivex.functions.Consumer

import org.json.JSONObject

/**
 * [ErrorReporter]：错误上报器，上传发生非DadaUploadException异常时上报
 */
class ErrorReporter(private val sceneId: Int) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        if (t is DadaUploadException) {
            return
        }
        // With a null cause, JSONObject.put with a null value leaves the errorMsg key out of the
        // JSON.
        val errorMsg = JSONObject()
            .put("errorMsg", t.cause?.message)
            .put("sceneId", sceneId)
        UploadManager.forwardCreateError(
            errorCode = "120000",
            errorMessage = t.message,
            errorInfo = errorMsg
        )
    }
}
