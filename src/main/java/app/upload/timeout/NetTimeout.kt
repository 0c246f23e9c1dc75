package app.upload.timeout

import java.util.concurrent.TimeUnit

/**
 * Per-call timeouts of an upload service method, applied by TimeoutInterceptor.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class NetTimeout(
    val connectTimeout: Int,
    val readTimeout: Int,
    val writeTimeout: Int,
    val timeUnit: TimeUnit
)
