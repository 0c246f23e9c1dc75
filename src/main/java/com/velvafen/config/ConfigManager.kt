package com.velvafen.config

import android.app.Application
import com.velvafen.config.been.ConfigResult
import com.velvafen.config.callback.ConfigCallback
import com.velvafen.config.been.BaseResult
import com.velvafen.config.data.db.AppDatabase
import com.velvafen.config.data.db.ConfigDao
import com.velvafen.config.data.net.ConfigApi
import com.velvafen.config.encrypt.EncryptConvert
import com.velvafen.config.utils.DevLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Interceptor

class ConfigManager : BaseConfig() {

    private var isInit = false

    private var isUseOptimizedMode = false

    /**
     * 全量获取配置
     */
    fun getAllConfig(callBack: ConfigCallback?) {
        normalScope.launch {
            try {
                // A null api, which means init was not called, ends the request silently without
                // invoking either callback.
                val result = api?.updatedConfigs(getVersionId()) ?: return@launch
                if (result.status == "ok" && result.content != null) {
                    // Success needs both status "ok" and a database save that reports "ok"; any
                    // other outcome falls through to onFail with the server's error code and
                    // message.
                    val msg = saveConfigToDB(result.content!!)
                    if ("ok" == msg) {
                        callBack?.onSuccess()
                        return@launch
                    }
                }
                val errorMsg = "errorCode:${result.errorCode}--errorMsg:${result.errorMsg}"
                callBack?.onFail(errorMsg)
            } catch (e: Exception) {
                callBack?.onFail(e.toString())
                return@launch
            }
        }

    }

    /**
     * 预加载配置项至内存中
     */
    fun preLoadConfig(names: List<String>) {
        val encrypts = names.mapNotNull { encryptConvert.encryptKey(it) }
        val list = runBlocking { loadDbEncrypts(encrypts) } ?: return
        // Every requested key is first tagged as default-only; rows found in the database then
        // overwrite that tag with their value, so names absent from the database skip the database
        // lookup on later reads.
        encrypts.forEach { lruCache.addDefaultValueTagToMemory(it) }
        list.forEach {
            val decryptValue = try {
                encryptConvert.decryptValue(it.paramName, it.paramValue)
            } catch (e: Exception) {
                errorMsg?.onErrorMsg("getConfigByDb--decryptValue" + it.paramName, e.message)
                null
            }
            if (decryptValue != null) {
                // The cache holds the still-encrypted value keyed by paramName as stored in the
                // database; reads decrypt it again, so a row whose value fails to decrypt is
                // evicted instead of cached.
                lruCache.addToMemory(it.paramName, it.paramValue)
            } else {
                lruCache.removeMemory(it.paramName)
            }
        }

    }


    /**
     * 保存配置项文本，对外提供，参数名和参数值都不是加密的
     */
    fun saveConfigItem(unEncryptItem: ConfigResult.ResultBean) {
        if (!isInit) {
            DevLog.e("ConfigManager", "saveConfigItem-- config sdk  is not init")
            return
        }
        normalScope.launch {
            val configDao = db?.configDao()
            val encryptName = try {
                encryptConvert.encryptKey(unEncryptItem.paramName)
            } catch (e: Exception) {
                errorMsg?.onErrorMsg("saveConfigItem--" + unEncryptItem.paramName, e.message)
                null
            } ?: return@launch
            val encryptValue = try {
                encryptConvert.encryptValue(unEncryptItem.paramName, unEncryptItem.paramValue)
            } catch (e: Exception) {
                errorMsg?.onErrorMsg("saveConfigItem--" + unEncryptItem.paramName, e.message)
                null
            }
            // The caller's object is modified in place: after this it holds the encrypted name and
            // value. A failed value encryption leaves paramValue null, which is then passed on to
            // saveEncryptConfig.
            unEncryptItem.apply {
                this.paramName = encryptName
                this.paramValue = encryptValue
            }
            withContext(Dispatchers.IO) {
                configDao?.updateItemInDb(encryptName)
            }
            saveEncryptConfig(unEncryptItem)
            if (encryptValue != null) {
                lruCache.addToMemory(encryptName, encryptValue)
            } else {
                lruCache.removeMemory(encryptName)
            }

        }

    }

    /**
     * 保存加密的配置项文本，paramName和paramValue都加密
     */
    suspend fun saveEncryptConfig(encryptItem: ConfigResult.ResultBean) {
        withContext(Dispatchers.IO) {
            // Does nothing when init has not set the database.
            val configDao = db?.configDao() ?: return@withContext
            val findByName = configDao.findByName(encryptItem.paramName)
            // An existing row with the same encrypted name is updated or deleted; otherwise a new
            // row is inserted.
            if (findByName != null) {
                updateOrDel(configDao, encryptItem)
            } else {
                configDao.save(encryptItem)
            }
        }

    }

