/*
 * Filters log messages by level and module against a RecycleConfig and turns each accepted one
 * into a timestamped, possibly AES-encrypted line. assembleData applies both filters, builds the
 * line and returns null when the message is filtered out. update swaps in a new config and
 * recomputes the cached all-modules flag.
 */
package com.velvafen.log.recycle.collect

import android.annotation.SuppressLint
import com.velvafen.log.recycle.Level
import com.velvafen.log.recycle.Module
import com.velvafen.log.recycle.entity.RecycleConfig
import com.velvafen.log.recycle.util.EncryptionUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日志收集(根据等级和模块过滤)
 */
class DataCollect(private var config: RecycleConfig) {

    private fun checkIsAll() {
        isAll = config.module?.contains(Module.ALL.value) == true
    }

    private var isAll = false

    /**
     * Runs after isAll's initializer, so the computed flag replaces the false default.
     */
    init {
        checkIsAll()
    }

    private fun checkLevel(level: Level): Boolean {
        // Passes when the levels match, when the config accepts all levels, or when the message
        // itself is tagged ALL.
        return config.level == level.value
                || config.level == Level.ALL.value
                || level == Level.ALL
    }

    private fun checkModule(moduleName: String): Boolean {
        return isAll || config.module?.contains(moduleName) == true
                || moduleName == Module.ALL.value
    }

    private fun checkNeedCollect(level: Level, moduleName: String): Boolean {
        return checkLevel(level) && checkModule(moduleName)
    }

    @SuppressLint("SimpleDateFormat")
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault())
    private fun formatDate(): String {
        val date = Date()
        return format.format(date)
    }

    fun assembleData(
        level: Level,
        moduleName: String,
        tag: String,
        stringData: String
    ): String? {
        val need = checkNeedCollect(level, moduleName)
        if (need) {
            val data = "${formatDate()} $moduleName $tag $stringData"
            // Falls back to the plain text when encryption returns null, and each record ends with
            // a newline.
            return "${EncryptionUtil.encryptAES(data) ?: data}\n"
        }
        return null
    }

    fun update(config: RecycleConfig) {
        this.config = config
        checkIsAll()
    }

}
