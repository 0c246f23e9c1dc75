/*
 * Lets the user type a code and submits it for the order passed in the "order" extra. The code
 * goes to one of three ArriveShopPresenter requests, chosen by the order's state. On success the
 * order's delivery-process step is completed, two EventBus events announce the change and the
 * screen closes. The order is injected in onCreate before any click can read it.
 */
package com.velvafen.mobile.android.order.operation

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.rxserver.RxCallback
import com.velvafen.mobile.android.event.BusEvent
import com.velvafen.mobile.android.event.OrderOperationEvent
import com.velvafen.mobile.android.order.operation.presenter.ArriveShopPresenter
import app.delivery.process.DeliveryProcessManager
import com.velvafen.mobile.android.pojo.v2.Order
import com.pelbeza.commons.tools.KeyboardUtils
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.ext.click as setClickListener
import kotlinx.android.synthetic.main.activity_manual_enter_qrcode.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/input/rqcode")
class ActivityManualEnterQRCode: ImdadaActivity() {
    /**
     * Filled from the "order" extra; without that extra, the first submit throws on access.
     */
    @Autowired(name = "order")
    lateinit var order: Order

    override fun getLayoutId(): Int {
        return R.layout.activity_manual_enter_qrcode
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run after super.onCreate, since the syringe reads this activity's intent.
        ARouter.getInstance().inject(this)

        initView()
    }

    private fun initView(){
        title = "输入条码"
        bt_confirm.setClickListener {
            // The input is trimmed, so blank or whitespace-only input is rejected with a toast.
            if (TextUtils.isEmpty(et_input.text.toString().trim())){
                ToastUtils.showToast("请输入条码号")
                return@setClickListener
            }

            submitCode(et_input.text.toString().trim())
        }
    }

    /**
     * Checks run in order: a return_arrive_shop_status of 1 wins even when current_action is "O5",
     * then "O5" uses submitActionCode, and anything else uses arriveShop.
     */
    private fun submitCode(code: String) {
        val arrivePresenter = ArriveShopPresenter()
        // Shared by the two requests that answer with a JSONObject; the "O5" request answers with
        // a String and needs its own callback.
        val callback = object : RxCallback<JSONObject>(this) {
            override fun onSuccess(data: JSONObject?) {
                onSubmitSuccess()
            }
        }
        if (order.return_arrive_shop_status == 1) {
            arrivePresenter.returnArriveShop(order.id, code).subscribe(this, callback)
            return
        }
        // A null order_process_info makes this false, so such orders fall through to arriveShop.
        if ("O5" == order.order_process_info?.current_action) {
            arrivePresenter.submitActionCode(order.id, code)
                    .subscribe(this, object : RxCallback<String>(this) {
                        override fun onSuccess(data: String?) {
                            onSubmitSuccess()
                        }
                    })
            return
        }
        arrivePresenter.arriveShop(order.id, code).subscribe(this, callback)
    }

    /**
     * All three submit paths end here, so every success runs the same steps.
     */
    fun onSubmitSuccess() {
        KeyboardUtils.hideSoftInput(et_input)

        ToastUtils.showToast(R.string.scan_arrive_shop_success)
        // The process code is derived from the same process info and order id that are then
        // completed.
        DeliveryProcessManager.getInstance().completeProcess(order.order_process_info, DeliveryProcessManager.getInstance().getProcessCode(order.order_process_info, order.id), order.id)

        // Each post carries a freshly generated request id.
        EventBus.getDefault().post(OrderOperationEvent(order.id, OrderOperationEvent.generateRequestId()))
        EventBus.getDefault().post(BusEvent())
        // Closes only after the events are posted.
        finish()
    }
}
