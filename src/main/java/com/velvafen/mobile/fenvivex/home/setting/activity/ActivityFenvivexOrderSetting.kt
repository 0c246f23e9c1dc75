/*
 * Presents a dialog-style settings screen that loads an order-listening settings object through a
 * presenter and shows a master switch, a voice switch and three preference rows. Results come back
 * through the view callbacks: showSetting stores the object and picks the layout, showSettingError
 * swaps in a reload panel, and onSettingUpdated applies one changed key. Switch taps never flip a
 * switch locally. They send the opposite value to the presenter, and the switches change only
 * through these callbacks. A refresh event from the event bus triggers a new load.
 */
package com.velvafen.mobile.fenvivex.home.setting.activity

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import app.navigation.RouteNavigator
import app.fenvivex.setting.presenter.FenvivexSettingPresenter
import app.fenvivex.setting.view.FenvivexSettingView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity
import com.velvafen.mobile.delivery.pojo.FenvivexOrderSetting
import com.velvafen.mobile.delivery.view.GroupCell
import com.velvafen.mobile.fenvivex.R
import com.velvafen.mobile.fenvivex.pojo.event.RefreshSettingPageEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter registers this screen under this path, so other modules open it by the path string
 * rather than by the class.
 */
@Route(path = "/fenvivex/order/setting")
class ActivityFenvivexOrderSetting : BaseDialogActivity(), FenvivexSettingView {

    companion object

    /**
     * The presenter is attached to this view in onLayoutReady and detached in onDestroy, so its
     * callbacks reach this screen only between those two calls.
     */
    private val presenter = FenvivexSettingPresenter()
    
    override fun onLayoutReady() {
        presenter.attachView(this)
    }

    /**
     * Values arrive as strings, and only "1" counts as on, so "0", "" or any other text turns the
     * switch off.
     */
    override fun onSettingUpdated(type: String, value: String) {
        if (type == "listen_order_switch") {
            val listen = findViewById<SwitchCompat>(R.id.sc_fenvivex_order_setting_listen)
            listen.isChecked = "1" == value
            // Turning the master switch on shows all the option rows; any other value collapses
            // the screen to the master row alone.
            if ("1" == value) {
                showAllOptions()
            } else {
                showListenOnly()
            }
        } else if (type == "listen_order_voice") {
            val voice = findViewById<SwitchCompat>(R.id.sc_fenvivex_order_setting_voice)
            voice.isChecked = "1" == value
        }
    }

    /**
     * Touching outside the dialog closes it, after the base class has handled the touch.
     */
    override fun onOutsideTouch() {
        super.onOutsideTouch()
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fenvivex_order_setting
    }

    override fun getToolbarLayoutId(): Int {
        return 0
    }

    fun loadSetting() {
        presenter.loadSetting()
    }

