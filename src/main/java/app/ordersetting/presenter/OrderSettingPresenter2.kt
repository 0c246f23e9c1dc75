/*
 * Presenter that loads the order settings, reports the courier's location to get a radius, and
 * submits setting changes through `service`, pushing each outcome to `OrderSettingView`. Switch
 * changes go through `onSwitchChanged`, which wraps the request in a `SwitchConfirmTask`. When
 * "transporter_dispatch" is being turned on, that task is handed to a confirmation dialog. In
 * every other case the task runs at once. When the request comes back, the task sets the
 * `SwitchCompat` to the requested state on an accepted reply, or to the opposite state on an error
 * or a failure.
 */
package app.ordersetting.presenter

import androidx.appcompat.widget.SwitchCompat
import app.common.permission.AutoOrderHelper
import app.delivery.api.OrderActionApi
import app.dialog.callback.ConfirmCallback
import app.base.mvp.BasePresenter
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.ordersetting.view.OrderSettingView
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.StringUtils as TextUtil
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.EmptyBtnEvent
import com.velvafen.mobile.delivery.event.GetPromptInfoEvent
import com.velvafen.mobile.delivery.event.RefreshAutoOrderEvent
import com.velvafen.mobile.delivery.event.UpdateOrderSettingEvent
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.ordersetting.Items
import com.velvafen.mobile.delivery.pojo.ordersetting.OrderSettingNew
import com.velvafen.mobile.delivery.pojo.ordersetting.UpdateOrderSettingSwitchResult
import org.greenrobot.eventbus.EventBus

class OrderSettingPresenter2 : BasePresenter<OrderSettingView>() {
    /**
     * Assigned once in `init` from `configStore`; if it is null, `submitSetting` and
     * `SwitchConfirmTask.onConfirm` send no request and no callback ever fires.
     */
    private var service: OrderActionApi? = null
    init {
        service = DadaApplication.getInstance().configStore
    }

    fun fetchOrderSetting() {
        // A null body on success shows nothing. On an error or a failure, the base handler runs
        // first and then the view is put back into its loading state.
        ApiContainer.getInstance().api.getOrderSettings().subscribe(view, object : DadaProgressSubscriber<OrderSettingNew>(view) {
            override fun onDadaSuccess(osn: OrderSettingNew?) {
                osn ?: return
                view?.showOrderSetting(osn)
            }

            override fun onDadaError(e: Throwable?) {
                super.onDadaError(e)
                view?.showLoading()
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                super.onDadaFailure(response)
                view?.showLoading()
            }
        })
    }

