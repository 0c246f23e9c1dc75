package app.config.api

/**
 * 本地配置源接口
 */
interface LocalConfigSource {
    /**
     * 获取本地保存的配置
     */
    suspend fun loadLocalConfig(): LocalConfigInfo?
    
    /**
     * 保存配置到本地
     */
    suspend fun saveLocalConfig(userId: String, json: String)
    
    /**
     * 本地配置信息
     */
    data class LocalConfigInfo(
        val userId: String,
        val config: String
    )
}
