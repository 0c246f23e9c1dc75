/*
 * Shows a status bar for order grabbing: a spinner plus a row counting grabs in progress, which is
 * replaced by animated success or failure counts as results arrive. bindGrabTask seeds
 * progressingRecords from a GrabTask. refreshData moves a finished record into pendingRecords.
 * refreshRunnable, on a main-looper Handler, then shows one batch per scrollDelayMillis until the
 * queue drains and the in-progress count returns. refreshScheduled records whether that runnable
 * is queued. resetData, run on bind and detach, empties the queues and cancels the runnable.
 */
package com.velvafen.mobile.delivery.home.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.grabtask.UpdateGrabTaskEvent
import com.velvafen.mobile.delivery.pojo.GrabTask
import com.velvafen.mobile.delivery.pojo.GrabTaskRecord
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast

import app.util3.DisplayUtils

/**
 * 抢单状态栏
 */
class AcceptOrderStatusBarViewV2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val handler = Handler(Looper.getMainLooper())
    private var refreshScheduled = false // 标记任务是否已加入Handler队列
    /**
     * Gap between result batches. On bind it is set from grabTask.scrollTimeInMillis, or 2000 ms
     * when that is null.
     */
    private var scrollDelayMillis = 2000L
    private val successRecords = ArrayList<GrabTaskRecord>()
    private val progressingRecords = ArrayList<GrabTaskRecord>()
    /**
     * Finished records waiting to be shown. Null entries split rounds, and a list holding a single
     * null counts as idle.
     */
    private val pendingRecords = ArrayList<GrabTaskRecord?>()
    /**
     * Set in init to 34 dp in pixels, e.g. 102 px at density 3. The result row slides by this
     * distance.
     */
    private var slideDistance = 0f
    private var resultAnimator: AnimatorSet? = null

    companion object {
        /**
         * Status -1 shows a plain toast and 1 a toast with imageLink. A null or other status shows
         * nothing.
         */
        fun showGrabResultToast(event: UpdateGrabTaskEvent) {
            if (event.grabTaskRecord.grabStatus != null && event.grabTaskRecord.grabStatus == -1) {
                DDToast.Companion.showMessage(event.grabTaskRecord.grabResultDesc)
            } else if (event.grabTaskRecord.grabStatus != null && event.grabTaskRecord.grabStatus == 1) {
                DDToast.Companion.showMessageWithImage(event.grabTaskRecord.grabResultDesc, event.grabTaskRecord.imageLink)
            }
        }
    }

    private val refreshRunnable = object : Runnable {
        override fun run() {
            // 标记刷新任务执行中，队列未处理完时继续延时执行
            refreshScheduled = true
            // Reposts before refreshing, so the batch just shown stays up for a full delay. When
            // that refresh finds the queue idle, cancelRefresh removes the repost.
            if (!isIdle()) handler.postDelayed(this, scrollDelayMillis)
            refreshStatusBar()
        }
    }

    init {
        inflate(context, R.layout.view_accept_order_status_v2, this)
        visibility = View.INVISIBLE
        slideDistance = DisplayUtils.densityConverter.dpToPx(context, 34f).toFloat()
    }

    private fun isIdle(): Boolean {
        return pendingRecords.isEmpty() || pendingRecords.size == 1 && pendingRecords[0] == null
    }

    private fun refreshStatusBar() {
        if (isIdle()) {
            cancelRefresh()
            showStatus(0, progressingRecords.size)
        } else {
            // null 作为一轮结果的分隔符，位于队首时移到队尾
            pendingRecords.run {
                // Example: [null, s1, f1, s2] becomes [s1, f1, s2, null]. Records queued before
                // this round are scanned, and those added later wait behind the separator.
                if (get(0) == null) {
                    removeAt(0)
                    add(null)
                }
            }
            // The first pass takes every success up to the separator: s1 and s2 give showStatus(1,
            // 2) and leave [f1, null].
            var cnt = 0
            pendingRecords.iterator().run {
                while (hasNext()) {
                    val record = next()
                    if (record != null) {
                        if (record.grabStatus != null && record.grabStatus == 1) {
                            cnt++
                            remove()
                        }
                    } else {
                        if (cnt > 0) {
                            showStatus(1, cnt)
                        }
                        break
                    }
                }
            }
            // Successes and failures from one round show on separate ticks. Failures are counted
            // only once no success is left ahead of the separator.
            if (cnt > 0) {
                return
            }

            // On the next tick, [f1, null] gives showStatus(-1, 1) and leaves [null], which the
            // tick after that treats as idle.
            pendingRecords.iterator().run {
                while (hasNext()) {
                    val record = next()
                    if (record != null) {
                        if (record.grabStatus != null && record.grabStatus == -1) {
                            cnt++
                            remove()
                        }
                    } else {
                        if (cnt > 0) {
                            showStatus(-1, cnt)
                        }
                        break
                    }
                }
            }
        }
    }

    fun addProgressingOrder(record: GrabTaskRecord) {
        // Stops the pending tick so it does not overwrite the new in-progress count at once. The
        // tick is reposted with a fresh delay only while results are still queued.
        handler.removeCallbacks(refreshRunnable)
        progressingRecords.add(record)
        DevUtil.d("AcceptOrderStatusBarViewV2", "addProgressingOrder progressingRecords.size=${progressingRecords.size}")
        showStatus(0, progressingRecords.size)
        if (!isIdle()) {
            handler.postDelayed(refreshRunnable, scrollDelayMillis)
            DevUtil.d("AcceptOrderStatusBarViewV2", "111-addProgressingOrder")
        } else {
            refreshScheduled = false
            DevUtil.d("AcceptOrderStatusBarViewV2", "222-addProgressingOrder")
        }
    }

    public fun bindGrabTask(grabTask: GrabTask?) {
        if (grabTask == null || grabTask.active != true) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE

            scrollDelayMillis = grabTask.scrollTimeInMillis ?: 2000L
            resetData()
            if (!grabTask.records.isNullOrEmpty()) {
                filterOrders(grabTask.records!!)
            }
            showStatus(0, progressingRecords.size)
        }
    }

    public fun refreshData(record: GrabTaskRecord?) {
        DevUtil.d("AcceptOrderStatusBarViewV2", record)
        if (null == record) {
            return
        }
        runCatching {
            progressingRecords.iterator().run {
                while (hasNext()) {
                    // Only a final status of 1 or -1, for a task already in progress, is queued.
                    // Any other update just triggers a refresh.
                    if (next().taskId == record.taskId && (record.grabStatus == 1 || record.grabStatus == -1)) {
                        pendingRecords.add(record)
                        remove()
                        break
                    }
                }
            }

            // A second post while a tick is scheduled would start a second self-reposting chain.
            if (!refreshScheduled) {
                handler.post(refreshRunnable)
                DevUtil.d("AcceptOrderStatusBarViewV2", "111-refreshData")
            } else {
                DevUtil.d("AcceptOrderStatusBarViewV2", "222-refreshData")
            }
        }
    }

    private fun showStatus(taskStatus: Int, taskCount: Int) {
        findViewById<ConstraintLayout>(R.id.cl_broadcast_status).isVisible = true
        // Starts the spinner only once, so status changes do not restart its rotation.
        if (findViewById<ImageView>(R.id.tv_accepting).animation == null) {
            val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.loading_1_rotate_anim)
            findViewById<ImageView>(R.id.tv_accepting).startAnimation(animation)
        }
        findViewById<LinearLayout>(R.id.ll_accept_order_result).apply {
            clearAnimation()
        }
        // Ends any running result slide so that a new status does not race the old animation.
        resultAnimator?.end()
        // A zero count, or any other status, falls to the last branch and hides the status area,
        // e.g. showStatus(0, 0) when nothing is in progress.
        if (taskStatus == 0 && taskCount > 0) {
            findViewById<LinearLayout>(R.id.ll_accept_order_result).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_accept_order_number).text =
                context.getString(R.string.order_number, taskCount)
            findViewById<TextView>(R.id.tv_accept_order_result).text =
                context.getString(R.string.grabbing_order_progressing)
        } else if (taskStatus == 1 && taskCount > 0) {
            showResultAnimation(taskCount, context.getString(R.string.grabbing_order_success))
        } else if (taskStatus == -1 && taskCount > 0) {
            showResultAnimation(taskCount, context.getString(R.string.grab_order_fail))
        } else {
            findViewById<ConstraintLayout>(R.id.cl_broadcast_status).isVisible = false
        }
    }

    private fun showResultAnimation(taskCount: Int, result: String) {
        // The old text slides up out of view in 200 ms and is hidden. The row then starts below
        // and slides back to 0 with the new text, 400 ms in all.
        val up = ObjectAnimator.ofFloat(
            findViewById<LinearLayout>(R.id.ll_accept_order_result),
            "translationY",
            0f,
            -slideDistance
        ).apply {
            duration = 200L
        }
        findViewById<LinearLayout>(R.id.ll_accept_order_result).isVisible = true
        up.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                findViewById<LinearLayout>(R.id.ll_accept_order_result).isVisible = false
            }
        })
        val down = ObjectAnimator.ofFloat(
            findViewById<LinearLayout>(R.id.ll_accept_order_result),
            "translationY",
            slideDistance,
            0f
        ).apply {
            duration = 200L
        }
        down.addListener(object : AnimatorListenerAdapter() {
            // The text changes only when the second slide starts, so the old text stays visible
            // while it leaves.
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                findViewById<LinearLayout>(R.id.ll_accept_order_result).isVisible = true

                findViewById<TextView>(R.id.tv_accept_order_number).text =
                    context.getString(R.string.order_number, taskCount)
                findViewById<TextView>(R.id.tv_accept_order_result).text = result
            }
        })
        resultAnimator = AnimatorSet().apply {
            playSequentially(up, down)
            start()
        }
    }

    fun hasProgressingOrders(): Boolean = progressingRecords.isNotEmpty()

    /**
     * Status 1 goes to successRecords and 0 to progressingRecords. Null or other statuses are
     * dropped.
     */
    private fun filterOrders(orders: List<GrabTaskRecord>) {
        for (order in orders) {
            if (order.grabStatus != null && order.grabStatus == 1) {
                successRecords.add(order)
            }
            if (order.grabStatus != null && order.grabStatus == 0) {
                progressingRecords.add(order)
                DevUtil.d(
                    "AcceptOrderStatusBarViewV2",
                    "filterOrder progressingRecords.size=${progressingRecords.size}"
                )
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Also cancels the queued runnable, so the Handler stops updating this view after detach.
        resetData()
        if (findViewById<ImageView>(R.id.tv_accepting).animation != null) {
            findViewById<ImageView>(R.id.tv_accepting).clearAnimation()
        }
    }

    private fun resetData() {
        successRecords.clear()
        progressingRecords.clear()
        pendingRecords.clear()
        DevUtil.d("AcceptOrderStatusBarViewV2", "resetData progressingRecords.size=${progressingRecords.size}")
        // Puts back the single separator, which isIdle treats as an empty queue.
        pendingRecords.add(null)
        cancelRefresh()
    }

    private fun cancelRefresh() {
        handler.removeCallbacks(refreshRunnable)
        // Clearing the flag lets the next refreshData post the runnable again.
        refreshScheduled = false
    }
}
