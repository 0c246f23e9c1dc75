/*
 * Swallows any error by emitting one success whose content is an empty string, so downstream sees
 * a finished upload instead of a failure.
 */
package app.upload

import com.velvafen.uploadlib.pojo.UploadResponseBody

import io.reactivex.Flowable
import io.reactivex.functions.Function

import org.reactivestreams.Publisher

/**
 * [EmptyResponseFallback]：异常回退处理器，出现异常时直接返回内容为空的成功结果
 */
object EmptyResponseFallback : Function<Throwable, Publisher<out UploadResponseBody>> {

    override fun apply(t: Throwable): Flowable<UploadResponseBody> {
        return Flowable.just(UploadResponseBody.success(""))
    }
}
