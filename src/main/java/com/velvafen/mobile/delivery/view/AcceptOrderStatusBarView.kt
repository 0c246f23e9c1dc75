/*
 * Shows a status bar for grab-order tasks: an in-progress count beside a spinning icon, a
 * horizontal strip of success chips, and animated success or failure counts as results arrive.
 * bindGrabTask resets all state and sorts the task's records into success and in-progress lists.
 * refreshData moves a matching in-progress record into pendingRecords, and refreshTask then drains
 * that queue on the main-thread handler every scrollDelay milliseconds, one batch per tick,
 * showing successes before failures. When the queue is empty the bar falls back to the in-progress
 * count. bindGrabTask calls reset, which places the null marker the drain logic relies on.
 */
package com.velvafen.mobile.delivery.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.grabtask.UpdateGrabTaskEvent
import com.velvafen.mobile.delivery.pojo.GrabTask
import com.velvafen.mobile.delivery.pojo.GrabTaskRecord
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast

import app.util3.DisplayUtils
import app.image.target.ImageRequestBuilder

class AcceptOrderStatusBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * True from the first run of refreshTask until cancelRefresh; refreshData posts the task only
     * while this is false, so repeated updates do not start parallel loops.
     */
    private var isTicking = false
    /**
     * bindGrabTask replaces this with the task's scrollTimeInMillis, falling back to 2000 ms when
     * that is null.
     */
    private var scrollDelay = 2000L //控制状态条翻动的时间间隔
    /**
     * Bound to the main looper, so refreshTask and every view change it makes run on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var offsetY = 0f
    /**
     * Kept so updateStatusBar can end a slide that is still running before it writes new text.
     */
    private var resultAnimator: AnimatorSet? = null

    init {
        View.inflate(context, R.layout.view_accept_order_status_bar, this)
        // Stays hidden until bindGrabTask receives an active task.
        visibility = View.GONE
        // Slide distance for the result row: 34dp in pixels, used both to move the row up and to
        // bring it in from below.
        offsetY = DisplayUtils.dp2px(context, 34f).toFloat()
    }

    private val successRecords = mutableListOf<GrabTaskRecord>()
    private val progressingRecords = mutableListOf<GrabTaskRecord>()
    /**
     * After reset this holds a null marker. Records before the marker form the batch being shown,
     * and refreshData appends new ones after it. Example: [null, A(1), B(-1)] is rotated to [A, B,
     * null]; A shows as a success, the next tick shows B as a failure, and [null] remains.
     */
    private val pendingRecords = mutableListOf<GrabTaskRecord?>() //刷新队列

    private val refreshTask: Runnable = object : Runnable {
        override fun run() {
            isTicking = true
            if (!isQueueEmpty()) {
                // The emptiness check runs before refreshRecords removes anything, so one more
                // tick follows the last batch. That tick does not repost and shows the in-progress
                // count, which keeps the last result visible for one scrollDelay.
                handler.postDelayed(this, scrollDelay)
            }
            refreshRecords()
        }
    }


    private fun refreshRecords() {
        if (isQueueEmpty()) {
            //当队列中的订单都展示完，就关闭轮询
            //需要更改下显示
            cancelRefresh()
            // With no in-progress records this hides the status row, because type 0 with count 0
            // falls to the last branch.
            updateStatusBar(0, progressingRecords.size)
            return
        }
        // A marker at the head means the previous batch is done; moving it to the tail turns
        // everything queued since then into the new batch, e.g. [null, C] becomes [C, null].
        if (pendingRecords[0] == null) {
            pendingRecords.removeAt(0)
            pendingRecords.add(null)
        }

        // First pass: each success before the marker is removed and added as a chip at index 0, so
        // the newest is leftmost. The count is animated once, when the marker is reached.
        var successCount = 0
        val successIterator = pendingRecords.iterator()
        while (successIterator.hasNext()) {
            val item = successIterator.next()
            if (item != null) {
                if (item.grabStatus != null && item.grabStatus == 1) {
                    successCount++
                    addOrderStatusView(item, 0)
                    successIterator.remove()
                }
            } else {
                // item == null
                if (successCount > 0) {
                    updateStatusBar(1, successCount)
                }
                break
            }
        }
        // Failures in the same batch wait for a later tick, so successes and failures are never
        // shown together.
        if (successCount > 0) {
            return
        }

        // Runs only for a batch with no successes. It removes the failures before the marker and
        // shows their count; failures get no chip.
        var failCount = 0
        val failIterator = pendingRecords.iterator()
        while (failIterator.hasNext()) {
            val item = failIterator.next()
            if (item != null) {
                if (item.grabStatus != null && item.grabStatus == -1) {
                    failCount++
                    failIterator.remove()
                }
            } else {
                // item == null
                if (failCount > 0) {
                    updateStatusBar(-1, failCount)
                }
                break
            }
        }

    }

    /**
     * 校验队列中是否还有需要处理的单
     */
    private fun isQueueEmpty(): Boolean {
        // A lone null is the marker with nothing left to show.
        return pendingRecords.isEmpty() || (pendingRecords.size == 1 && pendingRecords[0] == null)
    }

    /**
     * 增加抢单成功展示view
     */
    private fun addOrderStatusView(item: GrabTaskRecord, index: Int) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_grabbing_order_status, null)
        val llOrderStatusBkg = view.findViewById<LinearLayout>(R.id.llOrderStatusBkg)
        val ivIdentity = view.findViewById<ImageView>(R.id.ivIdentity)
        val tvOrderStatus = view.findViewById<TextView>(R.id.tvOrderStatus)
        // item.color, when present and parseable, replaces the default circle background.
        applyBackground(llOrderStatusBkg, item.color, R.drawable.bg_008cff_circle)
        tvOrderStatus.text = item.grabResultDescForBar ?: context.getString(R.string.grabbing_order_success)

        if (item.imageLink.isNullOrEmpty()) {
            ivIdentity.visibility = View.GONE
        } else {
            ivIdentity.visibility = View.VISIBLE
            ImageRequestBuilder().context(context).url(item.imageLink)
                .into(ivIdentity)
        }
        // Index 0 puts the chip at the left edge; bindGrabTask passes increasing indexes so the
        // chips keep the list order.
        findViewById<LinearLayout>(R.id.acceptOrderSuccessLl).addView(view, index)
    }

    /**
     * 显示抢单成功/失败的动画
     */
    private fun playResultAnimation(count: Int, resultText: String) {
        val animatorSet = AnimatorSet()
        // The result row first slides up by offsetY over 200 ms and is hidden when that ends.
        val moveUpAnimator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_accept_order_result), "translationY", 0f, -offsetY)
        moveUpAnimator.duration = 200
        findViewById<LinearLayout>(R.id.ll_accept_order_result).visibility = View.VISIBLE
        moveUpAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                findViewById<LinearLayout>(R.id.ll_accept_order_result).visibility = View.GONE
            }
        })

        // It then enters from offsetY below. The new count and text are written when this half
        // starts, so the old text is what slides out; the whole run takes 400 ms.
        val moveDownAnimator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_accept_order_result), "translationY", offsetY, 0f)
        moveDownAnimator.duration = 200
        moveDownAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                findViewById<LinearLayout>(R.id.ll_accept_order_result).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_accept_order_number).text = context.getString(R.string.order_number, count)
                findViewById<TextView>(R.id.tv_accept_order_result).text = resultText
                findViewById<TextView>(R.id.tv_accept_order_result).setTextColor(Color.parseColor("#333333"))
            }
        })

        animatorSet.playSequentially(moveUpAnimator, moveDownAnimator)
        resultAnimator = animatorSet
        animatorSet.start()
    }

    fun hasProgressingOrders(): Boolean {
        return progressingRecords.isNotEmpty()
    }

    /**
     * 对抢单记录进行分类
     */
    fun classifyRecords(records: List<GrabTaskRecord>) {
        // Appends without clearing. Status 1 goes to successRecords and 0 to progressingRecords;
        // any other value, including -1 and null, is skipped.
        for (record in records) {
            if (record.grabStatus != null && record.grabStatus == 1) {
                successRecords.add(record)
            }
            if (record.grabStatus != null && record.grabStatus == 0) {
                progressingRecords.add(record)
            }
        }
    }


    fun bindGrabTask(grabTask: GrabTask?) {
        // A null task, or a null or false active flag, hides the bar and leaves its state
        // untouched.
        if (grabTask?.active != true) {
            this.visibility = View.GONE
            return
        }

        this.visibility = View.VISIBLE
        scrollDelay = grabTask.scrollTimeInMillis ?: 2000L
        //清空现有数据，状态条
        findViewById<LinearLayout>(R.id.acceptOrderSuccessLl).removeAllViews()
        // Also stops polling and restores the queue marker, so results queued for an earlier task
        // are discarded.
        reset()
        if (!grabTask.records.isNullOrEmpty()) {
            classifyRecords(grabTask.records!!)
        }

        updateStatusBar(0, progressingRecords.size)

        //添加成功抢单信息显示
        var index = 0
        for (item in successRecords) {
            addOrderStatusView(item, index)
            index++
        }

        //添加完view后滚动到最左侧
        val scrollView = findViewById<HorizontalScrollView>(R.id.acceptOrderSuccessHsv)
        // Chips were added in list order, so this shows the first ones.
        scrollView.fullScroll(View.FOCUS_LEFT)
    }

    fun refreshData(recordIn: GrabTaskRecord?) {
        DevUtil.d("AcceptOrderStatusBarView", recordIn)
        recordIn?.let { record ->
            runCatching {
                /**
                 * Only a success or failure record whose taskId matches an in-progress one is
                 * queued; updates for unknown tasks are dropped. The first match is moved, so
                 * duplicates of a taskId are handled one per update.
                 */
                val recordIter = progressingRecords.iterator()
                while (recordIter.hasNext()) {
                    val item = recordIter.next()
                    if (item.taskId == record.taskId && (record.grabStatus == 1 || record.grabStatus == -1))
                    {
                        // Lands after the marker, so a batch already on screen is not extended
                        // mid-display.
                        pendingRecords.add(record)
                        recordIter.remove()
                        break
                    }
                }

                //如果没在轮询，则开启轮询，轮询函数完成添加成功显示的view
                if (!isTicking) {
                    // Posted without delay, so the first result appears at once.
                    handler.post(refreshTask)
                    DevUtil.d("AcceptOrderStatusBarView", "111-refreshData")
                } else {
                    DevUtil.d("AcceptOrderStatusBarView", "222-refreshData")
                }

            }
        }
    }

    /**
     * 新抢单信息插入进Queue
     * 开始/重启 轮询
     */
    fun addProgressingOrder(grabTaskRecord: GrabTaskRecord) {
        // Cancels the pending tick and schedules it a full scrollDelay later, so a new in-progress
        // order postpones the next result.
        handler.removeCallbacks(refreshTask)
        progressingRecords.add(grabTaskRecord)
        // Ends any running result animation and shows the new in-progress count instead.
        updateStatusBar(0, progressingRecords.size)
        if (isQueueEmpty()) {
            // Lets a later refreshData start polling again.
            isTicking = false
            DevUtil.d("AcceptOrderStatusBarView", "222-addProgressingOrder")
        } else {
            handler.postDelayed(refreshTask, scrollDelay)
            DevUtil.d("AcceptOrderStatusBarView", "111-addProgressingOrder")
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the data and removes the pending tick so the handler stops calling into a
        // detached view.
        reset()

        val view = findViewById<ImageView>(R.id.tv_accepting)

        if (view.animation != null) {
            // 取消动画
            view.clearAnimation()
        }

    }

    /**
     * 修改状态栏显示
     * @param type 抢单状态0-抢单中，1-抢单成功，-1-抢单失败
     * @param count 抢单数量
     */
    private fun updateStatusBar(type: Int, count: Int) {
        findViewById<ConstraintLayout>(R.id.cl_broadcast_status).visibility = View.VISIBLE
        // 获取动画资源

        val view = findViewById<ImageView>(R.id.tv_accepting)

        // Starts the spinner only once, so repeated updates do not restart its rotation.
        if (view.animation == null) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.loading_1_rotate_anim)
            view.startAnimation(animation)
        }

        findViewById<LinearLayout>(R.id.ll_accept_order_result).clearAnimation()
        // end() jumps to the final state, so a half-finished slide cannot later overwrite the text
        // set below.
        resultAnimator?.end()

        // Type 0 shows the in-progress count in blue, 1 and -1 animate a result count, and a zero
        // count of any type hides the whole row.
        if (type == 0 && count > 0) {
            findViewById<LinearLayout>(R.id.ll_accept_order_result).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_accept_order_number).text = context.getString(R.string.order_number, count)
            findViewById<TextView>(R.id.tv_accept_order_result).text = context.getString(R.string.grabbing_order_progressing)
            findViewById<TextView>(R.id.tv_accept_order_result).setTextColor(Color.parseColor("#008CFF"))
        } else if (type == 1 && count > 0) {
            playResultAnimation(count, context.getString(R.string.grabbing_order_success))
        } else if (type == -1 && count > 0) {
            playResultAnimation(count, context.getString(R.string.grab_order_fail))
        } else {
            findViewById<ConstraintLayout>(R.id.cl_broadcast_status).visibility = View.GONE
        }
    }

    fun reset() {
        successRecords.clear()
        progressingRecords.clear()
        pendingRecords.clear()
        // Puts back the batch marker that refreshRecords and isQueueEmpty rely on.
        pendingRecords.add(null)
        cancelRefresh()
    }

    private fun applyBackground(it: View, color: String?, defaultRsd: Int) {
        if (color.isNullOrEmpty()) {
            it.setBackgroundResource(defaultRsd)
        } else {
            // Color.parseColor throws on a string it cannot read; the catch falls back to the
            // default resource.
            try {
                val drawable = GradientDrawable()
                drawable.also { drawable ->
                    drawable.shape = GradientDrawable.RECTANGLE
                    drawable.cornerRadius = DisplayUtils.dp2px(context, 20f).toFloat()
                    val colorInt = Color.parseColor(color)
                    drawable.setColor(colorInt)
                }
                it.background = drawable
            } catch (t: Throwable) {
                it.setBackgroundResource(defaultRsd)
            }
        }
    }

    private fun cancelRefresh() {
        handler.removeCallbacks(refreshTask)
        // Cleared so the next refreshData can start the loop again.
        isTicking = false
    }

    companion object {
        /**
         * 显示抢单消息toast
         */
        fun showGrabResultToast(event: UpdateGrabTaskEvent) {
            // Status -1 shows a text toast, 1 an image toast with imageLink, and any other status
            // shows nothing.
            when {
                event.grabTaskRecord.grabStatus == -1 -> {
                    DDToast.showMessage(event.grabTaskRecord.grabResultDesc)
                }
                event.grabTaskRecord.grabStatus == 1 -> {
                    DDToast.showImageToast(event.grabTaskRecord.grabResultDesc, event.grabTaskRecord.imageLink)
                }
            }
        }
    }

}
