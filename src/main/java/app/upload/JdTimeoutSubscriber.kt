/*
 * A Publisher that fails at once, for use when the Jd upload times out. Each subscription stamps
 * JD_UPLOAD_END on the map if one exists. It then gets the error built by forwardCreateError with
 * code 120008 and the sceneId.
 */
package app.upload

import com.velvafen.uploadlib.UploadStep
import com.velvafen.uploadlib.pojo.UploadResponseBody

import java.util.HashMap

import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * [JdTimeoutSubscriber]：京东云服务超时发布者，订阅时记录耗时并向下游发送超时错误，直接进入onError
 */
class JdTimeoutSubscriber(
    private val map: HashMap<String, Any>?,
    private val sceneId: Int
) : Publisher<UploadResponseBody> {

    /**
     * Emits no items. It records JD_UPLOAD_END, signals onSubscribe with a no-op subscription and
     * then error 120008 to the subscriber.
     */
    override fun subscribe(subscriber: Subscriber<in UploadResponseBody>) {
        map?.let {
            UploadManager.forwardAddTimingParams(
                uploadParam = it,
                curUploadStep = UploadStep.JD_UPLOAD_END
            )
        }
        // Reactive Streams requires onSubscribe before any other signal; onError needs no demand,
        // so request and cancel can ignore their calls.
        subscriber.onSubscribe(object : Subscription {
            override fun request(n: Long) {}
            override fun cancel() {}
        })
        subscriber.onError(
            UploadManager.forwardCreateError(
                errorCode = "120008",
                errorMessage = "京东云上传超时",
                errorInfo = "SceneId=$sceneId"
            )
        )
    }
}