    fun getConfigByDb(name: String?, defaultValue: String?): String? {
        // Without useOptimizedMode every read goes through getConfigByDbV1, which ignores the
        // default-value tags set by preLoadConfig.
        if (!isUseOptimizedMode) {
            return getConfigByDbV1(name, defaultValue)
        }
        if (!isInit) {
            DevLog.e("ConfigManager", "getConfigByDb-- config sdk  is not init")
            return defaultValue
        }
        val encryptKey = encryptConvert.encryptKey(name)
        // A key tagged by preLoadConfig with no database row returns the caller's default at once,
        // without touching the database.
        if (lruCache.isUseDefaultValueTag(encryptKey)) {
            return defaultValue
        }
        var resultValue: String?
        val memoryValue = lruCache.getFromMemory(encryptKey)
        if (memoryValue != null) {
            // Unlike the database path, a decrypt failure here is not caught and propagates to the
            // caller.
            resultValue = encryptConvert.decryptValue(name, memoryValue)
            if (resultValue != null) {
                return resultValue
            }
        }
        // Blocks the calling thread until the database read finishes, so this method should not be
        // called where blocking is not allowed.
        val encryptValue = runBlocking { getConfigByDbEncryptValue(encryptKey, name) }
        DevLog.e("ConfigManager", "load from db name:${name}")
        if (encryptValue != null) {
            resultValue = try {
                encryptConvert.decryptValue(name, encryptValue)
            } catch (e: Exception) {
                errorMsg?.onErrorMsg("getConfigByDb--decryptValue" + name, e.message)
                null
            }
            if (resultValue != null) {
                lruCache.addToMemory(encryptKey, encryptValue)
                return resultValue
            }
        }
        // On a miss the default is encrypted and cached under the key, so later reads of the same
        // name return it from memory without querying the database again, even with a different
        // default.
        val encryptDefaultValue: String? = try {
            encryptConvert.encryptValue(name, defaultValue)
        } catch (e: Exception) {
            errorMsg?.onErrorMsg("getConfigByDb--encryptValue" + name, e.message)
            null
        }
        if (encryptDefaultValue != null) {
            lruCache.addToMemory(encryptKey, encryptDefaultValue)
        }
        return defaultValue
    }

    fun updateConfig(name: String, callBack: ConfigCallback?) {
        if (!isInit) {
            DevLog.e("ConfigManager", "updateConfig-- config sdk  is not init")
            return
        }
        normalScope.launch {
            doUpdateConfig(name, callBack)
        }
    }

    fun updateConfigV2(name: String, callBack: ConfigCallback?) {
        if (!isInit) {
            DevLog.e("ConfigManager", "updateConfig-- config sdk  is not init")
            return
        }
        normalScope.launch {
            doUpdateConfigV2(name, callBack)
        }
    }

    fun delete(paramName: String) {
        if (!isInit) {
            DevLog.e("ConfigManager", "delete-- config sdk  is not init")
            return
        }
        normalScope.launch {
            deleteFromDb(paramName)
        }
    }

    /**
     * 直接从后台获取配置项
     */
    fun getConfigByNet(name: String, defaultValue: String?): String? {
        // Blocks the calling thread for the whole network request.
        return runBlocking {
            fetchConfigByNet(name, defaultValue)
        }
    }

    /**
     * Must run before the other methods; until then the methods that check isInit log and return,
     * or return the default.
     */
    fun init(
        ctx: Application, interceptor: MutableList<Interceptor>?, apiHost: String,
        convert: EncryptConvert
    ) {
        this.mContext = ctx
        this.encryptConvert = convert
        db = AppDatabase.getInstance(ctx)
        api = ConfigApi.create(interceptor, apiHost)
        isInit = true
    }

    /**
     * 设置应用名
     */
    fun setAppName(app_name: String) {
        this.app_name = app_name
    }

    /**
     * 设置是否是debug模式
     */
    fun isDebug(isDebug: Boolean) {
        this.isDebug = isDebug
    }

    fun setMethodTimeOut(timeOut: Long) {
        this.timeOut = timeOut
    }


    fun setCityId(cityId: String) {
        this.city_id = cityId
    }


    fun useOptimizedMode() {
        isUseOptimizedMode = true
    }


