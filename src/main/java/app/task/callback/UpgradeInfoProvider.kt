/*
 * Supplies the upgrade SDK with app and device values through the UpgradeInfo interface. Each
 * getter reads live from BaseInfo, PhoneInfo, Build or Transporter on every call.
 */
package app.task.callback

import android.os.Build
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.weltetia.sdk.baseinfo.BaseInfo
import com.pelbeza.commons.pojo.PhoneInfo
import app.upgrade.UpgradeInfo

/**
 * 更新的 app的信息提供者
 */
class UpgradeInfoProvider : UpgradeInfo {
    override fun getUpdateUrl() =BaseInfo.getNetworkType()

    override fun getPackageName() =PhoneInfo.uniqueDeviceId

    override fun getAppName() =BaseInfo.getDeviceSuppportedABIs().joinToString(",")

    override fun getSdkVersion() =Build.VERSION.SDK_INT

    /**
     * Reads the current Transporter's id at call time and returns it as text.
     */
    override fun getAppKey() =Transporter.get().id.toString()

    override fun getChannelCode() =BaseInfo.getAppPackageName()

    override fun getAppVersionName() =PhoneInfo.versionName

    override fun getAppIdentifier() = PhoneInfo.channel

    override fun  getAppVersionCode() = PhoneInfo.versionCode.toString()
}
