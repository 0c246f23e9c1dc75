/*
 * A Publisher that fails at once, for use when the Qiniu upload times out. Each subscription
 * stamps QINIU_UPLOAD_END on the map if present. It then delivers the error built by
 * forwardCreateError with code 120004 and the sceneId.
 */
package app.upload

import com.velvafen.uploadlib.UploadStep
import com.velvafen.uploadlib.pojo.UploadResponseBody

import java.util.HashMap

import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * [QiniuTimeoutSubscriber]：七牛云服务超时发布者，订阅时记录耗时并向下游发送超时错误，直接进入onError
 */
class QiniuTimeoutSubscriber(
    private val map: HashMap<String, Any>?,
    private val sceneId: Int
) : Publisher<UploadResponseBody> {

    /**
     * Records QINIU_UPLOAD_END, signals onSubscribe with a no-op subscription, then errors with
     * 120004 without emitting any item.
     */
    override fun subscribe(subscriber: Subscriber<in UploadResponseBody>) {
        map?.let {
            UploadManager.forwardAddTimingParams(
                uploadParam = it,
                curUploadStep = UploadStep.QINIU_UPLOAD_END
            )
        }
        // onSubscribe must precede onError under Reactive Streams; since only an error follows,
        // the subscription ignores request and cancel.
        subscriber.onSubscribe(object : Subscription {
            override fun request(n: Long) {}
            override fun cancel() {}
        })
        subscriber.onError(
            UploadManager.forwardCreateError(
                errorCode = "120004",
                errorMessage = "七牛云上传超时",
                errorInfo = "SceneId=$sceneId"
            )
        )
    }
}
