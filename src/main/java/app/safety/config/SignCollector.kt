package app.safety.config

import app.logging.Logger2
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.DeviceUtils
import com.alibaba.fastjson.JSON
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.pojo.devicefingerprint.AppSignUploadParams
import com.pelbeza.commons.tools.DevUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Emits exactly one item per subscription and never calls onComplete or onError.
 */
object SignCollector : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        // Stays empty when there are no signatures or collection throws. The empty string is still
        // emitted.
        var jsonStr = ""
        try {
            val signs = DeviceUtils.getUserAppSignatures(AppContextHolder.holder.requireContext())
            if (!CollectionUtils.isEmpty(signs)) {
                val params = AppSignUploadParams().apply {
                    this.appSignList = signs
                    this.userId = Transporter.getUserId()
                    this.deviceId = PhoneInfo.uniqueDeviceId
                    this.sendTime = System.currentTimeMillis()
                }
                jsonStr = JSON.toJSONString(params)
            }
        } catch (e: Exception) {
            Logger2.logException("collect_app_sign_error", e)
        }
        
        DevUtil.d("checkAndUploadAllAppsSign", "params=$jsonStr")
        emitter.onNext(jsonStr)
    }
}
