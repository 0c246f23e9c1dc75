/*
 * Turns a Qiniu upload response into the stream's result. A response with an empty key becomes an
 * error. Otherwise the upload-end and task-end timings are stamped into the shared map through
 * UploadManager, the task-end step is announced, and the bean's URL is emitted as the success
 * value.
 */
package app.upload

import android.text.TextUtils
import com.velvafen.uploadlib.OSSType
import com.velvafen.uploadlib.UploadStep
import com.velvafen.uploadlib.net.DadaUploadException
import com.velvafen.uploadlib.pojo.QiniuBean
import com.velvafen.uploadlib.pojo.UploadResponseBody
import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.util.HashMap
import org.json.JSONObject

class QiniuSuccessMapper(private val map: HashMap<String, Any>?,
                         private val bean: QiniuBean,
                         private val sceneId: Int) : Function<UploadResponseBody, Flowable<UploadResponseBody>> {
    override fun apply(body: UploadResponseBody): Flowable<UploadResponseBody> {
        // An empty or null key marks a failed upload. The error carries code 120003 with the
        // response's message, its code and the scene id.
        if (TextUtils.isEmpty(body.key)) {
            val bodyJson = JSONObject()
                    .put("errorMsg", body.error)
                    .put("errorCode", body.code)
                    .put("sceneId", sceneId)
            return Flowable.error(DadaUploadException("120003", body.error, bodyJson))
        }
        map?.let {
            UploadManager.forwardAddTimingParams(it, UploadStep.QINIU_UPLOAD_END)
            UploadManager.forwardNotifyStep(
                    UploadStep.TASK_END,
                    UploadManager.forwardAddTimingParams(it, UploadStep.TASK_END, ossType = OSSType.QINIU.value)
            )
        }
        // The success result takes its URL from bean, not from any field of the response body.
        return Flowable.just(UploadResponseBody.success(bean.url))
    }
}
