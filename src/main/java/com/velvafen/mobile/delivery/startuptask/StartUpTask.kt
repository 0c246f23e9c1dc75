/*
 * Runs a list of module startup tasks in order, calling init on each with the application unless
 * the task is skipped. Each task passes through two wrapper lambdas chosen for that task: an outer
 * one that may swallow exceptions and an inner one that may time the work. The skip checks run
 * inside both wrappers. Tasks named in a comma-separated remote config value are closed, and tasks
 * whose isEnabled is true are skipped outside the main process.
 */
package com.velvafen.mobile.delivery.startuptask

import android.app.Application
import android.os.Process
import app.module.registry.ModuleContract
import app.util3.DeviceUtils
import app.util3.RemoteConfig
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast

object StartUpTask {

    /**
     * Any failure while reading or splitting the config value yields an empty set, so no task is
     * closed.
     */
    fun getCloseTaskNames(): Set<String> {
        try {
            return RemoteConfig.getString("a_startup_close_task_names").split(",").toSet()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return emptySet()
    }

    fun measureTaskTime(function: () -> Unit, startUpTask: String) {
        val time = System.currentTimeMillis()
        function.invoke()
        val costTime = System.currentTimeMillis() - time
        log("task cost time:${costTime}ms")
        // A task that runs longer than 50 ms, for example 80 ms, also raises an on-screen warning
        // toast with the task name and its cost.
        if (costTime > 50) {
            DDToast.show("任务耗时警告:${startUpTask}耗时:${costTime}ms")
        }

    }

    fun invokeSafely(function: () -> Unit) {
        try {
            function()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun log(msg: String) {
        DevUtil.releaseLog("StartUpTask", msg)
    }

    // when true, each task's run time is measured
    private val detectionEnabled = false
    /**
     * Detection is off, so this starts true and exception swallowing is available unless timing is
     * turned on.
     */
    private var safelyInvokeEnabled = !detectionEnabled

    @JvmStatic
    fun doTask(startUpTasks: List<ModuleContract>, app: Application) {
        val inMainProcess = DeviceUtils.isMainProcess(app, Process.myPid())
        val closeTaskNames = getCloseTaskNames()
        startUpTasks.forEach { startUpTask ->
            log("start task name:${startUpTask.getName()}")
            // Exceptions are swallowed only for tasks whose isReady is true. For any other task an
            // exception propagates out of doTask and the remaining tasks in the list do not run.
            val safelyInvoker: (() -> Unit) -> Unit =
                if (startUpTask.isReady() && safelyInvokeEnabled) {
                    { invokeSafely(it) }
                } else {
                    { it() }
                }
            val detectionPerformanceInvoker: (() -> Unit) -> Unit = if (detectionEnabled && !startUpTask.isSupported()) {
                { block: () -> Unit ->
                    measureTaskTime(block, startUpTask.getName())
                }
            } else {
                { it() }
            }

            safelyInvoker {
                detectionPerformanceInvoker {
                    if (startUpTask.isEnabled() && !inMainProcess) {
                        log("ignore task name:${startUpTask.getName()} in other process")
                        return@detectionPerformanceInvoker
                    }
                    if (closeTaskNames.contains(startUpTask.getName())) {
                        log("close task name:${startUpTask.getName()} by config")
                        return@detectionPerformanceInvoker
                    }
                    startUpTask.init(app)
                    log("end task name:${startUpTask.getName()}")
                }
            }
        }
    }
}
