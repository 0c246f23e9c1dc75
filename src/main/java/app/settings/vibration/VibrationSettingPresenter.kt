/*
 * Loads and saves one server-side boolean setting for an SmsSwitchView, showing progress through
 * DadaProgressSubscriber and updating the view's switch only when a request succeeds.
 */
package app.settings.vibration

import com.alibaba.fastjson.JSONObject
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import app.net.api.ApiContainer
import k.i.g.f.m.r0.smsview.SmsSwitchView
import app.base.mvp.BasePresenter

class VibrationSettingPresenter : BasePresenter<SmsSwitchView>() {

    fun loadVibrationSetting() {
        ApiContainer.getInstance().restClientDeliveryV1_0
                .privateSettings.subscribe(view, object: DadaProgressSubscriber<JSONObject>(view) {
            override fun onDadaSuccess(t: JSONObject) {
                view.setSwitchChecked(t.getBooleanValue("value"))
            }
        })
    }

    /**
     * The switch is set to the requested status only after the save succeeds; this presenter does
     * not change the switch when the request fails.
     */
    fun saveVibrationSetting(status: Boolean) {
        ApiContainer.getInstance().restClientDeliveryV1_0
                .savePrivateSettings(EventParams.of("value", status).params)
                .subscribe(view, object: DadaProgressSubscriber<String>(view) {
                    override fun onDadaSuccess(t: String) {
                        view.setSwitchChecked(status)
                    }
                })
    }
}
