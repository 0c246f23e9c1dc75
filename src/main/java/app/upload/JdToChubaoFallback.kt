/*
 * Recovers from a failed Jd upload by closing JD_UPLOAD_END and restarting the same file on the
 * Chubao path. The timing call's result is notified so the step is still reported. forwardToChuBao
 * then gets the chubaofs part of the signature with the same path, stream, file name, shared map
 * and observer. The original error is discarded; the returned Flowable comes from forwardToChuBao.
 */
package app.upload

import com.velvafen.uploadlib.UploadStep
import com.velvafen.uploadlib.pojo.SignInfoV3
import com.velvafen.uploadlib.pojo.UploadResponseBody

import app.upload.core.DadaUploadObserver

import io.reactivex.Flowable
import io.reactivex.functions.Function

import java.util.HashMap

import org.reactivestreams.Publisher

/**
 * [JdToChubaoFallback]：京东云服务异常后兜底，转给chubaofs上传，并记录耗时
 */
class JdToChubaoFallback(
    private val map: HashMap<String, Any>?,
    private val sceneId: Int,
    private val signInfo: SignInfoV3,
    private val path: String?,
    private val stream: ByteArray?,
    private val fileName: String?,
    private val observer: DadaUploadObserver<UploadResponseBody>?
) : Function<Throwable, Publisher<out UploadResponseBody>> {

    override fun apply(errorT: Throwable): Flowable<UploadResponseBody> {
        map?.let {
            val uploadParam =
                UploadManager.forwardAddTimingParams(
                    uploadParam = it,
                    curUploadStep = UploadStep.JD_UPLOAD_END
                )
            UploadManager.forwardNotifyStep(
                uploadStep = UploadStep.JD_UPLOAD_END,
                uploadParam = uploadParam
            )
        }
        return UploadManager.forwardToChuBao(
            sceneId, signInfo.chubaofs, path, stream, fileName, map, observer
        )
    }
}
