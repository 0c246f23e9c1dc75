/*
 * Callback reporting whether a config operation succeeded, or failed with an optional message.
 */
package com.velvafen.config.callback

interface ConfigCallback {
    fun onSuccess()
    fun onFail(msg:String?)
}
