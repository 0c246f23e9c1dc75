/*
 * Switches a disability-tag display setting on the server between 1 (agree row) and 0 (disagree
 * row). The current value arrives through the launch intent, where -1 stands for no known value.
 * updateSelectionViews shows at most one check mark and disables the row that is already chosen.
 * Tapping a row sends setDisabilitySwitch, and only a successful response changes selectedValue,
 * sets the activity result, refreshes the views and sends a real-time log event. The screen stays
 * open after a change.
 */
package com.velvafen.mobile.delivery.home.generalsetting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.util3.EventParams
import app.util3.ViewUtils
import app.core.click.ClickGuard
import app.net.api.ApiContainer
import app.common.permission.WorkModeUtils
import app.net.subscriber.DadaProgressSubscriber
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import kotlin.jvm.JvmStatic

class ActivityDisabilityTagShowSetting : ImdadaActivity() {

    private val viewCache = HashMap<Int, View>()

    /**
     * The value is -1, 0 or 1. At -1 neither check mark is shown and both rows stay enabled.
     */
    private var selectedValue = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_disability_tag_show_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.assist_setting_show_disability_tag)
        // This defaults to -1 when the caller passed no extra.
        selectedValue = intent.getIntExtra(EXTRA_SELECTED_VALUE, -1)
        initView()
    }

    fun initView() {
        // The views are painted from the incoming value before the listeners are attached, so the
        // first frame already shows the current state.
        updateSelectionViews()
        (getCachedView(R.id.ll_agree_show_disability) as LinearLayout).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isDebounced(v)) {
                    return
                }
                selectValue(1)
            }
        })
        (getCachedView(R.id.ll_disagree_show_disability) as LinearLayout).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isDebounced(v)) {
                    return
                }
                selectValue(0)
            }
        })
    }

    /**
     * The request runs with a progress subscriber bound to this activity. Only onDadaSuccess is
     * overridden here, so on failure selectedValue, the result and the views keep their previous
     * state.
     */
    private fun selectValue(value: Int) {
        ApiContainer.getInstance().restApi.setDisabilitySwitch(value).execute(this, object :
            DadaProgressSubscriber<String>(this) {
            override fun onDadaSuccess(bean: String?) {
                selectedValue = value
                // The new value is returned under the key "selectedValue", the same string the
                // launch extra uses. A caller can therefore pass it straight back into
                // createIntent.
                setResult(Activity.RESULT_OK, Intent().putExtra("selectedValue", selectedValue))
                updateSelectionViews()
                // The log event id depends on the new state, 1006574 for 1 and 1006575 otherwise,
                // and both events carry the current work mode.
                if (selectedValue == 1) {
                    AppLogSender.setRealTimeLog("1006574", EventParams.factory.of("workMode", WorkModeUtils.getCurrentWorkMode()).params)
                } else {
                    AppLogSender.setRealTimeLog("1006575", EventParams.factory.of("workMode", WorkModeUtils.getCurrentWorkMode()).params)
                }
            }
        })
    }

    /**
     * Disabling the row that is already chosen stops a second identical request. For example, with
     * value 1 the agree row is disabled and the disagree row stays enabled.
     */
    private fun updateSelectionViews() {
        (getCachedView(R.id.ll_agree_show_disability) as LinearLayout).isEnabled = (selectedValue != 1)
        (getCachedView(R.id.ll_disagree_show_disability) as LinearLayout).isEnabled = (selectedValue != 0)
        when (selectedValue) {
            0 -> {
                ViewUtils.helper.hide(getCachedView(R.id.iv_agree_show_disability_selected) as ImageView)
                ViewUtils.helper.show(getCachedView(R.id.iv_disagree_show_disability_selected) as ImageView)
            }
            1 -> {
                ViewUtils.helper.show(getCachedView(R.id.iv_agree_show_disability_selected) as ImageView)
                ViewUtils.helper.hide(getCachedView(R.id.iv_disagree_show_disability_selected) as ImageView)
            }
            else -> {
                ViewUtils.helper.hide(getCachedView(R.id.iv_agree_show_disability_selected) as ImageView)
                ViewUtils.helper.hide(getCachedView(R.id.iv_disagree_show_disability_selected) as ImageView)
            }
        }
    }

    private fun getCachedView(id: Int): View {
        return viewCache[id] ?: findViewById<View>(id).also { viewCache[id] = it }
    }

    class IntentFactory {
        fun newIntent(activity: Activity, selectedValue: Int): Intent {
            return Intent(activity, ActivityDisabilityTagShowSetting::class.java).apply {
                putExtra(EXTRA_SELECTED_VALUE, selectedValue)
            }
        }
    }

    companion object {
        private const val EXTRA_SELECTED_VALUE = "selectedValue"

        @JvmField
        val factory = IntentFactory()

        /**
         * JvmStatic lets Java code call ActivityDisabilityTagShowSetting.createIntent directly.
         * The call simply delegates to factory.newIntent.
         */
        @JvmStatic
        fun createIntent(activity: Activity, selectedValue: Int): Intent {
            return Companion.factory.newIntent(activity, selectedValue)
        }
    }
}
