/*
 * Drives log uploading: real-time logs go straight to RealTimeLogSender, while a background
 * HandlerThread runs the scheduled batch upload in a loop. init must run first. It builds one
 * HttpSender shared by all four senders, starts the thread and posts the first run at once. Each
 * run reposts itself with a delay of scheduledInterval plus a backoff kept in increase. The
 * backoff grows after failed runs and is cleared after successful scheduled or real-time sends.
 */
package com.velvafen.liblog.business.upload

import android.os.Handler
import android.os.HandlerThread

import com.alibaba.fastjson.JSONObject
import com.velvafen.liblog.base.entity.db.AppLogEntity
import com.velvafen.liblog.base.log.PrintLog
import com.velvafen.liblog.base.utils.JsonUtil
import com.velvafen.liblog.base.utils.NetworkUtil
import com.velvafen.liblog.business.LogManager
import com.velvafen.liblog.business.upload.send.HttpSender
import com.velvafen.liblog.business.upload.send.RealTimeLogSender
import com.velvafen.liblog.business.upload.send.ScheduleDiagnosisSender
import com.velvafen.liblog.business.upload.send.ScheduleLogSender
import com.velvafen.liblog.business.upload.send.ScheduleSendSuccessRecord
import com.velvafen.liblog.config.LogConfig

internal class UploadController {
    private val handlerThread = HandlerThread("ScheduleSender")
    private lateinit var handler: Handler
    private lateinit var httpSender: HttpSender
    private var scheduleDiagnosisSender: ScheduleDiagnosisSender? = null
    private var realTimeLogSender: RealTimeLogSender? = null
    private var scheduleSendSuccessRecord: ScheduleSendSuccessRecord? = null
    private var scheduleLogSender: ScheduleLogSender? = null
    /**
     * Delay between scheduled runs in milliseconds; init replaces it with
     * logConfig.scheduleInterval.
     */
    private var scheduledInterval: Long = 30_000

    /**
     * Extra delay in ms after failed scheduled runs: 0, then 60,000, doubling up to 600,000.
     */
    private var increase: Long = 0
    /**
     * Set while sendScheduledLog runs; real-time success skips rescheduling while it is true.
     */
    private var runningSchedule = false

    private lateinit var scheduleLogStartTime: ScheduleLogStartTime

    fun init(logConfig: LogConfig, requestBodyBuild: RequestBodyBuildInterface? = null, scheduleLogStartTime: ScheduleLogStartTime) {

        PrintLog.printDebug("UploadController 初始化")
        val url = logConfig.host + logConfig.path
        httpSender = HttpSender(url, logConfig.actionDataKey, requestBodyBuild)


        //实时上报
        realTimeLogSender = RealTimeLogSender(logConfig.batchCount, httpSender, logConfig.logUploadCallBack, object : RealTimeSendResult {
            override fun onSuccess() {
                if (increase > 0 && !runningSchedule) {
                    //实时上报成功后如果长时间还没有定时任务上传日志，则在实时日志没有上传时，定时任务需要上传
                    increase = 0
                    // Replaces the pending backed-off run: with a 120,000 ms backoff and a 30,000
                    // ms interval, the next run moves from 150 s away to 30 s away.
                    handler.removeCallbacks(runnable)
                    handler.postDelayed(runnable, scheduledInterval)
                }
                PrintLog.printDebug("reset increase")

            }
        })
        //定时任务，上报日志
        scheduleLogSender = ScheduleLogSender(logConfig.batchCount, logConfig.maxUpload, logConfig.actionIdKey, logConfig.actionDataKey, httpSender, logConfig.logUploadCallBack)
        //定时发送心跳任务
        scheduleDiagnosisSender = ScheduleDiagnosisSender(logConfig.batchCount, httpSender)

        //发送信息发送的情况
        scheduleSendSuccessRecord = ScheduleSendSuccessRecord(logConfig.batchCount, httpSender)
        scheduledInterval = logConfig.scheduleInterval

        this.scheduleLogStartTime = scheduleLogStartTime

        // The thread must be started before its looper is read for the Handler.
        handlerThread.start()
        handler = Handler(handlerThread.looper)
        handler.post(runnable)
    }

    /**
     * With no network the entity is dropped here; before init the sender is null and nothing
     * happens.
     */
    fun sendRealTimeLog(logEntity: AppLogEntity) {
        if (!checkNetWorkAvailable()) {
            return
        }
        realTimeLogSender?.sendLog(logEntity)
    }

    fun sendRealTimeLog(logEntities: List<AppLogEntity>) {
        if (!checkNetWorkAvailable()) {
            return
        }
        realTimeLogSender?.sendLog(logEntities)
    }

    private fun sendScheduledLog() {
        PrintLog.printDebug { "发送定时任务: ${scheduleLogStartTime.getLogStartTime()}" }
        runningSchedule = true
        try {
            // This early return still reaches finally, so the run is rescheduled and increase
            // stays unchanged.
            if (!checkNetWorkAvailable()) {
                return
            }
            //只有当定时任务全都发送正常，才发送心跳
            if (scheduleLogSender?.startSend(scheduleLogStartTime.getLogStartTime()) != false) {
                scheduleDiagnosisSender?.startSend()
                scheduleSendSuccessRecord?.startSend()
                increase = 0
            } else {
                //一直失败,把时间依次翻倍,最大10分钟
                increase = when (increase) {
                    0L -> {
                        (60_000).toLong()
                    }

                    else -> {
                        (increase * 2).coerceAtMost((600_000).toLong())
                    }
                }

                // Reports the new backoff to LogManager.exceptionHandling, if it is set, under
                // code 1209013.
                val params: MutableMap<String, Any> = JSONObject()
                params["increase"] = increase
                LogManager.exceptionHandling?.run {
                    handle("1209013", JsonUtil.toJsonString(params))
                }
            }
            PrintLog.printError { "increase =  ${increase / 60_000}" }
        } catch (e: Exception) {
            //异常时忽略，仍在finally中重新调度
        } finally {
            // Reached on every path, including early returns and exceptions; interval 30,000 with
            // increase 60,000 waits 90 s.
            handler.postDelayed(runnable, scheduledInterval + increase)
            runningSchedule = false
        }
    }



    private fun checkNetWorkAvailable(): Boolean {
        return NetworkUtil.isNetworkAvailable(LogManager.instance.application)
    }


    private val runnable = object : Runnable {

        override fun run() {
            sendScheduledLog()
        }
    }

    /**
     * Needs init first, because httpSender is lateinit; it sets the builder on the one shared
     * HttpSender.
     */
    fun setRequestBodyBuild(requestBodyBuild: RequestBodyBuildInterface) {
        httpSender.requestBodyBuild = requestBodyBuild
    }

}
