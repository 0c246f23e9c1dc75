package app.upload

import com.velvafen.uploadlib.UploadStep
import com.velvafen.uploadlib.pojo.UploadResponseBody

import java.util.HashMap

import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * [ChubaoTimeoutSubscriber]：chubaofs服务超时发布者，订阅时记录耗时并向下游发送超时错误，直接进入onError
 */
class ChubaoTimeoutSubscriber(
    private val map: HashMap<String, Any>?,
    private val sceneId: Int
) : Publisher<UploadResponseBody> {

    /**
     * Never emits onNext. It records CHUBAO_UPLOAD_END timing, signals onSubscribe with a no-op
     * subscription and then error 120010, so it can stand in for a timed-out stream.
     */
    override fun subscribe(subscriber: Subscriber<in UploadResponseBody>) {
        map?.let {
            UploadManager.forwardAddTimingParams(
                uploadParam = it,
                curUploadStep = UploadStep.CHUBAO_UPLOAD_END
            )
        }
        subscriber.onSubscribe(object : Subscription {
            override fun request(n: Long) {}
            override fun cancel() {}
        })
        // The code 120010 is shared with ChubaoErrorHandler's generic failure, so a timeout is
        // told apart only by its message.
        subscriber.onError(
            UploadManager.forwardCreateError(
                errorCode = "120010",
                errorMessage = "chubaofs上传超时",
                errorInfo = "SceneId=$sceneId"
            )
        )
    }
}
