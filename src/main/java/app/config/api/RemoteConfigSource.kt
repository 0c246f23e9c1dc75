/*
 * Declares the contract for fetching remote configuration. Both suspend calls report through
 * ConfigResult2, which carries a success flag, an optional Throwable, the user ID and the config
 * JSON text. fetchConfigJson may also return null or throw JSONException.
 */
package app.config.api

import org.json.JSONException

/**
 * 远程配置源接口
 */
interface RemoteConfigSource {
    /**
     * 拉取配置
     *
     * @return 配置结果，包含是否成功、用户ID和配置JSON
     */
    suspend fun fetchConfig(): ConfigResult2

    /**
     * 拉取配置
     *
     * @return 配置结果，包含是否成功、用户ID和配置JSON
     */
    @Throws(JSONException::class)
    suspend fun fetchConfigJson(): ConfigResult2?
    
    /**
     * 拉取配置的返回结果
     */
    data class ConfigResult2(
        /** 请求是否成功 */
        val success: Boolean,
        /** 错误信息(可null) */
        val error: Throwable?,
        /** 用户ID */
        val userId: String,
        /** 配置JSON字符串 */
        val config: String
    ){
        override fun toString(): String {
            return "LocalConfigInfo(isSuccess=$success, error=$error, userId=$userId, config=$config)"
        }
    }

}
