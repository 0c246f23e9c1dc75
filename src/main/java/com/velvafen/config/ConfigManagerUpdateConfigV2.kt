package com.velvafen.config

import com.velvafen.config.callback.ConfigCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 拉取单个配置
 *
 * @param name
 * @param callBack
 */
internal suspend fun ConfigManager.updateConfigV2(name: String, callBack: ConfigCallback?) {
    // 网络请求放在IO线程处理
    withContext(Dispatchers.IO) {
        // The fetch and database writes run on IO, off the caller's thread.
        updateConfigV2Body(name, callBack)
    }
}
