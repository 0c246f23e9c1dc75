/*
 * Base subscriber for upload streams. It separates business errors, carried by
 * DadaUploadThrowable, from other failures, and turns byte counts into percent progress for
 * subclasses.
 */
package app.upload.core

import com.velvafen.uploadlib.net.rx.DadaUploadThrowable
import com.velvafen.uploadlib.pojo.UploadApiResponse
import io.reactivex.subscribers.DisposableSubscriber

abstract class DadaUploadObserver<T> : DisposableSubscriber<T>() {
    abstract fun onDadaSuccess(t: T?)
    abstract fun onProgress(percent: Int)
    open fun onApiError(apiResponse: UploadApiResponse<*>?) {}
    open fun onDadaError(e: Throwable?) {}

    fun updateProgress(current: Long, total: Long) {
        // total must be non-zero; 512 of 2048 bytes gives 512*100/2048 = 25.
        onProgress((current * 100 / total).toInt())
    }

    override fun onNext(t: T) {
        // Exceptions thrown by onDadaSuccess are printed and swallowed, so they never reach
        // onError.
        try {
            onDadaSuccess(t)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun onError(e: Throwable) {
        //接口调用成功，业务错误
        if (isDadaError(e)) {
            val dadaUploadError: DadaUploadThrowable = e as DadaUploadThrowable
            onApiError(dadaUploadError.apiResponse)
        } else {
            //接口调用失败
            onDadaError(e)
        }
    }

    override fun onComplete() {
        //业务成功 并且 接口调用成功
    }

    companion object ErrorChecker {

        fun isDadaError(e: Throwable?): Boolean {
            return e is DadaUploadThrowable
        }
    }
}
