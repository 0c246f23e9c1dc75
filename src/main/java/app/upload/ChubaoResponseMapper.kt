/*
 * Maps the Retrofit response of a Chubao upload into a one-item success or a failing stream. On an
 * HTTP success it closes CHUBAO_UPLOAD_END, stamps TASK_END with the CHUBAOJJD oss type and
 * notifies that step. It then emits a success whose URL comes from the ChuBaoBeam passed to the
 * constructor, not from the response body. On a non-2xx response it packs the error body and two
 * request-id headers into JSON and fails with a DadaUploadException of code 120009.
 */
package app.upload

import com.velvafen.uploadlib.OSSType
import com.velvafen.uploadlib.UploadStep
import com.velvafen.uploadlib.net.DadaUploadException
import com.velvafen.uploadlib.pojo.ChuBaoBeam
import com.velvafen.uploadlib.pojo.UploadResponseBody

import io.reactivex.Flowable
import io.reactivex.functions.Function

import java.util.HashMap

import org.json.JSONObject

import retrofit2.Response

/**
 * [ChubaoResponseMapper]：chubaofs服务返回值映射器，拿到响应数据后，进行转换
 * @param map 统计参数
 */
class ChubaoResponseMapper(
    private val map: HashMap<String, Any>?,
    private val data: ChuBaoBeam,
    private val sceneId: Int
) : Function<Response<UploadResponseBody>, Flowable<UploadResponseBody>> {

    override fun apply(t: Response<UploadResponseBody>): Flowable<UploadResponseBody> {
        if (t.isSuccessful) {
            // 上传成功
            map?.let {
                UploadManager.forwardAddTimingParams(
                    uploadParam = it,
                    curUploadStep = UploadStep.CHUBAO_UPLOAD_END
                )
                // The map returned by this call, not the original map, is what the TASK_END
                // notification receives.
                val finalUploadParam = UploadManager.forwardAddTimingParams(
                    uploadParam = it,
                    curUploadStep = UploadStep.TASK_END,
                    ossType = OSSType.CHUBAOJJD.value
                )

                UploadManager.forwardNotifyStep(
                    uploadStep = UploadStep.TASK_END,
                    uploadParam = finalUploadParam
                )
            }
            // @2 返回成功内容
            return Flowable.just(UploadResponseBody.success(data.url))
        } else {

            // 上传失败
            var requestId = ""
            var amzRequestId = ""
            // A missing header, or any exception while reading headers, leaves that id as an empty
            // string, so the error JSON always has both keys.
            try {
                requestId = t.headers().get("X-Request-Id") ?: ""
                amzRequestId = t.headers().get("X-Amz-Request-Id") ?: ""
            } catch (e: Exception) {
            }
            val errorMsg = JSONObject()
                .put("errorBody", t.errorBody()?.string())
                .put("sceneId", sceneId)
                .put("xReqId", requestId)
                .put("xAmzReqId", amzRequestId)

            // @3 返回异常，终止流程
            return Flowable.error(
                DadaUploadException(
                    "120009",
                    t.message(),
                    errorMsg
                )
            )
        }
    }
}
