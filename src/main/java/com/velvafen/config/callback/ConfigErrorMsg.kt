/*
 * Callback that receives a method name string and an optional error message.
 */
package com.velvafen.config.callback

interface ConfigErrorMsg {
    fun onErrorMsg(method: String, msg: String?)
}
