package com.velvafen.config

import com.velvafen.config.been.BaseResult
import com.velvafen.config.been.ConfigResult
import com.velvafen.config.callback.ConfigCallback

internal suspend fun ConfigManager.updateConfigV2Body(name: String, callBack: ConfigCallback?) {
    try {
        val result: BaseResult<ConfigResult.ResultBean> =
            api?.getConfigFromNet(name) ?: return
        if (result.status != "ok") {
            callBack?.onFail(result.errorMsg)
            return
        }
        result.content?.apply {
            // Key and value are encrypted in place, so cache and storage hold only encrypted
            // forms.
            paramName = encryptConvert.encryptKey(paramName)
            paramValue = encryptConvert.encryptValue(name, paramValue)
            lruCache.addToMemory(paramName, paramValue)
            saveEncryptConfig(this)
        }
        if (result.content == null) { // 服务端未返回该 key 时，删除本地存储和内存缓存中的记录
            // Deletes by the encrypted key, matching how entries are stored.
            db?.configDao()?.deleteByName(encryptConvert.encryptKey(name))
            lruCache.removeMemory(encryptConvert.encryptKey(name))
        }
        callBack?.onSuccess()
    } catch (e: Exception) {
        callBack?.onFail(e.toString())
    }
}
