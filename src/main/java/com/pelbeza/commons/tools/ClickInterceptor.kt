package com.pelbeza.commons.tools

import android.os.Looper
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import app.util3.AppContextHolder
import app.util3.RemoteConfig
import com.pelbeza.commons.view.DDToast
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Counts main-thread clicks in fixed windows. When a window goes over the threshold, the next
 * click adds a full-screen mask that takes all taps until the mask duration ends.
 */
class ClickInterceptor {

    private var intercepting = false //屏蔽
    private var clickCount = 0 //统计点击次数
    private var checkScheduled = false//计划检测涨停了
    private var maskCreated = false//遮罩创建了
    //配置点击检测时间间隔、涨停点击次数、屏蔽时长、屏蔽提示语
    private var toastLocked = false //toast在显示了
    private val worker: Scheduler.Worker by lazy {
        Schedulers.computation().createWorker()
    }
    private val mainWorker: Scheduler.Worker by lazy {
        AndroidSchedulers.mainThread().createWorker()
    }

    private var clickCheckTime: Long = 0//点击检测时间间隔秒

    private var maxClickCount = 0//点击次数阈值,超出即涨停

    private var maskDuration: Long = 0//屏蔽时长秒

    private var toastMessage = ""//屏蔽提示语

    private val maskView: ViewGroup by lazy {
        FrameLayout(AppContextHolder.instance.getContext()).apply {
            setOnClickListener {
                if (toastLocked) {
                    DevUtil.d(TAG,"toast locked")
                    return@setOnClickListener
                }
                DevUtil.d(TAG,"toasting")
                toastLocked = true
                // Blocks further toasts for 2 seconds, however fast the mask is tapped.
                mainWorker.schedule({ this@ClickInterceptor.toastLocked = false }, 2, TimeUnit.SECONDS)
                DDToast.showToast(toastMessage)
            }
        }
    }

    private fun addMask(contentView: ViewGroup) {
        contentView.addView(maskView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun removeMask(contentView: ViewGroup) {
        contentView.removeView(maskView)
    }

    init {
        val maxClickPref = RemoteConfig.instance.getString("a_max_click_pref")
        if (!TextUtils.isEmpty(maxClickPref)) {
            try {
                // 格式: 检测间隔秒_点击次数阈值_屏蔽时长秒_提示语
                val split = Regex("_").split(maxClickPref, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                clickCheckTime = split[0].toLong()
                maxClickCount = split[1].toInt()
                maskDuration = split[2].toLong()
                toastMessage = split[3]
            } catch (e: Exception) {
            }

        }
        // Zero, from a missing or unparsable config, falls back to the defaults.
        if (clickCheckTime == 0L) clickCheckTime = 2
        if (maxClickCount == 0) maxClickCount = 18
        if (maskDuration == 0L) maskDuration = 30
        if (TextUtils.isEmpty(toastMessage)) toastMessage = "检测到您的操作存在异常，请稍后重试。"
    }

    fun interceptClick(contentView: ViewGroup) {
        //只在主线程检测点击
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return
        }
        //屏蔽中...
        if (!intercepting) {
            //统计点击次数
            clickCount++
            DevUtil.d(TAG,"clickCount is $clickCount and clickCheckTime is $clickCheckTime and maxClickCount is $maxClickCount")
            if (!checkScheduled){
                checkScheduled = true
                // The window starts at the first click after a reset. With the defaults, 19 clicks
                // within 2 seconds start interception, but 18 do not, because the test is strictly
                // greater.
                mainWorker.schedule({
                    if (clickCount > maxClickCount) { //涨停了
                        intercepting = true
                        //maskCreated=false遮罩就会弹出
                    }
                    //重置 & 重启
                    clickCount = 0
                    checkScheduled = false
                }, clickCheckTime, TimeUnit.SECONDS)

            }

        } else {// 屏蔽中.... maskCreated=false遮罩弹一次就够了
            // The mask is added by the first click after interception starts, not by the check
            // itself. The check runs on the main worker and has no contentView.
            if (!maskCreated) {
                DevUtil.d(TAG, "createMask")
                maskCreated = true
                addMask(contentView)
                //添加遮罩,倒计时解除
                mainWorker.schedule(
                    {
                        DevUtil.d(TAG, "removeMask")
                        removeMask(contentView)
                        intercepting = false
                        maskCreated = false

                    },
                    maskDuration, TimeUnit.SECONDS
                )
            }
        }
    }

    companion object {
        private const val TAG = "ClickInterceptor"

    }

}
