/*
 * Shows a dialog of vehicle-type tags where the user can pick several options and save them as one
 * setting. onCreate reads the option list from the intent and preselects the entries whose
 * showStatus is 1. On every tag change it keeps a tip line and the selectedValues set in step.
 * Submit sends the values as JSON through the presenter, which is attached in onLayoutReady and
 * detached in onDestroy, and onSettingUpdated then posts a refresh event and closes the dialog.
 */
package com.velvafen.mobile.fenvivex.home.setting.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity
import com.velvafen.mobile.delivery.pojo.FenvivexOrderSetting
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout
import com.velvafen.mobile.fenvivex.R
import com.velvafen.mobile.fenvivex.pojo.event.RefreshSettingPageEvent
import com.pelbeza.commons.view.DDToast
import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter
import app.util3.DisplayUtils
import app.util3.JsonUtil2 as Json
import app.fenvivex.setting.presenter.FenvivexSettingPresenter
import app.fenvivex.setting.view.FenvivexSettingView
import org.greenrobot.eventbus.EventBus

@Route(path = "/fenvivex/order/setting/car/order/select")
class ActivityFenvivexOrderSettingCarModelSelect : BaseDialogActivity(), FenvivexSettingView {

    private val presenter = FenvivexSettingPresenter()

    /**
     * Option list from the intent; stays null if the extra is missing or is not a List, and then
     * no tags are built.
     */
    private var options: List<FenvivexOrderSetting.ListenOrderDeliverySelect>? = null

    /**
     * Values of the chosen options, rebuilt by the select listener and read by the submit button,
     * whose check on its size decides whether anything is sent.
     */
    private val selectedValues = mutableSetOf<String>()

    override fun onLayoutReady() {
        presenter.attachView(this)
    }

    override fun showSetting(response: FenvivexOrderSetting?) {

    }

    override fun showSettingError() {

    }

    /**
     * Only the type travels in the event, with null name and description, because several values
     * may have been saved at once.
     */
    override fun onSettingUpdated(type: String, value: String) {
        EventBus.getDefault().post(RefreshSettingPageEvent(type, null, null))
        finish()
    }

    override fun onOutsideTouch() {
        finish()
    }

    override fun getToolbarLayoutId(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fenvivex_order_setting_car_model_select
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tv_fenvivex_order_setting_car_model_select_title).text =
            getString(R.string.fenvivex_setting_order_car_model_select_title)

        findViewById<ImageView>(R.id.iv_fenvivex_order_setting_car_model_select_close).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_fenvivex_order_setting_car_model_select_cancel).setOnClickListener { finish() }

        // The cast is unchecked: as? only tests that the extra is a List, not the type of its
        // elements.
        @Suppress("UNCHECKED_CAST")
        options = intent.getSerializableExtra("extra_fenvivex_order_setting_car_model_select") as?
                List<FenvivexOrderSetting.ListenOrderDeliverySelect>
        val localOptions = options
        // Without options, only the close and cancel buttons are wired.
        localOptions ?: return

        val strArray = mutableListOf<String>()
        // Collects every index whose showStatus is 1, so statuses [1, 0, 1] give {0, 2}; the
        // adapter is given this set below to highlight those tags.
        val initSelected = mutableSetOf<Int>()
        for (i in localOptions.indices) {
            val it = localOptions[i]
            it.name?.let { strArray.add(it) }
            if (it.showStatus != null && it.showStatus == 1) {
                initSelected.add(i)
                selectedValues.clear()
                it.value?.let { value -> selectedValues.add(value) }
            }
        }

        // The first tip names the preset options, and it stays empty when none are preset.
        val tip = localOptions.filter { it.showStatus == 1 }.map { it.name }.let {
            if (it.isEmpty()) ""
            else it.joinToString(separator = "、", prefix = "设置后，听单将推荐", postfix = "的运单")
        }
        findViewById<TextView>(R.id.tv_fenvivex_order_setting_car_model_select_tip).apply {
            if (!TextUtils.isEmpty(tip)) this.text = tip else this.text = ""
        }


        val adapter = object : FlowItemAdapter<String>(strArray) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val customerTitleTV =
                    View.inflate(
                        getActivity(),
                        com.velvafen.mobile.delivery.R.layout.view_order_transfer_hall,
                        null
                    ) as TextView
                // Each tag is (screen width − 56dp) / 3 wide, so a 1080px screen at density 3
                // gives (1080 − 168) / 3 = 304px.
                customerTitleTV.text = t
                // three tags per row
                customerTitleTV.width =
                    (DisplayUtils.getScreenWidth(this@ActivityFenvivexOrderSettingCarModelSelect)
                            - DisplayUtils.dpToPx(this@ActivityFenvivexOrderSettingCarModelSelect, 56f)).toInt() / 3
                return customerTitleTV
            }
        }

        val flowLayout = findViewById<TagFlowLayout>(R.id.tfl_fenvivex_order_setting_car_model_select)

        flowLayout.apply {
            this.adapter = adapter
        }

        // Marks the preset indices as chosen before the user taps anything.
        adapter.setSelectedList(initSelected)

        // Each tap passes the full set of chosen positions, and a null set is ignored. The tip and
        // selectedValues are rebuilt from scratch, so deselected options drop out.
        flowLayout.setOnSelectListener { selectedPos ->
            selectedPos ?: return@setOnSelectListener

            val tipStr = localOptions.filterIndexed { index, _ ->
                selectedPos.contains(index)
            }.map { it.name }
                .let {
                    if (it.isEmpty()) ""
                    else it.joinToString(separator = "、", prefix = "设置后，听单将推荐", postfix = "的运单")
                }

            selectedValues.clear()
            // Positions index localOptions directly, and options without a value are left out.
            selectedPos.forEach {
                localOptions[it].value?.let { value ->
                    selectedValues.add(value)
                }
            }

            findViewById<TextView>(R.id.tv_fenvivex_order_setting_car_model_select_tip).apply {
                if (!TextUtils.isEmpty(tipStr)) this.text = tipStr else this.text = ""
            }
        }

        findViewById<TextView>(R.id.tv_fenvivex_order_setting_car_model_select_submit).setOnClickListener {
            // At least one value is required; with none, a toast is shown and nothing is sent.
            if (selectedValues.size == 0) {
                DDToast.show(getString(R.string.fenvivex_setting_order_car_model_please_select_one_car))
                return@setOnClickListener
            }
            // The chosen values go out as one JSON string under the vehicle preference key.
            presenter.updateSetting(
                "listen_order_vehicle_prefer",
                Json.toJson(selectedValues)
            )
        }
    }

    /**
     * Detaches the view that onLayoutReady attached.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
