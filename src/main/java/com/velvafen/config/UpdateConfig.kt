package com.velvafen.config

import com.velvafen.config.been.ConfigResult
import com.velvafen.config.callback.ConfigCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ConfigManager.updateConfig(name: String?, callBack: ConfigCallback?) {
    withContext(Dispatchers.IO) {
        try {
            val result = api?.getConfigFromNet(name)
            if (result == null) {
                // A null api or null response returns without calling either callback.
                return@withContext
            }
            if (result.status == "ok") {
                val beans = result.content as ConfigResult.ResultBean?
                beans?.paramName = encryptConvert?.encryptKey(beans?.paramName)
                beans?.paramValue = encryptConvert?.encryptValue(name, beans?.paramValue)
                // onSuccess still fires when an "ok" response carries no content.
                if (beans != null) {
                    saveEncryptConfig(beans)
                }
                callBack?.onSuccess()
            } else {
                callBack?.onFail(result.errorMsg)
            }
        } catch (e: Exception) {
            // The exception text becomes the failure message.
            callBack?.onFail("$e")
        }
    }
}
