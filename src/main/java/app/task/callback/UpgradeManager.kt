/*
 * Configures the upgrade SDK and runs version checks. initUpgrade hands the SDK a config that uses
 * UpgradeDialog as the reminder and a channel derived from the device's adcode. checkUpdate asks
 * the SDK for a new version. Unless the check was manual and nothing is new, it pops the reminder
 * with a listener. That listener's onError updates the shared updateState and counts down
 * updatePromptSwitch across checks.
 */
package app.task.callback

import androidx.appcompat.content.res.AppCompatResources
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.weltetia.sdk.jdupgrade.RemindType
import com.weltetia.sdk.jdupgrade.UpgradeType
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import app.upgrade.DownloadListener
import app.upgrade.UpgradeCallback
import app.upgrade.UpgradeConfig
import app.upgrade.UpgradeSdk
import app.util3.AppContextHolder
import app.util3.FileUtil
import app.util3.RemoteConfig

object UpgradeManager {

    /**
     * 0 means nothing is recorded for this check. 1 is set when onError reports p0 true and is
     * kept across later checks. 2 is set after a counted prompt.
     */
    var updateState = 0

    /**
     * Read once when the object is first used, with a default of 30; it only decreases in memory
     * and is never written back.
     */
    var updatePromptSwitch =  RemoteConfig.getInt("a_update_prompt_switch", 30)


    @JvmStatic
    fun checkUpdate(isCheackNotUpdate: Boolean){
        DevUtil.d("JDUpgradeTag_update_check","------star-----")

        // State 1 survives new checks, while 0 or 2 resets to 0 so the next error can be counted
        // again.
        if (app.task.callback.UpgradeManager.updateState != 1){
            app.task.callback.UpgradeManager.updateState =  0
        }

        UpgradeSdk.checkNewVersion(object : UpgradeCallback {
            override fun onResult(checkNewVersionResult: Boolean, msg: String?, method: String?) {
                //检查版本的结果
                if (!checkNewVersionResult&& isCheackNotUpdate){
                    //无需更新的提醒, 只有检查是否更新的时候才提示
                    DDToast.showToast("当前是最新版本!")
                } else {
                    // Reached when a new version exists or on an automatic check with none; a
                    // manual check with nothing new only shows the toast.
                    UpgradeSdk.popUnlimited(object : DownloadListener {
                        override fun onError(p0: Boolean, p1: String?, p2: Throwable?) {
                            DevUtil.d("JDUpgradeTag_update_check", "p0 = $p0, p1 = $p1, p2 = $p2")
                            // Example: with state 0 and the switch at 30, an error with p0 false
                            // sets the switch to 29 and the state to 2. A second such error in the
                            // same check changes nothing because the state is no longer 0.
                            if (p0) {
                                app.task.callback.UpgradeManager.updateState = 1
                            }else{
                                if (0 == app.task.callback.UpgradeManager.updateState){
                                    if (app.task.callback.UpgradeManager.updatePromptSwitch >0){
                                        DevUtil.d("JDUpgradeTag_update_check_updateNum","updateNum = $updatePromptSwitch")
                                        // 剩余提醒次数减一
                                        app.task.callback.UpgradeManager.updatePromptSwitch--
                                        app.task.callback.UpgradeManager.updateState = 2
                                    }
                                }
                            }
                        }

                        override fun onCheckResult(p0: Boolean) {
                            DevUtil.d("update_check", "onDownloadFinish")
                        }

                        override fun onRemind(p0: RemindType?, p1: UpgradeType?) {
                            // 提示界面出现的回调
                            DevUtil.d("update_check", "onShowRemindDialog")
                        }

                        override fun onDownloadStart(p0: Boolean) {
                            // 开始下载的回调
                            DevUtil.d("update_check", "onDownloadStart")
                        }

                        override fun onMessage(p0: String?, p1: String?) {
                            DevUtil.d("JDUpgradeTag_update_check","onMessage = $p0, p1 = $p1")
                            // Message code "9" shows the downloading toast, and only on manual
                            // checks.
                            if ((isCheackNotUpdate) && ("9" == p0)) {
                                DDToast.showToast("新版本正在下载中...")
                            }
                        }

                        override fun onUpgradeNeeded(p0: RemindType?, p1: UpgradeType?) {
                            // 提示界面消失的回调。
                            DevUtil.d("update_check", "onCloseRemindDialog")
                        }
                    })
                }
            }
        })
    }

    /**
     * 初始化更新SDK
     */
    @JvmStatic
    fun initUpgrade() {
        // Auto check and notices are on only in debug builds. Downloads are silent, Wi-Fi only and
        // never auto-installed, with 6-second timeouts and 5 retries.
        val builder = UpgradeConfig.UpgradeConfigBuilder("YOUR_APP_ID",
                "YOUR_APP_SECRET",
                R.drawable.ic_launcher)
                .setAutoCheck(DevUtil.isDebug())
                .setShowNotice(DevUtil.isDebug())
                .setChannel(getCityCode())
                .setTimeoutSeconds(6)
                .setRetryCount(5)
                .setSilentMode(true)
                .setAutoInstall(false)
                .setWifiOnlyDownload(true)
                .setRemindDialogClass(UpgradeDialog::class.java)//弹框样式
                .setBackground(AppCompatResources.getDrawable(AppContextHolder.getContext(), R.drawable.bg_progressbar_app_upgrade))//样式替换
        val config = builder.build()
        // UpgradeInfoProvider is passed so the SDK can read device and app values on demand.
        UpgradeSdk.init(DadaApplication.getInstance(), config, UpgradeInfoProvider())
    }


    /**
     * Reads the asset on every call. Returns the adcode when the asset's comma-separated list
     * contains it, otherwise its first four characters plus 00 for a six-character code, otherwise
     * empty. Example: an unlisted 110105 gives 110100.
     */
    fun getCityCode(): String {
        val cityCodes = FileUtil.readAssetText("gb_citycodes.txt")
        val gbAdcodes: List<String> = cityCodes.split(",").map { it.trim() }
        return if (gbAdcodes.contains(PhoneInfo.adcode)) {
            PhoneInfo.adcode
        } else {
            // 截取前四位并补 00
            if (PhoneInfo.adcode.isNotEmpty() && PhoneInfo.adcode.length == 6) {
                PhoneInfo.adcode.substring(0, 4) + "00"
            } else {
                ""
            }
        }
    }
}
