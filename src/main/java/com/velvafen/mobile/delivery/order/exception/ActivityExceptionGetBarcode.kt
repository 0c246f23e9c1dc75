/*
 * Lets a courier enter a barcode for an order exception and completes the pickup from it, with the
 * input prefilled from the routed jd_order_no. Submission takes one of two paths. With a
 * processButton, it runs the alert check and then hands the action to MainProcessManager. Without
 * one, it shows the contact check, then calls queryJdOrderBind, then getFaceVerifyToken, then
 * records locations, closes the page, posts refresh events and navigates. EventBus registration
 * lasts from onCreate to onDestroy, so the page can also close when a process action completes for
 * the same order.
 */
package com.velvafen.mobile.delivery.order.exception

import com.velvafen.mobile.delivery.pojo.account.FaceToken
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.inputmethod.EditorInfo

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.event.mainprogress.MainProcessActionCompleteEvent
import com.velvafen.mobile.delivery.home.HomeAllTabType
import com.velvafen.mobile.delivery.home.routeplannew.NewRoutePlanActivity
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager
import com.velvafen.mobile.delivery.newprocess.MainProcessManager
import com.velvafen.mobile.delivery.order.detail.view.pop.SyroTiaUtil
import com.velvafen.mobile.delivery.order.operation.samcheck.SamVehicleCheckHelper
import com.velvafen.mobile.delivery.order.voice.FinishVoiceUtil
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionButton
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.FinishOrderVoiceRemindUtil
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import com.velvafen.mobile.ui.SafeEditText
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast

import app.net.subscriber.DadaProgressSubscriber
import app.common.permission.ContactDialogHelper
import app.common.permission.WorkModeUtils
import app.dialog.callback.ConfirmCallback
import app.navigation.RouteNavigator
import app.order.scenetrain.SceneTrainDialog
import app.util3.EventParams
import app.util3.GpsUtil
import app.core.click.ClickDebounceUtils
import app.net.api.ApiContainer

import kotlinx.android.synthetic.main.activity_exception_get_barcode.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = "/exception_report_get_barcode/activity")
class ActivityExceptionGetBarcode : ImdadaActivity() {

    @Autowired(name = "order")
    @JvmField
    var order: Order? = null

    @Autowired(name = "reason_id")
    @JvmField
    var reasonId: Long = 0L

    @Autowired(name = "cancelReasonId")
    @JvmField
    var cancelReasonId: Long = 0L

    @Autowired(name = "processButton")
    @JvmField
    var processButton: ProcessActionButton? = null

    @Autowired(name = "jd_order_no")
    @JvmField
    var jdOrderNo: String = ""


