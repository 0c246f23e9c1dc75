/*
 * Callback that receives an action id and optional data.
 */
package com.velvafen.liblog.business

/**
 * 异常数据的处理回调
 */
interface ExceptionHandling {
    fun handle(actionId: String, actionData: String?)
}
