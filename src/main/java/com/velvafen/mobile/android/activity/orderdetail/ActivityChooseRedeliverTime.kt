/*
 * Lets the user pick a redelivery day and hour for an order and returns the choice to the
 * launching screen. onCreate reads the extras packed by newIntent, asks the presenter for the
 * available times and shows any earlier choice; the presenter hands the list to
 * showRedeliverTimes. The picker button opens ActivityTimeSelector with that list and the current
 * indices. A RedeliverTimeEvent received on the main thread stores the new choice, and confirming
 * returns it with RESULT_OK.
 */
package com.velvafen.mobile.android.activity.orderdetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.widget.TextView

import butterknife.OnClick

import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.event.RedeliverTimeEvent
import com.velvafen.mobile.android.pojo.RedeliverTime
import com.pelbeza.commons.tools.CollectionUtil
import com.pelbeza.commons.tools.ToastUtils

import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivityChooseRedeliverTime : ImdadaActivity(), RedeliverTimeView {
    @Inject
    lateinit var presenter: RedeliverTimePresenter

    /**
     * Caller's list position, echoed back unchanged in the result.
     */
    private var position = 0
    private var redeliverTimes: List<RedeliverTime>? = null
    private var dayIndex = 0
    /**
     * Starts at -1 until a RedeliverTimeEvent supplies an hour; both indices go to the time
     * selector each time it is opened.
     */
    private var hourIndex = -1

    /**
     * The day value comes from the loaded list, while its display text and the hour text come from
     * the event; the label shows the display text followed by the hour text.
     */
    private var redeliverDayTime: String? = null
    private var redeliverDayTimeString: String? = null
    private var redeliverHourTime: String? = null

    /**
     * Attaches this view to the presenter, which has to happen before loadArguments calls the
     * presenter.
     */
    override fun injectDependencies() {
        activityComponent.inject(this)
        presenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_redeliver_time
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "选择原因"
        eventBus.register(this)
        loadArguments()
        updateReasonView()
    }

    private fun loadArguments() {
        val orderId = getIntentExtras().getLong("order_id")
        position = getIntentExtras().getInt("position")
        redeliverDayTime = getIntentExtras().getString("redeliverDayTime")
        redeliverDayTimeString = getIntentExtras().getString("redeliverDayTimeString")
        redeliverHourTime = getIntentExtras().getString("redeliverHourTime")
        presenter.loadRedeliverTimes(orderId)
    }

    private fun updateReasonView() {
        // Both the day value and the hour are required; if either is missing, the label shows a
        // placeholder in the H_5 color and the confirm button is disabled.
        if (TextUtils.isEmpty(redeliverDayTime) || TextUtils.isEmpty(redeliverHourTime)) {
            (findViewById(R.id.tv_choose_reason) as TextView).setText("请选择")
            (findViewById(R.id.tv_choose_reason) as TextView).setTextColor(ContextCompat.getColor(this, R.color.H_5));
            (findViewById(R.id.tv_sure) as TextView).isEnabled = false
        } else {
            (findViewById(R.id.tv_choose_reason) as TextView).setText("${redeliverDayTimeString!!}${redeliverHourTime!!}")
            (findViewById(R.id.tv_choose_reason) as TextView).setTextColor(ContextCompat.getColor(this, R.color.H_1));
            (findViewById(R.id.tv_sure) as TextView).isEnabled = true
        }
    }


    override fun showRedeliverTimes(redeliverTimes: List<RedeliverTime>) {
        this.redeliverTimes = redeliverTimes
    }

    @OnClick()
    fun onChooseReasons() {
        // With no loaded times, the user is told to reopen the page rather than being sent to an
        // empty selector.
        if (CollectionUtil.isEmpty(redeliverTimes)) {
            ToastUtils.showToast("请重新进入页面刷新")
        } else {
            ActivityTimeSelector.start(this, dayIndex, hourIndex, redeliverTimes)
        }
    }

    @OnClick
    fun onSureClick() {
        if (TextUtils.isEmpty(redeliverDayTime) || TextUtils.isEmpty(redeliverHourTime)) {
            ToastUtils.showToast("请选择送货时间")
        } else {
            val returnIntent = Intent()
            // These keys match the ones read in loadArguments, so the caller can feed this result
            // back into newIntent.
            returnIntent.putExtra("position", position)
            returnIntent.putExtra("redeliverDayTime", redeliverDayTime)
            returnIntent.putExtra("redeliverDayTimeString", redeliverDayTimeString)
            returnIntent.putExtra("redeliverHourTime", redeliverHourTime)
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectRedeliverTimeEvent(event: RedeliverTimeEvent) {
        dayIndex = event.getDayIndex()
        hourIndex = event.getHourIndex()
        // Reads the list at the event's day index, so redeliverTimes must already be loaded and
        // dayIndex must be within its range.
        redeliverDayTime = redeliverTimes!![dayIndex].redeliverDate;
        redeliverDayTimeString = event.getDayTimeString()
        redeliverHourTime = event.getHourTime()
        (findViewById(R.id.tv_choose_reason) as TextView).setTextColor(ContextCompat.getColor(this, R.color.H_1));
        (findViewById(R.id.tv_sure) as TextView).isEnabled = true
        (findViewById(R.id.tv_choose_reason) as TextView).setText("${redeliverDayTimeString!!}${redeliverHourTime!!}")
    }

    companion object IntentBuilder {
        @JvmStatic
        fun newIntent(activity: Activity, orderId: Long?, position: Int,
                      redeliverDayTime: String?,
                      redeliverDayTimeString: String?,
                      redeliverHourTime: String?
        ): Intent {
            // The three choice extras may be null for a first selection.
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
