package app.biometric

import android.content.Context

import com.selroza.risk.biometric.core.BiometricManager

/**
 * Biometric  management class
 */
object BiometricHelper {
    // biometric state 初始化状态
    var state = 1
    // last check time in milliseconds 上次检测时间（毫秒）
    var lastAuthTime: Long = 0
    //biometric enabled | 是否开启活体
    var enabled = false
    //get biometric token | 获取活体token
    fun getToken(context: Context, accountId: String): String {
        return BiometricManager.getInstance().getCacheTokenByBizId(context, "YOUR_BIZ_ID", accountId)
    }

    //start biometric auth if cooldown expired | 内置等待自检的活体检测入口
    fun authenticateIfExpired(context: Context, businessScene: String, accountId: String) {
        if (!enabled) return
        // check interval — 30 minutes 检测间隔，30分钟（毫秒计）
        if (System.currentTimeMillis() - lastAuthTime > 1800000) {
            BiometricManager.getInstance().startBiometricAndSensor(context, businessScene, accountId)
            lastAuthTime = System.currentTimeMillis()
        }
    }

    //start biometric auth immediately | 直接走活体检测入口
    fun authenticate(context: Context, businessScene: String, accountId: String){
        // When disabled, nothing is started and lastAuthTime is left untouched.
        if (!enabled) return
        BiometricManager.getInstance().startBiometricAndSensor(context, businessScene, accountId)
    }

}
