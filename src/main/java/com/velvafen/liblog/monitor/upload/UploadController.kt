/*
 * Holds the MonitorSender used for on-demand posts and runs a repeating loop that calls
 * MonitorScheduleSender.startSend on its own HandlerThread. init must run before postAsync or
 * postSync, since both sender fields are lateinit and throw if read first. The loop reposts itself
 * from a finally block, so a failed round does not stop later rounds.
 */
package com.velvafen.liblog.monitor.upload

import android.os.Handler
import android.os.HandlerThread
import com.alibaba.fastjson.JSONObject
import com.velvafen.liblog.base.http.DaDaResponseBody
import com.velvafen.liblog.base.log.PrintLog
import com.velvafen.liblog.config.MonitorConfig
import com.velvafen.liblog.monitor.MonitorManager

/**
 * Des : 监控日志数据发送控制器
 */
internal class UploadController {
    private val handlerThread = HandlerThread("MonitorSchedule")
    private lateinit var monitorSender : MonitorSender
    private lateinit var monitorScheduleSender : MonitorScheduleSender
    private var handler : Handler? = null
    private var scheduleHasInit = false
    /**
     * Default of 60000 ms, replaced by the config value in init.
     */
    private var scheduledInterval = 60 * 1000L
    private val runnable = object : Runnable{
        override fun run() {
            scheduleUpload()
        }
    }

    private fun scheduleUpload() {
        try {
            monitorScheduleSender.startSend()
        } catch (e: Exception) {
            PrintLog.printError{ "定时发送接口监控失败: ${e.message}" }
        } finally {
            // Reposted even after an exception, so one bad round never ends the loop.
            handler?.postDelayed(runnable, scheduledInterval)
        }
    }

    private fun start(flag: Boolean) {
        if (flag) {
            // A HandlerThread can be started only once, so later starts reuse the same thread and
            // handler.
            if(!scheduleHasInit) {
                handlerThread.start()
                handler = Handler(handlerThread.looper)
                scheduleHasInit = true
            }
            // Removing first means a repeated init restarts the loop instead of running two loops.
            handler?.removeCallbacks(runnable)
            handler?.post(runnable)
        } else if (scheduleHasInit) {
            // Stopping only removes the pending run; the thread stays alive for a later restart.
            handler?.removeCallbacks(runnable)
        }
    }

    fun init(monitorConfig: MonitorConfig, responseDataHandler: MonitorManager.ResponseDataHandler) {
        // host and path are joined with no separator added.
        val url = monitorConfig.host + monitorConfig.path
        scheduledInterval = monitorConfig.scheduledInterval
        monitorSender = MonitorSender(url)
        monitorScheduleSender = MonitorScheduleSender(responseDataHandler)
        start(monitorConfig.start)
    }

    fun postAsync(monitorType: String, data: JSONObject, callback: MonitorHttpCallback?) {
        monitorSender.postAsync(monitorType, data, callback)
    }

    fun postSync(monitorType: String, data: JSONObject): DaDaResponseBody? {
        return monitorSender.postSync(monitorType, data)
    }
}
