/*
 * Shows pushed deduction messages as a heads-up banner at the top of the current top activity,
 * using one vertical container that is moved between activities' decor views. Each message goes to
 * the head of a shared cache, or to the list dialog if it is showing. The banner disappearing, or
 * the host pausing or being destroyed, empties the container and cache, while showPending turns
 * the cache into the list dialog or one dispatched message.
 */
package com.velvafen.mobile.delivery.push.notification

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.location.request.DeductionNotifyHelper
import k.i.g.f.z.notification.LandNotifyDialog
import app.util3.StatusBarUtil
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.FetchDeductionsMessage

class HeadUpNotificationManager constructor(private val mContext: Context) : LifecycleEventObserver {

    /**
     * 顶部只展示一条
     */
    private val singleCount = 1

    /**
     * 达到此数量时使用叠层的样式
     */
    private val cascadeCount = 2
    private var layoutParams: LinearLayout.LayoutParams? = null
    private var container: LinearLayout? = null
    /**
     * Set only by showPending when more than one message is cached; while it shows,
     * showNotification builds no banner.
     */
    private var currentDialog: LandNotifyDialog? = null

    /**
     * 缓存推送过来的信息
     */
    var messages: MutableList<FetchDeductionsMessage>? = ArrayList()

    init {
        container = LinearLayout(mContext)
        container?.run {
            orientation = LinearLayout.VERTICAL
        }
        initLayoutParams()
    }

    /**
     * Only lifecycle owners such as activities are observed, so their pause or destroy clears the
     * banner.
     */
    private fun registerLifecycle(ctx: Context?) {
        if (ctx is LifecycleOwner) {
            ctx.lifecycle.addObserver(this@HeadUpNotificationManager)
        }
    }

    fun showNotification(originMessage: FetchDeductionsMessage, listener: HeadUpNotification.OnClickNotificationListener?) {
        try {

            messages = messages?.let { DeductionNotifyHelper.insertMessageAtHead(originMessage, it) }
            // The message already heads the cache, so the open dialog is only told to insert it at
            // its top.
            if (currentDialog?.isShowing == true) {
                currentDialog?.insertAtTop()
                return
            }

            val topActivity = DadaApplication.getInstance().activityLifecycleTracker.topContext
            registerLifecycle(topActivity)
            val head = HeadUpNotification(topActivity)
            head.setContent(originMessage)
            listener?.let {
                head.setOnClickNotificationListener(listener)
            }
            // Removing the single existing banner keeps at most one on screen, so child 0 below is
            // the new banner.
            if (container?.childCount == singleCount) {
                container?.removeViewAt(0)
            }
            container?.setPadding(0, StatusBarUtil.impl.getStatusBarHeight(mContext), 0, 0)
            // The container may still belong to an earlier activity's decor view, and a view can
            // have only one parent, so it is detached first.
            topActivity.window.decorView.run {
                val holder = this as ViewGroup
                (container?.parent as? ViewGroup)?.removeView(container)
                holder.addView(container, layoutParams)
            }
            container?.addView(head)
            head.setOnDisappearListener(object : HeadUpNotification.OnDisappearListener {
                override fun onDisappear() {
                    container?.removeView(head)
                    clearMessages()
                }

            })
            // The cache size includes this message: 2 give the first stacked background, 3 or more
            // the second, and 1 keeps the default.
            if (messages?.size == cascadeCount) {
                val nextView = container?.getChildAt(0) as HeadUpNotification
                nextView.setCascadeBg(R.mipmap.icon_land_top_bg_1)
            } else if (messages?.size!! > cascadeCount) {
                val nextView = container?.getChildAt(0) as HeadUpNotification
                nextView.setCascadeBg(R.mipmap.icon_land_top_bg_2)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Pause counts like destroy, so leaving the activity drops the banner and every cached
            // message.
            Lifecycle.Event.ON_DESTROY, Lifecycle.Event.ON_PAUSE -> {
                container?.removeAllViews()
                clearMessages()
            }
            else -> {}
        }
    }

    fun clearMessages() {
        messages?.clear()
    }

    private fun initLayoutParams() {
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams?.gravity = Gravity.TOP
    }

    /**
     * Needs a banner in the container. With 2 or more cached messages all go to the list dialog
     * and stay cached; with one it is dispatched and the cache cleared. The banner is removed
     * either way.
     */
    fun showPending() {
        if (container == null || container?.childCount == 0) return
        if (messages != null && messages?.size!! > 1) {
            currentDialog = LandNotifyDialog(DadaApplication.getInstance().activityLifecycleTracker.topContext, messages!!)
            currentDialog?.show()
        } else {
            messages?.get(0)?.let {
                DeductionNotifyHelper.dispatchMessage(it)
            }
            clearMessages()
        }
        container?.removeAllViews()
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: HeadUpNotificationManager? = null

        /**
         * Lazy double-checked singleton built from the application context; context arguments on
         * later calls are ignored.
         */
        fun getInstance(context: Context): HeadUpNotificationManager? {
            if (instance == null) {
                synchronized(HeadUpNotificationManager::class.java) {
                    if (instance == null) {
                        instance = HeadUpNotificationManager(context.applicationContext)
                    }
                }
            }
            return instance
        }
    }
}
