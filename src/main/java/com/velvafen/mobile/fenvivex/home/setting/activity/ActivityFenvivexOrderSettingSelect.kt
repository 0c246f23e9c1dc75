/*
 * Shows a single-choice picker dialog for one order-listening setting, whose key arrives in the
 * intent. onCreate reads the options and the type, sets the title from the type and starts the
 * wheel on the preset option. Submit sends the type and the chosen option's value through the
 * presenter. onSettingUpdated then posts a refresh event with the matching option's name and
 * description and closes the dialog.
 */
package com.velvafen.mobile.fenvivex.home.setting.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity
import com.velvafen.mobile.delivery.pojo.FenvivexOrderSetting
import com.velvafen.mobile.delivery.view.NumberPickerView
import com.velvafen.mobile.fenvivex.R
import com.velvafen.mobile.fenvivex.pojo.event.RefreshSettingPageEvent
import app.fenvivex.setting.presenter.FenvivexSettingPresenter
import app.fenvivex.setting.view.FenvivexSettingView
import org.greenrobot.eventbus.EventBus

@Route(path = "/fenvivex/order/setting/select")
class ActivityFenvivexOrderSettingSelect : BaseDialogActivity(), FenvivexSettingView {

    private val presenter = FenvivexSettingPresenter()

    /**
     * Kept as a field so that onSettingUpdated can map the saved value back to its option.
     */
    private var options: List<FenvivexOrderSetting.ListenOrderDeliverySelect>? = null

    override fun onLayoutReady() {
        presenter.attachView(this)
    }

    override fun showSetting(response: FenvivexOrderSetting?) {

    }

    override fun showSettingError() {

    }

    /**
     * Filters the options by the saved value and takes the first match's name and desc for the
     * refresh event.
     */
    override fun onSettingUpdated(type: String, value: String) {
        val item = options?.filter { it.value == value }
        val nameStr = item?.get(0)?.name
        val desc = item?.get(0)?.desc
        EventBus.getDefault().post(RefreshSettingPageEvent(type, nameStr, desc))
        finish()
    }

    override fun onOutsideTouch() {
        finish()
    }

    override fun getToolbarLayoutId(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fenvivex_order_setting_select
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<ImageView>(R.id.iv_fenvivex_order_setting_select_close).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_fenvivex_order_setting_select_cancel).setOnClickListener { finish() }

        @Suppress("UNCHECKED_CAST")
        options = intent.getSerializableExtra("extra_fenvivex_order_setting_select") as?
                List<FenvivexOrderSetting.ListenOrderDeliverySelect>
        // Setting key; it picks the title and is sent on submit.
        val type = intent.getStringExtra("fenvivex_order_setting_select_type")
        val localOptions = options
        localOptions ?: return

        val title = findViewById<TextView>(R.id.tv_fenvivex_order_setting_select_title)
        when(type){
            "listen_order_delivery_fee" -> { title.text = "请选择听单金额" }
            "listen_order_carry_prefer" -> { title.text = "是否需要搬运" }
            else -> { title.text = "" }
        }

        val strArray = mutableListOf<String>()
        // The picker starts on the last option with showStatus 1, or on 0 if there is none;
        // statuses [0, 1, 1] give 2.
        var initialIndex = 0
        for (i in localOptions.indices) {
            val it = localOptions[i]
            if (it.showStatus != null && 1 == it.showStatus) {
                initialIndex = i
            }
            it.name?.let { strArray.add(it) }
        }
        val displayedValues = strArray.toTypedArray()

        // An empty name list leaves the picker without values.
        if (displayedValues.isNotEmpty()) {
            val picker = findViewById<NumberPickerView>(R.id.picker_fenvivex_order_setting_select)
            picker.displayedValues = displayedValues
            picker.value = initialIndex
        }


        findViewById<TextView>(R.id.tv_fenvivex_order_setting_select_submit).setOnClickListener {
            // The picker's current value is used as an index into localOptions.
            val value = localOptions[
                    findViewById<NumberPickerView>(R.id.picker_fenvivex_order_setting_select).value
            ].value

            // Nothing is sent unless both the option's value and the type are present.
            if (value != null) {
                if (type != null) {
                    presenter.updateSetting(type, value)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
