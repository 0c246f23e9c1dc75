/*
 * Holds log collection and upload settings on top of BaseConfig. The hook interfaces stay null
 * unless assigned; the numeric and key fields carry defaults, such as a periodic upload interval
 * of 30 000 ms.
 */
package com.velvafen.liblog.config

import com.velvafen.liblog.business.collect.AppLogBuilderInterface
import com.velvafen.liblog.business.collect.CustomAutoSendPvInterface
import com.velvafen.liblog.business.upload.LogUploadCallBack
import com.velvafen.liblog.business.upload.RequestBodyBuildInterface
import java.util.UUID

class LogConfig : BaseConfig() {
    var autoSendPvInterface: CustomAutoSendPvInterface? = null
    var logBuilder: AppLogBuilderInterface? = null
    var logUploadCallBack: LogUploadCallBack? = null


    /**
     * 单批次上传数量
     */
    var batchCount: Int = 6

    var maxUpload: Int = 10

    /**
     * 安卓id
     */
    var androidId: String = UUID.randomUUID().toString()

    /**
     * 点击事件id
     */
    var actionIdKey = "clickId"

    /**
     * 点击事件数据
     */
    var actionDataKey = "clickPar"

    /**
     * 周期上传间隔
     */
    var scheduleInterval = 30 * 1000L

    var requestBodyBuild: RequestBodyBuildInterface? = null

}
