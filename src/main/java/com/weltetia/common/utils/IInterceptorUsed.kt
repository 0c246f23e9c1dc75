/*
 * Decides, per OkHttp request, whether a wrapped interceptor should run.
 */
package com.weltetia.common.utils

import okhttp3.Request

/**
 * 是否启用拦截策略
 */
interface IInterceptorUsed {
    fun isUsed(request: Request): Boolean
}
