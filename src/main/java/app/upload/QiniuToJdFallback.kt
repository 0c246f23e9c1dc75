/*
 * Recovers from a failed Qiniu upload by closing QINIU_UPLOAD_END and restarting the same file on
 * the Jd path. The timing call's result is notified so the step is reported. forwardToJd gets the
 * jd part of the signature, held here in the field data, plus the same path, stream, file name,
 * shared map and observer. The error is discarded; the returned Flowable comes from forwardToJd.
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
 * [QiniuToJdFallback]：七牛云服务异常后兜底，转给京东云上传，并记录耗时
 */
class QiniuToJdFallback(
    private val map: HashMap<String, Any>?,
    private val sceneId: Int,
    private val data: SignInfoV3,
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
                    curUploadStep = UploadStep.QINIU_UPLOAD_END
                )
            UploadManager.forwardNotifyStep(
                uploadStep = UploadStep.QINIU_UPLOAD_END,
                uploadParam = uploadParam
            )
        }
        return UploadManager.forwardToJd(
            sceneId,
            data.jd,
            path,
            stream,
            fileName,
            map,
            observer
        )
    }
}
