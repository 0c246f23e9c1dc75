/*
 * Last-resort error handler: stamps TASK_END on the map with ossType 0, notifies that step, then
 * re-emits the same throwable, so the stream still fails after reporting.
 */
package app.upload

import com.velvafen.uploadlib.UploadStep
import com.velvafen.uploadlib.pojo.UploadResponseBody

import io.reactivex.Flowable
import io.reactivex.functions.Function

import java.util.HashMap

import org.reactivestreams.Publisher

/**
 * [TaskEndErrorHandler]：兜底异常，最后收到异常时，发送TASK_END步骤
 */
class TaskEndErrorHandler(
    private val map: HashMap<String, Any>?
) : Function<Throwable, Publisher<out UploadResponseBody>> {

    override fun apply(t: Throwable): Flowable<UploadResponseBody> {
        // The map is passed even when null, unlike the other handlers, so forwardAddTimingParams
        // must accept a null uploadParam.
        val uploadParam =
            UploadManager.forwardAddTimingParams(
                uploadParam = map,
                curUploadStep = UploadStep.TASK_END,
                ossType = 0
            )
        UploadManager.forwardNotifyStep(
            uploadStep = UploadStep.TASK_END,
            uploadParam = uploadParam
        )
        return Flowable.error(t)
    }
}