    /**
     * This leaves only the master switch row visible and hides voice, price, carry and car model
     * rows regardless of the loaded data.
     */
    fun showListenOnly() {
        findViewById<LinearLayout>(R.id.ll_fenvivex_order_setting_listen).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_fenvivex_order_setting_voice).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_fenvivex_order_setting_price).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_fenvivex_order_setting_carry).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_fenvivex_order_setting_car_model).visibility = View.GONE
    }

    /**
     * Each preference row appears only when its list in the loaded data is non-empty. The row's
     * text comes from the entries whose showStatus is 1, and the click listeners are bound again
     * on every call.
     */
    fun showAllOptions() {
        findViewById<LinearLayout>(R.id.ll_fenvivex_order_setting_listen).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_fenvivex_order_setting_voice).visibility = View.VISIBLE

        // price
        if (data != null && !data.listen_order_delivery_fee.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_fenvivex_order_setting_price).visibility = View.VISIBLE
            // Only the first entry with showStatus 1 is shown. If no entry matches, the row stays
            // visible but keeps whatever text it held before.
            val filter = data.listen_order_delivery_fee!!.filter {
                it?.showStatus == 1
            }
            if (filter.isNotEmpty()) {
                findViewById<GroupCell>(R.id.gc_fenvivex_order_setting_price).setTextEnd(filter[0]?.name ?: "")
                findViewById<TextView>(R.id.tv_fenvivex_order_setting_price_desc).text = filter[0]?.desc ?: ""
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_fenvivex_order_setting_price).visibility = View.GONE
        }

        // carry
        if (data != null && !data.listen_order_carry_prefer.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_fenvivex_order_setting_carry).visibility = View.VISIBLE
            val filter = data.listen_order_carry_prefer!!.filter {
                it?.showStatus == 1
            }
            if (filter.isNotEmpty()) {
                findViewById<GroupCell>(R.id.gc_fenvivex_order_setting_carry).setTextEnd(filter[0]?.name ?: "")
                findViewById<TextView>(R.id.tv_fenvivex_order_setting_carry_desc).text = filter[0]?.desc ?: ""
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_fenvivex_order_setting_carry).visibility = View.GONE
        }

        // car model
        if (data != null && !data.listen_order_vehicle_prefer.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_fenvivex_order_setting_car_model).visibility = View.VISIBLE
            // The names of all entries with showStatus 1 are kept. For example, two such entries
            // named A and B give "2种车型" and the text "设置后，听单将推荐A、B的运单".
            val filter = data.listen_order_vehicle_prefer?.filter {
                it?.showStatus == 1
            }?.map { it?.name }
            if (!filter.isNullOrEmpty()) {
                findViewById<GroupCell>(R.id.gc_fenvivex_order_setting_car_model).setTextEnd("${filter.size}种车型")
                val desc = filter.joinToString("、", "设置后，听单将推荐", "的运单")
                findViewById<TextView>(R.id.tv_fenvivex_order_setting_car_model_desc).text = desc
            } else {
                // When no entry has showStatus 1, both texts are cleared so older names do not
                // stay on screen.
                findViewById<TextView>(R.id.tv_fenvivex_order_setting_car_model_desc).text = ""
                findViewById<GroupCell>(R.id.gc_fenvivex_order_setting_car_model).setTextEnd("")
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_fenvivex_order_setting_car_model).visibility = View.GONE
        }

        // 点击配送费跳转
        findViewById<LinearLayout>(R.id.ll_fenvivex_order_setting_price).setOnClickListener {
            // The selection screen receives the full list, not just the entries with showStatus 1,
            // together with the key it edits.
            data.listen_order_delivery_fee?.let { it1 ->
                RouteNavigator.openFenvivexSelect("listen_order_delivery_fee",
                    it1
                )
            }
        }
        // 点击搬运要求跳转
        findViewById<LinearLayout>(R.id.ll_fenvivex_order_setting_carry).setOnClickListener {
            data.listen_order_carry_prefer?.let { it1 ->
                RouteNavigator.openFenvivexSelect("listen_order_carry_prefer",
                    it1
                )
            }
        }
        // 点击车型
        findViewById<LinearLayout>(R.id.ll_fenvivex_order_setting_car_model).setOnClickListener {
            data.listen_order_vehicle_prefer?.let { it1 ->
                RouteNavigator.openFenvivexCarSelect(
                    it1
                )
            }
        }
        // 语音开关
        findViewById<SwitchCompat>(R.id.sc_fenvivex_order_setting_voice).setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    if (findViewById<SwitchCompat>(R.id.sc_fenvivex_order_setting_voice).isChecked) {
                        presenter.updateSetting("listen_order_voice", "0")
                    } else {
                        presenter.updateSetting("listen_order_voice", "1")
                    }
                }
            }
            return@setOnTouchListener true
        }
    }

    /**
     * This is assigned in showSetting when a non-null response arrives; the option rows and click
     * handlers read from it.
     */
    private lateinit var data: FenvivexOrderSetting
    /**
     * The content card is hidden and the error panel shown. Its reload text runs loadSetting
     * again, and the close icon still finishes the screen.
     */
    override fun showSettingError() {
        findViewById<ImageView>(R.id.iv_fenvivex_order_setting_close).setOnClickListener {
            finish()
        }
        findViewById<CardView>(R.id.cv_fenvivex_order_setting_content).visibility = View.GONE
        findViewById<View>(R.id.fenvivex_setting_error).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_fenvivex_setting_error_reload).setOnClickListener {
            loadSetting()
        }
    }

    /**
     * A null response is treated as a load failure and falls through to the error panel.
     */
    override fun showSetting(response: FenvivexOrderSetting?) {
        if (response != null) {
            data = response
            findViewById<CardView>(R.id.cv_fenvivex_order_setting_content).visibility = View.VISIBLE
            findViewById<View>(R.id.fenvivex_setting_error).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_fenvivex_order_setting_close).setOnClickListener {
                finish()
            }
            // 听单开关
            findViewById<SwitchCompat>(R.id.sc_fenvivex_order_setting_listen).setOnTouchListener { v, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        if (findViewById<SwitchCompat>(R.id.sc_fenvivex_order_setting_listen).isChecked) {
                            presenter.updateSetting("listen_order_switch", "0")
                        } else {
                            presenter.updateSetting("listen_order_switch", "1")
                        }
                    }
                }
                return@setOnTouchListener true
            }
            // Any value other than 1, including null, counts as off. The voice switch is synced in
            // both branches even though it is hidden when listening is off.
            if (1 != response.listen_order_switch) {
                findViewById<SwitchCompat>(R.id.sc_fenvivex_order_setting_listen).isChecked = false
                findViewById<SwitchCompat>(R.id.sc_fenvivex_order_setting_voice).isChecked = 1 == response.listen_order_voice
                showListenOnly()
            } else {
                findViewById<SwitchCompat>(R.id.sc_fenvivex_order_setting_listen).isChecked = true
                findViewById<SwitchCompat>(R.id.sc_fenvivex_order_setting_voice).isChecked = 1 == response.listen_order_voice
                showAllOptions()
            }
        } else {
            showSettingError()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen registers for bus events before the first load, so a refresh posted after
        // creation triggers another load.
        eventBus.register(this)
        loadSetting()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    // 重新拉去配置
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRefreshEvent(event: RefreshSettingPageEvent) {
        loadSetting()
    }
}
