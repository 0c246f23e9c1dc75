/*
 * Adapts a DadaUploadObserver to the caller's UploadListener. Progress is logged and passed on
 * only when the listener is a ProgressUploadListener. Success delivers finalUploadUrl, or an empty
 * string when the body or URL is null.
 */
package app.upload

import com.velvafen.uploadlib.pojo.UploadResponseBody

import app.upload.core.DadaUploadObserver
import app.upload.core.ProgressUploadListener
import app.upload.core.UploadListener

import k.i.k.file.LogUtil

class FileUploadObserver(private val uploadListener: UploadListener) : DadaUploadObserver<UploadResponseBody>() {

    override fun onProgress(progress: Int) {
        LogUtil.instance.logLong("UploadLib","obtainFileUploadObserver 上传进度=$progress%")
        uploadListener.let { if (it is ProgressUploadListener)  it.onProgress(progress) }

    }

    override fun onDadaSuccess(responseBody: UploadResponseBody?) {
        uploadListener.onSuccess(responseBody?.finalUploadUrl.orEmpty())
    }
}
