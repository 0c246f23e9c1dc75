/*
 * Maps the Retrofit response of a Jd upload into a one-item success or a failing stream. On an
 * HTTP success it closes JD_UPLOAD_END, stamps TASK_END with the JD oss type, notifies that step
 * and emits a success whose URL comes from the JDBean given at construction. On a non-2xx response
 * it fails with a DadaUploadException of code 120007 carrying the error body, sceneId and request
 * id.
 */
package app.upload

import com.velvafen.uploadlib.OSSType
import com.velvafen.uploadlib.UploadStep
import com.velvafen.uploadlib.net.DadaUploadException
import com.velvafen.uploadlib.pojo.JDBean
import com.velvafen.uploadlib.pojo.UploadResponseBody

import io.reactivex.Flowable
import io.reactivex.functions.Function

import java.util.HashMap

import org.json.JSONObject

import retrofit2.Response

/**
 * [JdResponseMapper]：京东云服务返回值映射器，拿到响应数据后，进行转换
 * @param map 统计参数
 */
class JdResponseMapper(
    private val map: HashMap<String, Any>?,
    private val data: JDBean,
    private val sceneId: Int
) : Function<Response<UploadResponseBody>, Flowable<UploadResponseBody>> {

    override fun apply(t: Response<UploadResponseBody>): Flowable<UploadResponseBody> {
        if (t.isSuccessful) {
            // 上传成功
            map?.let {
                UploadManager.forwardAddTimingParams(
                    uploadParam = it,
                    curUploadStep = UploadStep.JD_UPLOAD_END
                )
                // The TASK_END notification receives the map returned by this call, not the
                // original map.
                val finalUploadParam = UploadManager.forwardAddTimingParams(
                    uploadParam = it,
                    curUploadStep = UploadStep.TASK_END,
                    ossType = OSSType.JD.value
                )
                UploadManager.forwardNotifyStep(
                    uploadStep = UploadStep.TASK_END,
                    uploadParam = finalUploadParam
                )
            }
            return Flowable.just(UploadResponseBody.success(data.url))
        } else {
            // 上传失败
            val requestId = t.headers().get("x-req-id")
            val errorMsg = JSONObject()
                .put("errorBody", t.errorBody()?.string())
                .put("sceneId", sceneId)
                .put("x-req-id", requestId)
            // 返回异常，终止流程
            return Flowable.error(
                DadaUploadException(
                    "120007",
                    t.message(),
                    errorMsg
                )
            )
        }
    }
}
