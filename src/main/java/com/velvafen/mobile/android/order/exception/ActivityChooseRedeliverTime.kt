/*
 * Lets the user choose a redelivery day and hour and returns the choice to the calling screen as
 * an activity result. onCreate loads any earlier choice from the launch intent, shows it, and asks
 * the presenter for the available times, which arrive through showRedeliverTimes. Tapping the
 * chooser opens ActivityTimeSelector with the current indices. The picked values come back as a
 * RedeliverTimeEvent on the main thread, and the confirm button then echoes them, with position,
 * under the same keys used by createIntent.
 */
package com.velvafen.mobile.android.order.exception

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.core.content.ContextCompat

import butterknife.OnClick

import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.event.RedeliverTimeEvent
import com.velvafen.mobile.android.activity.orderdetail.RedeliverTimeView
import com.velvafen.mobile.android.activity.orderdetail.RedeliverTimePresenter
import com.velvafen.mobile.android.pojo.RedeliverTime
import com.pelbeza.commons.tools.ListUtil
import com.pelbeza.commons.tools.ToastUtils

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_choose_redeliver_time.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivityChooseRedeliverTime : ImdadaActivity(), RedeliverTimeView {

    @Inject
    lateinit var presenter: RedeliverTimePresenter
    private var position: Int = 0
    private var redeliverTimes: List<RedeliverTime>? = null
    private var selectedDayIndex: Int = 0
    /**
     * Starts at -1 and is passed unchanged to the selector until the first RedeliverTimeEvent
     * arrives.
     */
    private var selectedHourIndex = -1
    private var redeliverDayTime: String? = null
    private var redeliverDayTimeString: String? = null
    private var redeliverHourTime: String? = null

    override fun initView() {
        // Injection runs here, so the presenter is ready before onCreate calls loadRedeliverTimes.
        activityComponent.inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_redeliver_time
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("选择原因")
        eventBus.register(this)
        val orderId = bundle.getLong("order_id")
        position = bundle.getInt("position")
        redeliverDayTime = bundle.getString("redeliverDayTime")
        redeliverDayTimeString = bundle.getString("redeliverDayTimeString")
        redeliverHourTime = bundle.getString("redeliverHourTime")
        presenter.loadRedeliverTimes(orderId)
        onCloseClicked()
    }

    /**
     * Shows the choice passed in at launch. If the day or the hour is missing, it shows the
     * placeholder text and disables the confirm button.
     */
    private fun onCloseClicked() {
        if (TextUtils.isEmpty(redeliverDayTime) || TextUtils.isEmpty(redeliverHourTime)){
            tv_choose_reason.text = "请选择"
            tv_choose_reason.setTextColor(ContextCompat.getColor(this, R.color.H_5))
            tv_sure.isEnabled = false
            return
        }
        tv_choose_reason.text = redeliverDayTimeString!! + redeliverHourTime!!
        tv_choose_reason.setTextColor(ContextCompat.getColor(this, R.color.H_1))
        tv_sure.isEnabled = true
    }


    override fun showRedeliverTimes(redeliverTimes: List<RedeliverTime>) {
        this.redeliverTimes = redeliverTimes
    }

    @OnClick(R.id.ll_choose_reason)
    fun onChooseReasons() {
        // The list stays null until the presenter calls showRedeliverTimes, so an early tap only
        // shows a toast.
        if (ListUtil.isEmpty(redeliverTimes)) {
            ToastUtils.showShort("请重新进入页面刷新")
            return
        }
        ActivityTimeSelector.start4(this, selectedDayIndex, selectedHourIndex, redeliverTimes)
    }

    @OnClick(R.id.tv_sure)
    fun onSureClick() {
        if (TextUtils.isEmpty(redeliverDayTime) || TextUtils.isEmpty(redeliverHourTime)) {
            ToastUtils.showShort("请选择送货时间")
            return
        }
        val intent = Intent()
        // position is returned unchanged so the caller can tell which of its items this result
        // belongs to.
        intent.putExtra("position", position)
        intent.putExtra("redeliverDayTime", redeliverDayTime)
        intent.putExtra("redeliverDayTimeString", redeliverDayTimeString)
        intent.putExtra("redeliverHourTime", redeliverHourTime)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectRedeliverTimeEvent(event: RedeliverTimeEvent) {
        selectedDayIndex = event.dayIndex
        selectedHourIndex = event.hourIndex
        // The day value comes from the loaded list at the event's day index, while the display
        // string and hour come from the event itself.
        redeliverDayTime = redeliverTimes!!.get(selectedDayIndex).redeliverDate
        redeliverDayTimeString = event.dayTimeString
        redeliverHourTime = event.hourTime
        tv_choose_reason.setTextColor(ContextCompat.getColor(this, R.color.H_1))
        // Any received event enables confirmation, matching the enabled state onCloseClicked sets
        // for a complete launch choice.
        tv_sure.isEnabled = true
        tv_choose_reason.text = redeliverDayTimeString!! + redeliverHourTime!!
    }

    companion object LAUNCHER {

        @JvmStatic
        fun createIntent(activity: Activity, orderId: Long?, position: Int,
                         redeliverDayTime: String?, redeliverDayTimeString: String?, redeliverHourTime: String?): Intent {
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
