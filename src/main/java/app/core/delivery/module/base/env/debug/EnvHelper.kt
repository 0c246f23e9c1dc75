package app.core.delivery.module.base.env.debug

import app.util3.SharedPrefs

/**
 * The main environment a debug build runs against, as the environment switches store it under
 * "base_host": 0 online, 1 ndev, 2 qa, -1 a custom host. Nothing stored means online, as the API
 * hosts then fall back to their online hosts. The value is read once and kept until [resetEnv].
 */
object EnvHelper {

    private const val KEY_BASE_HOST = "base_host"
    private const val ENV_ONLINE = 0
    private const val ENV_QA = 2

    @Volatile
    private var env: Int? = null

    private fun currentEnv(): Int =
        env ?: SharedPrefs.getInstance().preferences.getInt(KEY_BASE_HOST, ENV_ONLINE).also { env = it }

    @JvmStatic
    fun isOnline(): Boolean = currentEnv() == ENV_ONLINE

    @JvmStatic
    fun isQa(): Boolean = currentEnv() == ENV_QA

    /** Drops the kept value, so the next check reads what the switch stored. */
    @JvmStatic
    fun resetEnv() {
        env = null
    }
}
