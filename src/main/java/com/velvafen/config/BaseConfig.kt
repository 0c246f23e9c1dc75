/*
 * Keeps shared configuration state (context, lazily made prefs, an encryption converter, an
 * in-memory LRU cache, api and database) and merges server config results into the database.
 * saveConfigToDB encrypts each incoming name and value and looks it up in a map of stored rows
 * from getListKey. It sorts each entry into add, update or delete batches, refreshing or evicting
 * the memory cache as it goes. getConfigs and getListKey block the calling thread while reading on
 * Dispatchers.IO. encryptConvert is lateinit and must be set before saveConfigToDB runs.
 */
package com.velvafen.config

import android.content.Context
import androidx.collection.ArrayMap
import com.velvafen.config.been.ConfigResult
import com.velvafen.config.callback.ConfigErrorMsg
import com.velvafen.config.data.SharedPrefsManager
import com.velvafen.config.data.db.AppDatabase
import com.velvafen.config.data.db.ConfigDao
import com.velvafen.config.data.net.ConfigApi
import com.velvafen.config.encrypt.EncryptConvert
import com.velvafen.config.scope.NormalScope
import com.velvafen.config.utils.DevLog
import com.velvafen.config.utils.LruCacheUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

abstract class BaseConfig {
    var mContext: Context? = null

    val normalScope: CoroutineScope = NormalScope()

    /**
     * Built once on first access; if mContext is still null at that moment, prefs stays null for
     * the life of this object.
     */
    val prefs: SharedPrefsManager? by lazy {
        mContext?.let {
            SharedPrefsManager.newInstance(it)
        }
    }

    lateinit var app_name: String

    var isDebug: Boolean = false

    lateinit var encryptConvert: EncryptConvert

    var lruCache = LruCacheUtils()

    var api: ConfigApi? = null

    var db: AppDatabase? = null

    var errorMsg: ConfigErrorMsg? = null

    var city_id = "0"

    var timeOut: Long = 1300

    private val FLAG_CLEAR = 1

    private val VERSIONID = "versionId"

    /**
     * Gives null when db is null or findAll returns null, and an empty list when the query throws;
     * runBlocking makes the caller wait for the read.
     */
    fun getConfigs(): List<ConfigResult.ResultBean>? = runBlocking {
        return@runBlocking withContext(Dispatchers.IO) {
            try {
                db?.configDao()?.findAll()
            } catch (e: Exception) {
                return@withContext mutableListOf()
            }
        }
    }


    /**
     * The saved version counts only while rows exist: with stored rows and prefs holding 7 this
     * returns 7, while an empty or unreadable database gives 0 whatever prefs holds.
     */
    fun getVersionId(): Int {
        //获取数据库中数据
        return if (getConfigs().isNullOrEmpty()) {
            0
        } else {
            //sp防止版本号
            prefs?.getInt(VERSIONID, 0) ?: 0
        }
    }

    /**
     * 保存配置到数据库
     * 1.全量时先清空数据库
     * 2.更新版本号
     * 3.新增、更新、删除配置
     */
    suspend fun saveConfigToDB(result: ConfigResult): String {
        try {
            DevLog.e("ConfigSize", result.result?.size.toString())
            val configDao = db?.configDao()
            //先判断是否增量,如果是全量先清空数据库
            // 全量时同时清空Memory
            if (FLAG_CLEAR == result.clearFlag) {
                // Full mode evicts every stored key from memory before deleting all rows, so the
                // map read next is empty and each incoming entry is handled as new.
                getListKey()?.keys?.forEach { key -> key?.let { lruCache.removeMemory(it) } }
                configDao?.deleteAll()
            }

            val map = getListKey()
            val addList = mutableListOf<ConfigResult.ResultBean>()
            val deleteList = mutableListOf<Int>()
            val updateList = mutableListOf<ConfigResult.ResultBean>()
            result.result?.forEach { resultConfig ->
                val key = resultConfig.paramName
                val keyEncrypt = encryptConvert.encryptKey(key)
                // If either encryption returns null, name and value stay as received and the
                // lookup below uses the plain name.
                if (keyEncrypt != null) {
                    val valueEncrypt = encryptConvert.encryptValue(key, resultConfig.paramValue)
                    if (valueEncrypt != null) {
                        resultConfig.paramName = keyEncrypt
                        resultConfig.paramValue = valueEncrypt
                    }
                }
                //对应的数据库key存在 更新
                val resultBean = map?.get(resultConfig.paramName)
                if (resultBean != null) {
                    if (resultConfig.delFlag == 1) {
                        deleteList.add(resultBean.id)
                        lruCache.removeMemory(resultConfig.paramName)
                    } else {
                        // Changing the stored row in place keeps its id for the batched update.
                        resultBean.paramValue = resultConfig.paramValue
                        updateCache(resultBean)
                        updateList.add(resultBean)
                    }
                } else if (resultConfig.delFlag != 1) {
                    // A new key with delFlag 1 is skipped; other new keys are added.
                    updateCache(resultConfig)
                    addList.add(resultConfig)
                }
            }
            // Writes run as adds, then updates, then deletes; an exception in any step returns
            // "fail" and skips the version update.
            if (addList.isNotEmpty()) {
                configDao?.saveAll(addList)
            }
            if (updateList.isNotEmpty()) {
                configDao?.update(updateList)
            }
            if (deleteList.isNotEmpty()) {
                configDao?.deleteByIds(deleteList)
            }
            //更新版本号
            val versionId = prefs?.getInt(VERSIONID, 0)
            // The version only grows: a result with versionId 5 while prefs holds 8 leaves 8.
            if (result.versionId > versionId ?: 0) {
                prefs?.putInt(VERSIONID, result.versionId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return "fail"
        }
        return "ok"
    }

    /**
     * Only refreshes keys already cached with a non-empty value; keys not in memory are not added
     * here.
     */
    private fun updateCache(resultConfig: ConfigResult.ResultBean) {
        if (!lruCache.getFromMemory(resultConfig.paramName).isNullOrEmpty()) {
            lruCache.addToMemory(resultConfig.paramName, resultConfig.paramValue)
        }
    }

    /**
     * Applies one entry by name instead of by id, with the same cache rules as saveConfigToDB.
     */
    suspend fun updateOrDel(
        configDao: ConfigDao?,
        resultConfig: ConfigResult.ResultBean
    ) {
        if (resultConfig.delFlag == 1) {
            configDao?.deleteByName(resultConfig.paramName)
            lruCache.removeMemory(resultConfig.paramName)
        } else {
            configDao?.updateByName(resultConfig.paramName, resultConfig.paramValue)
            updateCache(resultConfig)
        }
    }

    /**
     * Duplicate names keep the last item; a null item is stored under a null key.
     */
    internal fun toMap(list: List<ConfigResult.ResultBean?>): ArrayMap<String?, ConfigResult.ResultBean?> {
        val map = ArrayMap<String?, ConfigResult.ResultBean?>()
        for (item in list) {
            map[item?.paramName] = item
        }
        return map
    }

    /**
     * 加密key
     * 1。获取数据库所有key
     */
    private fun getListKey(): ArrayMap<String?, ConfigResult.ResultBean?>? = runBlocking {
        return@runBlocking withContext(Dispatchers.IO) {
            try {
                val configDao = db?.configDao() ?: return@withContext null
                return@withContext configDao.findAll()?.let { list ->
                    toMap(list)
                }
            } catch (e: Exception) {
                return@withContext ArrayMap()
            }
        }
    }
}
