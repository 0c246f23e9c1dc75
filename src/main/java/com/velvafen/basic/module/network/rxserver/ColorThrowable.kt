package com.velvafen.basic.module.network.rxserver

import com.velvafen.basic.module.pojo.network.ApiResponse

/**
 * 和谐网关调用中的异常
 *
 * @param code 错误码
 * @param echo 回传信息
 * @param apiResponse 接口返回
 */
class ColorThrowable(
	val code: String? = null,
	val echo: String? = null,
	val apiResponse: ApiResponse<*>? = null
): Throwable()
