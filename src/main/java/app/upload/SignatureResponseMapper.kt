/*
 * Turns the signature request's response into the actual upload stream. When the response is ok
 * and its content parses as SignInfoV3, it closes SIGNATURE_END with usingOss, notifies that step
 * and hands everything to UploadManager.forwardDispatch, which builds the upload flow. Every other
 * outcome ends the stream with code 110001, carrying the response's errorMsg, or an empty string,
 * and the sceneId. With a map present, SIGNATURE_END is stamped in every branch but notified only
 * when signing info was parsed.
 */
package app.upload

import com.velvafen.uploadlib.UploadStep
import com.velvafen.uploadlib.pojo.SignInfoV3
import com.velvafen.uploadlib.pojo.UploadResponseBody

import app.upload.core.DadaUploadObserver
import app.upload.core.ProgressUploadListener
import app.upload.core.UploadListener

import io.reactivex.Flowable
import io.reactivex.functions.Function

import java.util.HashMap

/**
 * [SignatureResponseMapper]：签名结果映射器，将签名接口返回的结果进行转换，并分发到具体的上传流程
 * @param map 统计参数
 * @param uploadListener 上传结果回调
 * @param stream 文件内容
 */
class SignatureResponseMapper(
    private val map: HashMap<String, Any>?,
    private val uploadListener: UploadListener?,
    private val sceneId: Int,
    private val path: String?,
    private val stream: ByteArray?,
    private val fileName: String?,
    private val mediaType: String?,
    private val isPublicObject: Boolean,
    private val observer: DadaUploadObserver<UploadResponseBody>?
) : Function<UploadResponseBody, Flowable<UploadResponseBody>> {

    override fun apply(t: UploadResponseBody): Flowable<UploadResponseBody> {

        // @1. 签名接口请求成功
        if (t.isOk()) {

            // @1.1 组装签名信息
            val data = t.contentAsObject(SignInfoV3::class.java)

            // @1.2 记录签名请求时长
            if (map != null) {
                // Only parsed data supplies usingOss, so only then is the step notified; a null
                // parse still closes the timing.
                if (data != null) {
                    val uploadParam =
                        UploadManager.forwardAddTimingParams(
                            uploadParam = map,
                            curUploadStep = UploadStep.SIGNATURE_END,
                            usingOss = data.usingOss
                        )
                    UploadManager.forwardNotifyStep(
                        uploadStep = UploadStep.SIGNATURE_END,
                        uploadParam = uploadParam
                    )
                } else {
                    UploadManager.forwardAddTimingParams(
                        uploadParam = map,
                        curUploadStep = UploadStep.SIGNATURE_END
                    )
                }
            }

            // @1.3 根据用户传入的回调方式，选择不同订阅者
            if (data != null) {
                // The observer is forwarded only for a ProgressUploadListener; any other listener,
                // null included, makes forwardDispatch get null. If forwardDispatch returns null,
                // the elvis yields the same 110001 error as a failed signature.
                return when (uploadListener) {
                    is ProgressUploadListener ->
                        UploadManager.forwardDispatch(sceneId, data, path, stream, fileName, mediaType, isPublicObject, map, observer)
                    else -> UploadManager.forwardDispatch(sceneId, data, path, stream, fileName, mediaType, isPublicObject, map, null)
                } ?: Flowable.error(
                    UploadManager.forwardCreateError(
                        errorCode = "110001",
                        errorMessage = t.errorMsg ?: "",
                        errorInfo = "SceneId=$sceneId"
                    )
                )
            } else {
                // An ok response whose content did not parse fails with the same 110001 code as a
                // failed request, so the code alone does not tell them apart.
                return Flowable.error(
                    UploadManager.forwardCreateError(
                        errorCode = "110001",
                        errorMessage = t.errorMsg ?: "",
                        errorInfo = "SceneId=$sceneId"
                    )
                )
            }
        } else {

            // @2 签名接口请求失败
            if (map != null) {
                // Without parsed data there is no usingOss, so the step is stamped but not
                // notified, matching the null-data case above.
                UploadManager.forwardAddTimingParams(
                    uploadParam = map,
                    curUploadStep = UploadStep.SIGNATURE_END
                )
            }
            // @2.1 返回异常，终止流程
            return Flowable.error(
                UploadManager.forwardCreateError(
                    errorCode = "110001",
                    errorMessage = t.errorMsg ?: "",
                    errorInfo = "SceneId=$sceneId"
                )
            )
        }
    }
}
