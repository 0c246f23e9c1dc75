/*
 * Screen for choosing a new delivery time for one order, opened through the ARouter route with an
 * order id and a reason id. onCreate sets up the views and asks ExceptionTimePresenter for the
 * time options. The results come back through the ExceptionTimeView callbacks: showTimeOptions
 * stores the options and opens ExceptionTimeSelectDialog, and showReportTip shows the error panel.
 * The dialog's listener writes the chosen value into redeliverValue, and the confirm button sends
 * it with changeRedeliverTime.
 */
package com.velvafen.mobile.delivery.order.exception

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.util3.CollectionUtils
import app.core.click.ClickGuard
import app.exception.binding.dialog.ExceptionTimeSelectDialog
import app.exception.binding.dialog.RedeliverTimeListener
import app.exception.report.ExceptionTimePresenter
import app.delivery.exception.view.ExceptionTimeView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionTimeSelect
import com.velvafen.mobile.delivery.pojo.exceptionreport.RedeliverTime
import com.pelbeza.commons.view.DDToast
import kotlin.jvm.JvmField

@Route(path = "/exception_change_time/activity")
class ActivityChangeSendTime : ImdadaActivity(), ExceptionTimeView {

    @JvmField
    @Autowired(name = "order_id")
    var orderId = 0L

    @JvmField
    @Autowired(name = "reason_id")
    var reasonId = 0L

    /**
     * Lateinit and not assigned in this class, so it must be set before onCreate calls
     * loadTimeSelect, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: ExceptionTimePresenter

    override fun onLayoutReady() {
        super.onLayoutReady()
        activityComponent.openChangeSendTime(this)
        ARouter.getInstance().inject(this)
    }

    /**
     * Shows the error panel with its btRetry button, which reloads the options; a later
     * showTimeOptions hides the panel again.
     */
    override fun showReportTip(errorMsg: String) {
        findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvErrorMsg).text = errorMsg
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.btChangeTime).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener

            // TextUtils.isEmpty is true for null as well as "", so the !! below never sees null.
            // Only the dialog listener fills redeliverValue, so the user must pick a time first or
            // gets a toast.
            if (!TextUtils.isEmpty(redeliverValue)) {
                presenter.changeRedeliverTime(orderId, reasonId, redeliverValue!!)
            } else {
                DDToast.showToast("请选择更换的配送时间")
            }
        }

        findViewById<TextView>(R.id.btCancel).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener

            finish()
        }

        findViewById<TextView>(R.id.btRetry).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener

            presenter.loadTimeSelect(orderId, reasonId)
        }
    }

    /**
     * Posts ExceptionClosePageEvent and then RefreshOrderDetailEvent to the bus before finishing.
     */
    override fun hideTimePicker() {
        eventBus.post(ExceptionClosePageEvent())
        eventBus.post(RefreshOrderDetailEvent())
        finish()
    }

    /**
     * Last options received; while it is null the picker never opens.
     */
    private var timeSelect: ExceptionTimeSelect? = null
    /**
     * Value sent to changeRedeliverTime; the row shows RedeliverTime.desc instead.
     */
    var redeliverValue: String? = null

    private fun showTimeSelectDialog() {
        val timeSelect = timeSelect
        if (timeSelect != null) {
            // Only show the picker when there are dates or a complete time range to pick from
            if (!CollectionUtils.isNotEmpty(timeSelect.redeliverDateList) && (TextUtils.isEmpty(timeSelect.redeliverTimeTo)
                    || TextUtils.isEmpty(timeSelect.redeliverTimeFrom))) {
                return
            }
            val dialog = ExceptionTimeSelectDialog(this, timeSelect, object : RedeliverTimeListener {

                override fun onRedeliverTimeSelected(time: RedeliverTime) {
                    redeliverValue = time.value
                    findViewById<AppCompatTextView>(R.id.tv_select_time).run {
                        text = time.desc
                        // Turns the label from the red unselected colour set in initView to black
                        // once a time is chosen.
                        setTextColor(ContextCompat.getColor(this@ActivityChangeSendTime, R.color.black_333333))
                    }
                }
            })
            dialog.show()
        }
    }

    override fun showTimeOptions(response: ExceptionTimeSelect?) {
        // Stored even when null; tapping the row later reuses it to reopen the picker.
        timeSelect = response
        findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
        showTimeSelectDialog()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_send_time
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("收货人要求更换配送时间")
        initView()
        // Listeners are attached before the first load, so retry and the time row already respond
        // while the request is pending.
        bindClickListeners()
        presenter.loadTimeSelect(orderId, reasonId)
    }

    private fun initView() {
        findViewById<AppCompatTextView>(R.id.tv_select_time).setTextColor(ContextCompat.getColor(this, R.color.red_ff3729))
        // Typeface.createFromAsset throws if the font asset is missing; tv_icon_arrow draws its
        // text with this font.
        val typeface = Typeface.createFromAsset(assets, "font/iconfont.ttf")
        findViewById<TextView>(R.id.tv_icon_arrow).typeface = typeface
        findViewById<AppCompatTextView>(R.id.tv_icon_arrow).setTextColor(ContextCompat.getColor(this, R.color.gray_999999))
        findViewById<RelativeLayout>(R.id.rl_select_time).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            showTimeSelectDialog()
        }
    }
}
