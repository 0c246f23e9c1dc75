/*
 * Checks that the push-order switch flag held by Transporter matches what the page shows and
 * whether push tasks still arrive while it is closed, sending status and error events through two
 * replaceable sender functions. Opening or closing push sets the Transporter flag and returns a
 * WorkStatusMonitor wrapped in a dynamic proxy that logs each call before forwarding it. The
 * monitor's timeout and error callbacks log, and unless a config switch turns this off, they
 * schedule the caller's refresh on the main looper. setDelay keeps three fields that hold back a
 * closed-state error until it has lasted past one second, then report it once per episode.
 */
package com.velvafen.mobile.delivery.common.managers

import android.os.Handler
import android.os.Looper
import app.config.ConfigKeys
import app.launch.WorkStatusBridge
import app.launch.WorkStatusMonitor
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.pelbeza.commons.tools.DevUtil
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 *  监控接单推送状态与页面显示、推送任务是否一致
 */
class WorkStatusMonitorManager : WorkStatusBridge {

    // 首次出现异常的时间
    private var firstWarningTime : Long? = null

    // 是否已提交异常日志
    private var warningReported : Boolean = false

    // 是否发生过异常
    private var warningRaised : Boolean = false

    /**
     * runCatching swallows any failure from building or sending the log, so a logging problem
     * cannot reach the caller.
     */
    override fun trackEvent(key: String, message: String) {
        kotlin.runCatching {
           logStatus(key,message)
        }
    }

    override fun openPushStatusMonitor(optimizeInvoker: Runnable): IWorkStatusMonitor {
        return updateWorkStatusMonitor({
            val transporter: Transporter = Transporter.get()
            transporter.setIs_open_push(1)
        }, optimizeInvoker, "openPush")
    }

    /**
     * A mismatch between the page's switch and Transporter.isOpenPush gives one error event per
     * call. An exception thrown by pageShow is swallowed.
     */
    override fun setSwitchCheck(pageShow: () -> Boolean) {
        runCatching {
            val pageShowState = pageShow.invoke()
            val transporter: Transporter = Transporter.get()
            if (pageShowState != transporter.isOpenPush) {
                // The page state is interpolated here.
                logError("pageShowStateError", "pageShow:$pageShowState")
            }
        }
    }

    override fun closePushStatusMonitor(optimizeInvoker: Runnable): IWorkStatusMonitor {
        return updateWorkStatusMonitor({
            val transporter: Transporter = Transporter.get()
            transporter.setIs_open_push(0)
        }, optimizeInvoker, "closePush")
    }


    /**
     * Example with push closed: a task at t=0 sets firstWarningTime and logs a status event. A
     * task at t=500 does nothing, since the gap is not over 1000. A task at t=1500 logs an error
     * and sets warningReported, so later tasks return at once. When push is open again, the three
     * fields are cleared and the cycle can start over.
     */
    override fun setDelay(taskId: Long) {
        runCatching {

            val transporter = Transporter.get()
            if (transporter.isOpenPush) {
                //打开状态
                firstWarningTime = null
                warningRaised = false
                warningReported = false
                return
            } else {
                if (warningReported) return
                if (firstWarningTime == null) {
                    firstWarningTime = System.currentTimeMillis()
                    warningRaised = true
                    val message = " push messages in abnormal states taskId:$taskId firstWarning"
                    logStatus("onPushTask", message)
                } else {
                    val currentTime = System.currentTimeMillis()
                    // The local copy shadows the field, so the subtraction works on a non-null
                    // Long.
                    val firstWarningTime = firstWarningTime ?: 0L
                    // 异常持续超过 1000 毫秒才上报
                    val diffMillis = currentTime - firstWarningTime
                    if (diffMillis > 1000 && warningRaised) {
                        warningReported = true
                        val message = " push messages in abnormal states taskId:$taskId"
                        logError("onPushTask", message)
                    }
                }
            }
        }
    }

    private fun logStatus(tag: String, mes: String) {
        devUtilLogSender("WorkStatus_${tag}", mes)
        val params = EventParams.empty().put("tag", tag).put("message", mes)
        monitorLogSender(KEY_NORMAL, params.build())
    }