    override fun onLayoutReady() {
        super.onLayoutReady()
        // Injection must run before the fields are read, or order, processButton and jdOrderNo
        // stay at their defaults.
        ARouter.getInstance().inject(this)
        activityComponent.openExceptionGetBarcode(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_get_barcode
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        title = "输入条码"
        // With no jd_order_no extra, this sets the default empty string, so the field starts
        // blank.
        qr_code_input_et.setText(jdOrderNo)
        qr_code_input_et.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onSubmit()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        submit_btn.setOnClickListener {
            // Rapid repeat taps are dropped so the request is not sent twice.
            if (ClickDebounceUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            onSubmit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Only an event whose orderId equals this page's order id closes it; with a null order the
     * event is ignored.
     */
    @Subscribe
    fun onPageCloseEvent(mainProcessActionCompleteEvent: MainProcessActionCompleteEvent) {
        val orderId = mainProcessActionCompleteEvent.orderId
        order?.let {
            if (orderId == it.id) {
                finish()
                // After finishing, these posts tell other exception pages to close and the order
                // detail to reload.
                EventBus.getDefault().post(ExceptionClosePageEvent())
                EventBus.getDefault().post(RefreshOrderDetailEvent())
            }
        }
    }

    fun onSubmit() {
        val inputStr = qr_code_input_et.text.toString()
        // An empty barcode is rejected only on the barcode path; when a processButton exists, the
        // typed text is never used.
        if (processButton == null && TextUtils.isEmpty(inputStr)) {
            DDToast.showToast("请输入条码号")
            return
        }
        // The return keeps the process path from also running the barcode path.
        processButton?.let { button ->
            runAfterAlertCheck(button) {
                // A null order is replaced by an empty Order(), and false and cancelReasonId are
                // passed along with the button.
                MainProcessManager.instance.initProcess(order
                    ?: Order(), button, false, cancelReasonId)
                MainProcessManager.instance.submitAction()
            }
            return
        }

        // With a null order, submitting on the barcode path does nothing.
        order?.let { order ->
            ContactDialogHelper.checkContactShowThenCall(this, order, object : ConfirmCallback {
                override fun onConfirm() {
                    submitBarcode(inputStr)
                }
            })
        }
    }

    fun submitBarcode(enterStr: String) {
        // The order id falls back to 0 when order is null; only success continues, and the
        // response body is not read.
        ApiContainer.getInstance().deliveryApi.queryJdOrderBind(
            Transporter.getUserId(), order?.id
                ?: 0, enterStr
        ).execute(this, object : DadaProgressSubscriber<JSONObject>() {
            override fun onDadaSuccess(t: JSONObject?) {
                completeOrderByScan()
            }
        })
    }

    fun navigateAfterPickup() {
        // A courier in none of the crowd/full-time, hotel or smart-service modes stays put and the
        // detail refreshes; in any of those modes, a toast shows and the pickup tab opens with
        // clear-top.
        if (!WorkModeUtils.isCrowdOrFullTimeMode() && !WorkModeUtils.isHotelMode() && !WorkModeUtils.isSmartServiceMode()) {
            EventBus.getDefault().post(RefreshOrderDetailEvent())
        } else {
            DDToast.showToast("取货成功")
            RouteNavigator.openMainTab(getActivity(), HomeAllTabType.NORMAL_PICKUP, Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    fun completeOrderByScan() {
        // is_scan_code 1 and batchFetchForce true go with the current location, GPS status,
        // provider and accuracy.
        val params = EventParams.factory.of("userid", Transporter.getUserId())
            .put("orderid", order?.id)
            .put("lat", PhoneInfo.lat)
            .put("lng", PhoneInfo.lng)
            .put("gps_enable", GpsUtil.getGpsStatusCode())
            .put("location_provider", PhoneInfo.locationProvider)
            .put("accuracy", PhoneInfo.accuracy)
            .put("is_scan_code", 1)
            .put("batchFetchForce", true)
            .params
        ApiContainer.getInstance().deliveryApiV2.getFaceVerifyToken(params)
            .execute(this, object : DadaProgressSubscriber<FaceToken>() {
                // The returned FaceToken is not read; success alone completes the pickup.
                override fun onDadaSuccess(result: FaceToken?) {
                    order?.apply {
                        // Remind and voice utilities receive the receiver coordinates for this
                        // order id.
                        FinishOrderVoiceRemindUtil.addRemindOrder(id, DadaLatLng(receiver_lat, receiver_lng))
                        FinishVoiceUtil.addOrderLocation(id, receiver_lat, receiver_lng)
                        MapNaviManager.clearOrder(id)
                    }
                    finish()
                    EventBus.getDefault().post(ExceptionClosePageEvent())
                    MapNaviManager.clearOrder(order?.id ?: 0)
                    EventBus.getDefault().post(RefreshOrderDetailEvent())
                    // If a NewRoutePlanActivity is still in the tracked activity list, it is
                    // brought back with clear-top; otherwise navigation depends on the work mode.
                    val activityInList = DadaApplication.getInstance().activityLifecycleTracker.findActivityInList(NewRoutePlanActivity::class.java)
                    if (activityInList != null) {
                        DDToast.showToast("取货成功")
                        DadaApplication.getInstance().activityLifecycleTracker.startActivityClearTop(getActivity(), activityInList)
                    } else {
                        navigateAfterPickup()
                    }
                    // listOfNotNull yields an empty list when the order or its id is null.
                    SyroTiaUtil.reportFetched(listOfNotNull(order?.id), order?.batchOperateOrderIds)
                    SamVehicleCheckHelper.checkAfterFetch(order, null)
                }
            })
    }

    fun runAfterAlertCheck(type: ProcessActionButton, callback: () -> Unit) {
        order?.apply {
            // 这些按钮类型直接执行，不弹出提醒
            if (listOf<Int>(1001, 999, 1000, 1002, 8).contains(type.type)) {
                callback()
                return
            }

            // An order with no component_alert also runs the callback directly.
            val alert = component_alert
            if (alert == null) {
                callback()
                return
            }
            // The callback runs only on confirm, so dismissing the dialog leaves the action
            // unsubmitted. Since the whole check sits inside order?.apply, a null order never runs
            // the callback.
            SceneTrainDialog.show(DadaApplication.getInstance().activityLifecycleTracker.topContext, order?.id
                    ?: 0, alert, object : SceneTrainDialog.OnConfirmListener {
                override fun onConfirm() {
                    callback()
                }
            })
        }
    }
}
