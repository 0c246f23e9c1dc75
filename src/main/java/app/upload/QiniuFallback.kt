/*
 * Recovers from a failed upload by closing JD_UPLOAD_END, notifying that step and handing the same
 * file to forwardToQiniu with the qiniu part of the signature. Unlike the Jd and Chubao fallbacks
 * it also passes mediaType along with path, stream, file name, shared map and observer. The
 * incoming error is discarded, and the returned stream is whatever forwardToQiniu builds.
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
 * [QiniuFallback]：京东云服务异常后兜底，转给七牛云上传，并记录耗时
 */
class QiniuFallback(
    private val map: HashMap<String, Any>?,
    private val sceneId: Int,
    private val signInfo: SignInfoV3,
    private val path: String?,
    private val stream: ByteArray?,
    private val fileName: String?,
    private val mediaType: String?,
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
        return UploadManager.forwardToQiniu(
            sceneId,
            signInfo.qiniu,
            path,
            stream,
            fileName,
            mediaType,
            map,
            observer
        )
    }
}