    companion object {
        private const val TAG = "AppConfig"

        @JvmStatic
        val instance: ConfigManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ConfigManager()
        }

    }

    private fun getConfigByDbV1(name: String?, defaultValue: String?): String? {
        if (!isInit) {
            DevLog.e("ConfigManager", "getConfigByDb-- config sdk  is not init")
            return defaultValue
        }
        val encryptKey = encryptConvert.encryptKey(name)
        var resultValue: String?
        val memoryValue = lruCache.getFromMemory(encryptKey)
        if (memoryValue != null) {
            resultValue = encryptConvert.decryptValue(name, memoryValue)
            if (resultValue != null) return resultValue
        }

        val encryptValue = runBlocking { getConfigByDbV1EncryptValue(encryptKey, name) }
        if (encryptValue != null) {
            resultValue = try {
                encryptConvert.decryptValue(name, encryptValue)
            } catch (e: Exception) {
                errorMsg?.onErrorMsg("getConfigByDb--decryptValue" + name, e.message)
                null
            }
            if (resultValue != null) {
                lruCache.addToMemory(encryptKey, encryptValue)
                return resultValue
            }
        }
        val encryptDefaultValue: String? = try {
            encryptConvert.encryptValue(name, defaultValue)
        } catch (e: Exception) {
            errorMsg?.onErrorMsg("getConfigByDb--encryptValue" + name, e.message)

            null
        }
        if (encryptDefaultValue != null) {
            lruCache.addToMemory(encryptKey, encryptDefaultValue)
        }
        return defaultValue
    }

    fun updateConfigByName(name: String, value: String) {
        if (!isInit) {
            DevLog.e("ConfigManager", "updateConfigByName-- config sdk  is not init")
            return
        }
        normalScope.launch {
            try {
                val configDao = db?.configDao()
                val paramName = encryptConvert?.encryptKey(name)
                // Only an existing row is changed; if no row has this name, nothing is saved.
                val itemEntity = configDao?.findByName(paramName)
                val encryptValue = encryptConvert?.encryptValue(name, value)
                itemEntity?.paramName = paramName
                itemEntity?.paramValue = encryptValue
                itemEntity?.let { updateOrDel(configDao, it) }
            } catch (e: Exception) {
                errorMsg?.onErrorMsg("updateConfig--" + name, e.toString())
            }

        }
    }

    private suspend fun loadDbEncrypts(encryptKeys: List<String>) =
        try {
            withTimeout(timeOut) {
                // A timeout or any other exception yields null, the same as a missing db.
                db?.configDao()?.findByNames(encryptKeys)
            }
        } catch (e: Exception) {
            null
        }

    private suspend fun ConfigDao.updateItemInDb(encryptKey: String) {
        // Deletes only when a row with this name exists.
        findByName(encryptKey)?.paramName?.let {
            deleteByName(it)
        }
    }

    private suspend fun getConfigByDbEncryptValue(
        encryptKey: String?,
        name: String?
    ): String? {
        try {
            // Returns null when the lookup exceeds timeOut, no row matches, or db is null.
            return withTimeoutOrNull(timeOut) {
                val dao = db?.configDao()
                val value = dao?.findByName(encryptKey)
                value?.paramValue
            }
        } catch (e: Exception) {
            // Errors are reported and swallowed; the caller gets null.
            errorMsg?.onErrorMsg("getConfigByDb--$name", e.toString())
        }
        return null
    }

    private suspend fun getConfigByDbV1EncryptValue(
        encryptKey: String?,
        name: String?
    ): String? = withContext(Dispatchers.IO) {
        try {
            withTimeoutOrNull(timeOut) {
                val dao = db?.configDao()
                val value = dao?.findByName(encryptKey)
                value?.paramValue
            }
        } catch (e: Exception) {
            // Any failure, timeout included, is reported and yields null.
            errorMsg?.onErrorMsg("getConfigByDb--$name", e.toString())
            null
        }
    }

    private suspend fun doUpdateConfig(name: String, callBack: ConfigCallback?) {
        withContext(Dispatchers.IO) {
            try {
                val result = api?.getConfigFromNet(name)
                if (result == null) {
                    // A null api or null response returns without calling either callback.
                    return@withContext
                }
                if (result.status == "ok") {
                    val beans = result.content
                    beans?.paramName = encryptConvert?.encryptKey(beans?.paramName)
                    beans?.paramValue = encryptConvert?.encryptValue(name, beans?.paramValue)
                    // onSuccess still fires when an "ok" response carries no content.
                    if (beans != null) {
                        lruCache.addToMemory(beans.paramName, beans.paramValue)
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

    /**
     * 拉取单个配置
     *
     * @param name
     * @param callBack
     */
    private suspend fun doUpdateConfigV2(name: String, callBack: ConfigCallback?) {
        // 网络请求放在IO线程处理
        withContext(Dispatchers.IO) {
            // The fetch and database writes run on IO, off the caller's thread.
            updateConfigV2Body(name, callBack)
        }
    }

    private suspend fun updateConfigV2Body(name: String, callBack: ConfigCallback?) {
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

    /**
     * Rows are stored under the encrypted name, so the key is encrypted before lookup; nothing is
     * deleted when db or encryptConvert is null.
     */
    private suspend fun deleteFromDb(paramName: String): Unit =
        withContext(Dispatchers.IO) {
            try {
                val dao = db?.configDao()
                val s = encryptConvert?.encryptKey(paramName)
                if (s != null) {
                    if (dao != null) {
                        dao.deleteByName(s)
                    }
                    lruCache.removeMemory(s)
                }
            } catch (e: Exception) {
                // Failures are reported, not rethrown, so callers never see an exception.
                errorMsg?.onErrorMsg("delete--$paramName", e.toString())
            }
        }

    private suspend fun fetchConfigByNet(name: String, defaultValue: String?) =
        withContext(Dispatchers.IO) {
            return@withContext try {
                // A null api or null response returns null here, which the run block below still
                // replaces with defaultValue.
                val result = api?.getConfigFromNet(name) ?: return@withContext null
                if (result.status == "ok") {
                    val resultBean = result.content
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
}