    fun reportLocation(lat: Double, lng: Double, firstSet: Boolean) {
        // Coordinates and the `firstSet` flag are sent as one parameter map under the keys "lng",
        // "lat" and "firstSet".
        val params = EventParams.of("lng", lng)
                .put("lat", lat)
                .put("firstSet", firstSet)
                .params

        // 请求失败或返回值无效时使用默认值 5000
        ApiContainer.getInstance().orderSettingApi
                .getResidentAreaRadius(params)
                .executeWithoutProgress(view, object : DadaProgressSubscriber<Int>() {
                    override fun onDadaError(e: Throwable?) {
                        super.onDadaError(e)
                        view?.showState(5000)
                    }

                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        super.onDadaFailure(response)
                        view?.showState(5000)
                    }

                    override fun onDadaSuccess(i: Int?) {
                        // Only a positive value is passed through: 3000 shows 3000, while null, 0
                        // or -1 all show the 5000 default.
                        view?.showState(if(i != null && i > 0) i else 5000)
                    }

                })

    }


    /**
     * 提交订单设置项
     */
    fun submitSetting(propertyName: String, value: String) {
        // Sends the property and its value for the current user. On success the view is cleared
        // and the submitted value itself is shown as the message. The error and failure overrides
        // only delegate to the base subscriber.
        service?.fetchPaymentInfo(Transporter.getUserId(), propertyName, value, true)
                ?.setShowError(false)
                ?.subscribe(view, object : DadaProgressSubscriber<JSONObject>(view) {
                    override fun onDadaSuccess(result: JSONObject?) {
                        view?.clearView()
                        view?.showMessage(value)
                    }

                    override fun onDadaError(e: Throwable) {
                        super.onDadaError(e)
                    }

                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        super.onDadaFailure(response)
                    }
                })
    }

    /**
     * 切换开关设置项，打开接单派单开关前先弹出确认框
     */
    fun onSwitchChanged(compat: SwitchCompat, items: Items, checked: Boolean) {
        // The server receives the switch state as the string "1" or "0".
        val value = if (checked) "1" else "0"

        val task = SwitchConfirmTask(items, value, compat, checked)

        // Only enabling "transporter_dispatch" goes through the confirmation dialog, which
        // receives the task as its `ConfirmCallback`. Disabling it, or changing any other
        // property, submits at once.
        if (items.propertyName == "transporter_dispatch" && checked) {
            DadaApplication.getInstance().appConfig
                    .showAcceptSecondConfirmDialog(DadaApplication.getInstance().activityLifecycleTracker.topActivity, task)
        } else {
            task.onConfirm()
        }
    }

    /**
     * 提交开关设置，并根据结果更新开关状态
     */
    private inner class SwitchConfirmTask constructor(
            private val items: Items,
            private val value: String,
            private val compat: SwitchCompat,
            private val checked: Boolean
    ) : ConfirmCallback {
        /**
         * As an inner class, the task uses the presenter's `service` and `view`, so it only works
         * while this presenter is alive.
         */
        override fun onConfirm() {
            service?.fetchPaymentInfo(Transporter.getUserId(), items.propertyName, value, true)
                    ?.setShowError(false)
                    ?.subscribe(view, object : DadaProgressSubscriber<JSONObject>(view) {
                        override fun onDadaSuccess(result: JSONObject?) {
                            when (items.propertyName) {
                                "back_haul_order_switch" -> {
                                    // For "back_haul_order_switch" and for any property not listed
                                    // here, a successful reply alone makes the switch show the
                                    // requested state.
                                    compat.isChecked = checked
                                    view?.clearView()
                                }
                                "transporter_dispatch", "more_vip_assign_switch" -> {
                                    // For these two properties the reply is parsed into
                                    // `UpdateOrderSettingSwitchResult`. Code 2 only opens the
                                    // agreement page, and only when it has a non-empty URL; the
                                    // switch is left untouched. Code 1 applies the change. Any
                                    // other code changes nothing.
                                    val info = JsonUtil2.parseObject(result?.toJSONString(), UpdateOrderSettingSwitchResult::class.java)
                                    if (info.code == 2) {
                                        // 打开协议页面
                                        if (info.agreementInfo != null && !TextUtil.isEmpty(info.agreementInfo.agreementUrl)) {
                                            RouteNavigator.openWebViewSimple(info.agreementInfo.agreementUrl)
                                        }
                                    } else if (info.code == 1) {
                                        view?.clearView()
                                        compat.isChecked = checked
                                        EventBus.getDefault().post(GetPromptInfoEvent())
                                        // Only the dispatch switch stores the new value in
                                        // `AutoOrderHelper.dialogType` and broadcasts the
                                        // refreshed auto-order state. It reads `compat.isChecked`
                                        // after it has been set just above.
                                        if (items.propertyName == "transporter_dispatch") {
                                            AutoOrderHelper.dialogType = value
                                            EventBus.getDefault().post(RefreshAutoOrderEvent(compat.isChecked))
                                            EventBus.getDefault().post(EmptyBtnEvent())
                                        }
                                    }
                                }
                                else -> {
                                    compat.isChecked = checked
                                    view?.clearView()
                                }
                            }
                        }

                        override fun onDadaError(e: Throwable) {
                            super.onDadaError(e)
                            // On an error the switch is set to the opposite of the requested
                            // state, and a settings refresh event is posted. A failure below
                            // reverts the switch in the same way but posts no event.
                            compat.isChecked = !checked
                            EventBus.getDefault().post(UpdateOrderSettingEvent())
                        }

                        override fun onDadaFailure(response: ApiResponse<*>?) {
                            super.onDadaFailure(response)
                            compat.isChecked = !checked
                        }

                    })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters this presenter from the default EventBus after the base cleanup has run.
        EventBus.getDefault().unregister(this)
    }
}
