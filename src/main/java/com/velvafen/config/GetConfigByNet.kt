package com.velvafen.config

import com.velvafen.config.been.ConfigResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ConfigManager.getConfigByNet(name: String, defaultValue: String?) =
    withContext(Dispatchers.IO) {
        return@withContext try {
            // A null api or null response returns null here, which the run block below still
            // replaces with defaultValue.
            val result = api?.getConfigFromNet(name) ?: return@withContext null
            if (result.status == "ok") {
                val resultBean = result.content as ConfigResult.ResultBean?
                resultBean?.paramValue
            } else {
                defaultValue
            }
        } catch (e: Exception) {
            errorMsg?.onErrorMsg("getConfigByNet--${name}", e.toString())
            // Any exception is reported through errorMsg and turned into the default, so callers
            // never see a network failure.
            defaultValue
        }
    }.run {
        // An empty paramValue from an "ok" response also falls back to defaultValue.
        if (isNullOrEmpty()) {
            defaultValue
        } else {
            this
        }
    }
