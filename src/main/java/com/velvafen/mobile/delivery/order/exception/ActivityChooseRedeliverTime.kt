/*
 * Lets the user pick a redelivery day and hour for one entry of the caller's list and returns it
 * as an activity result. The caller builds the launch intent with buildIntent, and loadArguments
 * reads the same keys, keeps any earlier choice and asks RedeliverTimePresenter for the times.
 * Tapping the row opens ActivityTimeSelector. The choice comes back as a SelectRedeliverTimeEvent
 * on the main thread, and confirming returns it with the unchanged position.
 */
package com.velvafen.mobile.delivery.order.exception

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util3.CollectionUtils
import app.core.click.ClickGuard
import app.exception.report.RedeliverTimePresenter
import app.exception.binding.view.RedeliverTimesView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.SelectRedeliverTimeEvent
import com.velvafen.mobile.delivery.pojo.RedeliverTime
import com.pelbeza.commons.view.DDToast
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.JvmStatic

class ActivityChooseRedeliverTime : ImdadaActivity(), RedeliverTimesView {

    /**
     * Lateinit and not assigned here; loadArguments uses it from onCreate, so it must be set by
     * then.
     */
    lateinit var presenter: RedeliverTimePresenter
    private var redeliverTimes: List<RedeliverTime>? = null

    /**
     * Indexes passed to ActivityTimeSelector, starting at day 0 and hour -1. Only a
     * SelectRedeliverTimeEvent changes them, so a choice restored from the extras does not move
     * them.
     */
    private var selectDayPosition: Int = 0
    private var selectHourPosition: Int = -1

    /**
     * Echoed back unchanged in the result so it can be matched to the entry that opened this
     * screen.
     */
    private var position: Int = 0
    /**
     * The raw date, its display text and the hour text; all three are returned.
     */
    private var redeliverDayTime: String? = null
    private var redeliverDayTimeString: String? = null
    private var redeliverHourTime: String? = null

    override fun onLayoutReady() {
        activityComponent.openChooseRedeliverTime(this)
    }


    private fun loadArguments() {
        val orderId = extras2.getLong("order_id")
        position = extras2.getInt("position")
        redeliverDayTime = extras2.getString("redeliverDayTime")
        redeliverDayTimeString = extras2.getString("redeliverDayTimeString")
        redeliverHourTime = extras2.getString("redeliverHourTime")
        presenter.loadRedeliverTimes(orderId)
    }

    private fun openTimeSelector() {
        // Times arrive asynchronously, so a tap before onRedeliverTimesLoaded, or on an empty
        // list, only shows a toast.
        if (CollectionUtils.isEmpty(redeliverTimes)) {
            DDToast.showToast("请重新进入页面刷新")
            return
        }
        ActivityTimeSelector.start3(this, selectDayPosition, selectHourPosition, redeliverTimes, "")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_redeliver_time
    }

    private fun finishWithResult() {
        // Only the day value and the hour are checked; the display string is returned as it is.
        if (TextUtils.isEmpty(redeliverDayTime) || TextUtils.isEmpty(redeliverHourTime)) {
            DDToast.showToast("请选择送货时间")
            return
        }

        val intent = Intent()
        intent.putExtra("position", position)
        intent.putExtra("redeliverDayTime", redeliverDayTime)
        intent.putExtra("redeliverDayTimeString", redeliverDayTimeString)
        intent.putExtra("redeliverHourTime", redeliverHourTime)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun initView() {
        // Example: a day string "Wed " and an hour "10:00-12:00" show "Wed 10:00-12:00" in black
        // with confirm enabled. Without both values the row shows a grey placeholder and confirm
        // is disabled.
        if (TextUtils.isEmpty(redeliverDayTime) || TextUtils.isEmpty(redeliverHourTime)) {
            findViewById<TextView>(R.id.tv_choose_reason).run {
                text = "请选择"
                setTextColor(ContextCompat.getColor(this@ActivityChooseRedeliverTime, R.color.gray_cccccc))
            }

            findViewById<TextView>(R.id.tv_sure).run {
                isEnabled = false
            }
        } else {
            findViewById<TextView>(R.id.tv_choose_reason).run {
                text = redeliverDayTimeString!! + redeliverHourTime!!
                setTextColor(ContextCompat.getColor(this@ActivityChooseRedeliverTime, R.color.black_333333))
            }

            findViewById<TextView>(R.id.tv_sure).run {
                isEnabled = true
            }
        }

        findViewById<LinearLayout>(R.id.ll_choose_reason).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            openTimeSelector()
        }

        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            finishWithResult()
        }
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        setTitle("选择原因")
        // Registered before the selector can be opened, so the returning SelectRedeliverTimeEvent
        // reaches this activity.
        eventBus.register(this)
        loadArguments()
        initView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectRedeliverTimeEvent(event: SelectRedeliverTimeEvent) {
        selectDayPosition = event.getSelectDayPosition()
        selectHourPosition = event.getSelectHourPosition()
        // The raw date is looked up in the loaded list by the event's day index, while the display
        // text and the hour come from the event itself.
        redeliverDayTime = redeliverTimes!![selectDayPosition].redeliverDate
        redeliverDayTimeString = event.getSelectDayTime()
        redeliverHourTime = event.getSelectHourTime()

        findViewById<TextView>(R.id.tv_choose_reason).run {
            setTextColor(ContextCompat.getColor(this@ActivityChooseRedeliverTime, R.color.black_333333))
        }

        findViewById<TextView>(R.id.tv_sure).run {
            isEnabled = true
        }

        findViewById<TextView>(R.id.tv_choose_reason).text = "${redeliverDayTimeString!!}${redeliverHourTime!!}"

    }

    override fun onRedeliverTimesLoaded(redeliverTimes: List<RedeliverTime>) {
        // Only stores the list; nothing on screen changes.
        this.redeliverTimes = redeliverTimes
    }

    companion object {

        @JvmStatic
        fun buildIntent(
            activity: Activity,
            orderId: Long?,
            position: Int,
            redeliverDayTime: String?,
            redeliverDayTimeString: String?,
            redeliverHourTime: String?
        ): Intent {
            // These keys must match those read in loadArguments and written back in
            // finishWithResult.
            val intent = Intent(activity, ActivityChooseRedeliverTime::class.java)
            intent.putExtra("order_id", orderId)
            intent.putExtra("position", position)
            intent.putExtra("redeliverDayTime", redeliverDayTime)
            intent.putExtra("redeliverDayTimeString", redeliverDayTimeString)
            intent.putExtra("redeliverHourTime", redeliverHourTime)
            return intent
        }
    }
}
