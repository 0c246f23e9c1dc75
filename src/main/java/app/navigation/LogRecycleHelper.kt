/*
 * Starts log recycling from a remotely configured RecycleConfig and uploads the recycled log
 * files. initLogRecycle parses the config and then gives the manager the current user and device
 * details from buildUserInfo, together with a LogUploader. When the manager asks for an upload,
 * LogUploader sends the file, reports its URL and removes the local copy.
 */
package app.navigation

import android.app.Application
import app.common.permission.ImageUploader2
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.log.recycle.LogRecycleManager
import com.velvafen.log.recycle.entity.RecycleConfig
import com.velvafen.log.recycle.entity.UserInfo
import com.velvafen.log.recycle.interfaces.FileUpload
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.weltetia.sdk.baseinfo.BaseInfo
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import java.io.File

object LogRecycleHelper {

    /**
     * Each field is read at the moment of the call.
     */
    fun buildUserInfo(): UserInfo = UserInfo().apply {
        userId = Transporter.getUserId().toString()
        deviceId = PhoneInfo.uniqueDeviceId
        model = PhoneInfo.model
        appVersion = BaseInfo.getAppVersionName()
        osVersion = BaseInfo.getAndroidVersion()
        net = BaseInfo.getNetworkType()
    }

    fun initLogRecycle(application: Application) {
        // The manager is set up only when parseObject returns a config; otherwise initialisation
        // is skipped.
        JsonUtil2.parseObject(
            RemoteConfig.get(
                "a_open_upload_log_recycle"
            ), RecycleConfig::class.java
        )?.let { recycleConfig ->
            LogRecycleManager.instance.init(application, recycleConfig, buildUserInfo(), LogUploader())
        }
    }

    class LogUploader : FileUpload {
        override fun onUpload(path: String) {
            // The empty subscribe callbacks leave all handling to doOnNext and doOnError.
            ImageUploader2.uploadFileSimple(path, false, 69)
                .doOnNext { body ->
                    DevUtil.d(
                        "LogRecycleTag",
                        "onUpload success: isOk = ${body?.isOk} url = ${body?.finalUploadUrl}, path = $path"
                    )
                    // Once the uploaded URL has been reported, the local log file is removed
                    if (body.isOk && !body.finalUploadUrl.isNullOrEmpty()) {
                        AppLogSender.setRealTimeLog(
                            "1202065",
                            EventParams.factory.empty().put("url", body.finalUploadUrl).params
                        )
                        val file = File(path)
                        // The string template is evaluated left to right, so the file's length is
                        // read before delete() runs. The deletion happens only as part of this log
                        // call.
                        DevUtil.d("LogRecycleTag", "after setRealTimeLog, file.length() = ${file.length()} delete = ${file.delete()}")
                    }
                }
                ?.doOnError { e ->
                    DevUtil.d("LogRecycleTag", "onUpload failed: path = $path, error = ${e.message}")
                }
                ?.subscribe({ }, { })
        }
    }
}
