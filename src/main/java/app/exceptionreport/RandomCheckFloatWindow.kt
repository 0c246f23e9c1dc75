/*
 * Runs a countdown for a random-check task and shows it in a small floating view pinned to the
 * bottom-start of an activity's content. All state lives in the companion object, so one countdown
 * is shared process-wide. setup stores the seconds, title and task. start inflates the view and
 * adds it, which happens only if setup left a positive count. tick, posted through a Handler each
 * second, hides home widgets, redraws the time and calls onTimeout at zero. A tap on the view,
 * stop and onTimeout each restore the home widgets and detach the view; a tap also opens the
 * random-check screen for the stored task.
 */
package app.exceptionreport

import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.ResidentBankShowOrHideEvent
import com.velvafen.mobile.delivery.order.detail.view.pop.SyroTiaUtil
import com.velvafen.mobile.delivery.order.randomcheck.RandomCheckSource
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast
import java.lang.ref.WeakReference
import app.common.permission.WorkModeUtils
import app.navigation.RouteNavigator
import app.util3.DisplayUtils
import app.util3.EventParams
import app.core.click.ClickGuard
import org.greenrobot.eventbus.EventBus

class RandomCheckFloatWindow {

    companion object CountDownController{
        /**
         * Seconds left; tick decrements it, and a value of 0 or less makes show skip adding the
         * view.
         */
        var remainingSeconds = 0
        private var floatView: WeakReference<View>? = null
        /**
         * Handler() binds to the Looper of the thread that first initialises the companion;
         * cancelTicks removes every tick posted to it.
         */
        private val handler = Handler()

        private var task: RandomCheckTask? = null
        /**
         * Tip text drawn into the view by start and by each update; setup replaces it.
         */
        var title: String="装备抽查剩余"



        /**
         * Ends the countdown without the timeout path, so no toast or dialog appears. Widgets are
         * restored before removeView2 because they are found through the view's parent.
         */
        fun stop() {
            remainingSeconds = 0
            cancelTicks()
            showHomeWidgets()
            removeView2()
        }

        fun cancelTicks() {
            handler.removeCallbacksAndMessages(null)
        }

        fun removeView2() {
            // Detaches only an attached view. After clear() the reference yields null, so show,
            // updates and widget lookups do nothing until start inflates a new view.
            if (floatView?.get()?.parent != null) {
                (floatView?.get()!!.parent as ViewGroup).removeView(floatView?.get())
                floatView?.clear()
            }
        }

        fun show(activity: FragmentActivity) {
            // Skips a view that is already attached, because a view can have only one parent and
            // adding it again would throw.
            if (floatView?.get()?.parent != null) {
                return
            }
            if (remainingSeconds > 0) {
                val layoutParam = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParam.gravity = Gravity.BOTTOM or Gravity.START
                // Places the view 200 dp above the bottom edge, converted to pixels for this
                // activity's density.
                layoutParam.bottomMargin = DisplayUtils.dpToPx(activity, 200f)
                // Nothing is added when start has not run or the reference was cleared; the show
                // event, with remaining time and task id, is logged only when the view is actually
                // added.
                floatView?.get()?.let {
                    activity.window.addContentView(it, layoutParam)
                    AppLogSender.setRealTimeLog(
                        "1006236",
                        EventParams.factory.of(
                            "time",
                            remainingSeconds).put(
                            "taskId",
                            task?.taskId
                        ).params
                    )
                }
            }
        }

        /**
         * Shared click handler for the floating view. The tap is always logged, with the remaining
         * time and task id. Only when a task was set does it stop the countdown and open the
         * random-check flow with a one-item list; the route depends on SyroTiaUtil.isPopEnabled.
         */
        object FloatWindowClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                val tasks: MutableList<RandomCheckTask> = ArrayList()
                task?.let {
                    tasks.add(it)
                }
                AppLogSender.setRealTimeLog(
                    "1006237",
                    EventParams.factory.of(
                        "time",
                        remainingSeconds
                    ).put(
                        "taskId",
                        task?.taskId
                    ).params
                )
                if (tasks.isNotEmpty()) {
                    // stop runs first, so ticks are cancelled and the view detached before
                    // navigation.
                    stop()
                    if (SyroTiaUtil.isPopEnabled()) {
                        RouteNavigator.openRandomCheckDefault(
                            ArrayList(tasks), RandomCheckSource.FLOAT_WINDOW
                        )
                    } else {
                        RouteNavigator.openRandomCheck(ArrayList(tasks))
                    }
                }
            }
        }

        /**
         * Runs on every tick, so the ad image is hidden again if it reappears. It is found through
         * the floating view's parent, so the lookup works only while the view is attached. In
         * hotel mode, each call posts a hide event.
         */
        fun hideHomeWidgets() {
            if (WorkModeUtils.isCrowdOrFullTimeMode()) {
                floatView?.get()?.let { v ->
                    if (v.parent is View) {
                        (v.parent as View).findViewById<View>(R.id.iv_home_float_ad)?.visibility = View.GONE
                    }
                }
            }
            if (WorkModeUtils.isHotelMode()) {
                EventBus.getDefault().post(ResidentBankShowOrHideEvent(false))
            }
        }

        /** Brings back the home widgets that hideHomeWidgets hid while counting down. */
        private fun showHomeWidgets() {
            // Lookup goes through the floating view's parent, so it must run before removeView2
            // detaches the view.
            if (WorkModeUtils.isCrowdOrFullTimeMode()) {
                floatView?.get()?.let { v ->
                    if (v.parent is View) {
                        (v.parent as View).findViewById<View>(R.id.iv_home_float_ad)?.visibility = View.VISIBLE
                    }
                }
            }
            if (WorkModeUtils.isHotelMode()) {
                EventBus.getDefault().post(ResidentBankShowOrHideEvent(true))
            }
        }

        fun onTimeout() {
            showHomeWidgets()
            // A face recognition task gets a dialog that cannot be dismissed by an outside touch;
            // any other task gets a toast, shown only if the view reference still holds a view.
            if ("faceRecognition" == task?.taskType) {
                showFaceTimeoutDialog()
            } else {
                floatView?.get()?.let {
                    DDToast.show("校验时间结束，装备抽查不通过")
                }
            }
            removeView2()
        }

        fun showFaceTimeoutDialog() {
            // Uses the tracker's top activity rather than the activity the view was added to; with
            // no top activity, nothing is shown.
            val activity = DadaApplication.getInstance().activityLifecycleTracker.topActivity
            activity?.let {
                MultiDialogView.Builder(
                    it,
                    MultiDialogView.Style.Alert,
                    5,
                    "face_check_time_out"
                )
                    .setTitle("您的人脸检测未通过")
                    .setMessage("未按时完成检测，系统无法确认是您本人跑单。")
                    .setDestructiveButtons("我知道了")
                    .create().setTouchOutsideCancel(false)
                    .show()
            }
        }

        /**
         * Redraws the title on each update as well, so a title changed by setup shows up on the
         * next tick.
         */
        fun updateCountDownText(second: Int) {
            floatView?.get()?.findViewById<TextView>(R.id.tv_check_count_down_time)?.run {
                text = formatTime(second)
            }
            floatView?.get()?.findViewById<TextView>(R.id.tv_check_count_down_tip)?.run {
                text=title
            }
        }

        /**
         * Minutes and seconds are each padded to two digits: 125 gives 02:05 and 600 gives 10:00.
         * Minutes are not capped, so 6000 gives 100:00, and any negative input gives 00:00.
         */
        fun formatTime(second: Int): String {
            if (second >= 0) {
                val sb = StringBuilder()
                val min = second / 60
                if (min <= 9) {
                    sb.append(0)
                }
                sb.append(min)
                sb.append(":")
                val sec = second % 60
                if (sec <= 9) {
                    sb.append(0)
                }
                sb.append(sec)
                return sb.toString()
            }
            return "00:00"
        }
        /**
         * Each call inflates a new view and replaces the stored reference. It is inflated with a
         * null parent, and show supplies the layout params when it adds the view.
         */
        fun start(activity: FragmentActivity) {
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.view_floating_window_check_count_down, null)
            view?.findViewById<TextView>(R.id.tv_check_count_down_tip)?.run {
                    text=title
            }
            view?.setOnClickListener(FloatWindowClickListener)
            floatView = WeakReference(view)
            show(activity)
            // Draws the time straight away so the view is not blank until the first tick.
            if (remainingSeconds > 0) {
                updateCountDownText(remainingSeconds)
            }
        }


        // Counts down once per second; the tick after reaching zero runs the timeout
        fun tick() {
            hideHomeWidgets()
            // The count is shown before it is decremented. Starting from 3, ticks show 00:03,
            // 00:02 and 00:01, and the fourth tick, about 3 s later, sees 0 and times out, so tick
            // never draws 00:00.
            if (remainingSeconds > 0) {
                updateCountDownText(remainingSeconds)
                remainingSeconds--
                handler.postDelayed({ tick() }, 1000L)
            } else {
                onTimeout()
            }
        }

        fun setup(countDownTime: Int, title: String, task: RandomCheckTask?) {
            // Pending ticks are cancelled so an earlier countdown cannot keep decrementing the new
            // value; setup does not start ticking, so tick must be called separately.
            cancelTicks()
            remainingSeconds = countDownTime
            // An empty title falls back to one of two defaults, chosen by whether the task type is
            // faceRecognition.
            if (title.isNotEmpty()) {
                this.title = title
            } else {
                if ("faceRecognition" == task?.taskType) {
                    this.title = "人脸抽查剩余"
                } else {
                    this.title = "装备抽查剩余"
                }
            }
            this.task = task

        }
    }
}
