package app.upload

import app.upload.core.DadaUploadObserver
import com.velvafen.uploadlib.UploadStep
import com.velvafen.uploadlib.net.DadaUploadException
import com.velvafen.uploadlib.pojo.ChuBaoBeam
import com.velvafen.uploadlib.pojo.JDBean
import com.velvafen.uploadlib.pojo.QiniuBean
import com.velvafen.uploadlib.pojo.SignInfoV3
import com.velvafen.uploadlib.pojo.UploadResponseBody
import io.reactivex.Flowable

/**
 * The steps of UploadManager2 that the fallback, mapper and error-handler classes of this package
 * call back into.
 */
internal object UploadManager {

    fun forwardAddTimingParams(
        uploadParam: HashMap<String, Any>?,
        curUploadStep: UploadStep,
        usingOss: Int? = null,
        ossType: Int? = null
    ): HashMap<String, Any> =
        UploadManager2.addTimingParams(uploadParam ?: HashMap(), curUploadStep, usingOss = usingOss, successOSSType = ossType)

    fun forwardNotifyStep(uploadStep: UploadStep, uploadParam: HashMap<String, Any>) =
        UploadManager2.notifyStep(uploadStep, uploadParam)

    fun forwardCreateError(errorCode: String, errorMessage: String?, errorInfo: Any): DadaUploadException =
        UploadManager2.createError(errorCode, errorMessage, errorInfo)

    fun forwardError(e: DadaUploadException): DadaUploadException = UploadManager2.reportError(e)

    fun forwardDispatch(
        sceneId: Int,
        signInfo: SignInfoV3,
        filePath: String?,
        fileData: ByteArray?,
        key: String?,
        fileName: String?,
        silentFailure: Boolean,
        params: HashMap<String, Any>?,
        observer: DadaUploadObserver<UploadResponseBody>?
    ): Flowable<UploadResponseBody> =
        UploadManager2.dispatchUpload(sceneId, signInfo, filePath, fileData, key, fileName, silentFailure, params, observer)

    fun forwardToQiniu(
        sceneId: Int,
        qiniu: QiniuBean?,
        filePath: String?,
        data: ByteArray?,
        key: String?,
        fileName: String?,
        params: HashMap<String, Any>?,
        observer: DadaUploadObserver<UploadResponseBody>?
    ): Flowable<UploadResponseBody> =
        UploadManager2.uploadToQiniu(sceneId, qiniu, filePath, data, key, fileName, params, observer)

    fun forwardToJd(
        sceneId: Int,
        jd: JDBean?,
        filePath: String?,
        data: ByteArray?,
        fileName: String?,
        params: HashMap<String, Any>?,
        observer: DadaUploadObserver<UploadResponseBody>?
    ): Flowable<UploadResponseBody> =
        UploadManager2.uploadToJd(sceneId, jd, filePath, data, fileName, params, observer)

    fun forwardToChuBao(
        sceneId: Int,
        chubao: ChuBaoBeam?,
        filePath: String?,
        data: ByteArray?,
        fileName: String?,
        params: HashMap<String, Any>?,
        observer: DadaUploadObserver<UploadResponseBody>?
    ): Flowable<UploadResponseBody> =
        UploadManager2.uploadToChuBao(sceneId, chubao, filePath, data, fileName, params, observer)
}