    private fun logError(tag: String, mes: String) {
        devUtilLogSender("WorkStatus_${tag}", mes)
        val params = EventParams.empty().put("tag", tag).put("message", mes)
        monitorLogSender(KEY_ERROR, params.build())
    }

    // 共享创建逻辑
    private fun updateWorkStatusMonitor(
        optimizeInvoker: () -> Unit,
        refreshStateInvoker: Runnable,
        tag: String
    ): IWorkStatusMonitor {
        // Here optimizeInvoker is the lambda that sets the Transporter flag, and
        // refreshStateInvoker is the caller's Runnable. A read timeout only retries the refresh
        // after 5000 ms. A status error first applies the flag again, then refreshes after 3000
        // ms. Both are posted to the main looper, whatever thread raises the callback.
        val waiting = WorkStatusMonitor().apply {
            onReadTimeout = {
                logError(tag, "updateWorkStatusReadTimeout")
                if (!ConfigKeys.isCloseWorkStatusOptimizeEnabled()) {
                    Handler(Looper.getMainLooper()).postDelayed(refreshStateInvoker, 5000)
                }
            }
            statusErrorListener = { error ->
                logError(tag, "getWorkStatusFailOrError:${error}")
                if (!ConfigKeys.isCloseWorkStatusOptimizeEnabled()) {
                    optimizeInvoker()
                    Handler(Looper.getMainLooper()).postDelayed(refreshStateInvoker, 3000)
                }
            }
        }
        // The caller gets the proxy, not the raw monitor, so each call on it is logged under this
        // tag.
        return createLoggingProxy(waiting) { method, args ->
            logStatus(
                tag, "method:${method.name}  args:${args.joinToString(",")}"
            )
        }
    }

    // 动态代理创建
    private fun createLoggingProxy(
        target: IWorkStatusMonitor,
        log: (Method, Array<out Any>) -> Unit
    ): IWorkStatusMonitor {
        return Proxy.newProxyInstance(
            IWorkStatusMonitor::class.java.classLoader,
            arrayOf(IWorkStatusMonitor::class.java),
            MonitorInvocationHandler(log, target)
        ) as IWorkStatusMonitor
    }

    // 代理处理器
    private class MonitorInvocationHandler(
        private val log: (Method, Array<out Any>) -> Unit,
        private val target: IWorkStatusMonitor
    ) : InvocationHandler {
        /**
         * The call is logged first and then forwarded to target. Any Exception, including one
         * thrown by the target method, turns into a null return.
         */
        override fun invoke(proxy: Any?, method: Method, args: Array<out Any>?): Any? {
            return try {
                log(method, args ?: emptyArray())
                method.invoke(target, *(args ?: emptyArray()))
            } catch (t: Exception) {
                null
            }
        }
    }

    companion object {

        /**
         * These are public and mutable, and logStatus and logError send everything through them,
         * so reassigning them redirects every event.
         */
        @JvmField
        var monitorLogSender: (Int, Any) -> Unit =
            { key, value -> AppLogSender.sendLogNew(key, value) }

        @JvmField
        var devUtilLogSender: (String, String) -> Unit =
            { tag, message -> DevUtil.d(tag, message) }

        /**
         * Every caller of create shares this one instance, so the warning fields in setDelay are
         * shared too.
         */
        private val instance: WorkStatusMonitorManager = WorkStatusMonitorManager()

        // 监控关闭时使用接口默认实现
        class FallbackWorkStatusMonitor : WorkStatusBridge


        @JvmStatic
        fun create(): WorkStatusBridge {
            // The config is read on each call, so the result can switch between the fallback and
            // the shared instance.
            if (ConfigKeys.isWorkStatusMonitorClosed()) {
                return FallbackWorkStatusMonitor()
            }
            return instance
        }

        /**
         * logStatus sends with KEY_NORMAL; logError sends with KEY_ERROR.
         */
        private const val KEY_NORMAL = 1202097
        private const val KEY_ERROR = 1202098
    }



}
