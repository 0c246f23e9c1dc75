/*
 * Shows the outcome of an exception report against a supplier address and lets the courier move on
 * from it. onCreate requests the report detail by reportId, but only when an order was passed in.
 * DetailSubscriber then fills the result views and wires the bottom button. With no remark, the
 * button sends the courier to the pickup point through ArriveShopPresenter, whose distance and GPS
 * failures come back through the dialog callbacks. With a remark, it posts close and continue
 * events and finishes. Two EventBus handlers close the page when an order operation succeeds or
 * another page asks exception pages to close.
 */
package com.velvafen.mobile.android.order.exception

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.model.LatLng
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.rxserver.RxCallback
import com.velvafen.mobile.android.common.rxserver.api.ApiContainer
import com.velvafen.mobile.android.event.ContinueDeliveryEvent
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.android.event.OrderOperationEvent
import com.velvafen.mobile.android.order.operation.contract.ArriveShopView
import com.velvafen.mobile.android.order.operation.presenter.ArriveShopPresenter
import com.velvafen.mobile.android.order.process.IDeliveryProcess
import com.velvafen.mobile.android.pojo.exceptionreport.ExceptionReportDetail
import com.velvafen.mobile.android.pojo.v2.Order
import com.velvafen.mobile.android.utils.DialogUtil
import com.velvafen.mobile.android.utils.DialogViewDebounceHelper
import com.velvafen.mobile.android.view.multidialog.DialogDismissListener
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.base.basemvp.MvpView
import com.pelbeza.commons.tools.GpsUtil
import com.pelbeza.commons.tools.ViewUtils
import com.pelbeza.commons.tools.ext.click as clickNoRepeat
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/exception_supplier_addr_result/activity")
class ActivityExceptionSupplierAddrResult : ImdadaActivity(), ArriveShopView {

    /**
     * Routing extra naming the report whose detail is fetched. It stays 0 when the caller does not
     * supply it.
     */
    @Autowired(name = "report_id")
    @kotlin.jvm.JvmField var reportId: Long = 0

    /**
     * Routing extra for the order being delivered. Both button branches depend on it, and the
     * pickup branch dereferences it with !!.
     */
    @Autowired(name = "extra_order")
    @kotlin.jvm.JvmField var order: Order? = null

    @Inject
    lateinit var arriveShopPresenter: ArriveShopPresenter

    /**
     * The distance-warning dialog that is currently showing, if any. It is cleared on dismiss so a
     * stale dialog is never dismissed twice.
     */
    private var dialogView: MultiDialogView? = null

    @Inject
    lateinit var dialogHelper: DialogUtil

    /**
     * Passed to MultiDialogView as extras. Nothing shown here ever assigns it, so it is always
     * null.
     */
    private var dialogExtras: Bundle? = null

    //是否已提交继续配送
    private var resultSubmitted = false

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_supplier_addr_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an order nothing is requested and the title stays unset, so the result views
        // keep their layout state.
        if (order != null) {
            eventBus.a(this)
            title = "上报结果"
            onCloseClicked()
        }
    }

    override fun initView() {
        super.initView()
        // Fills the @Autowired extras and @Inject fields. onCreate reads order and reportId right
        // after super.onCreate, so they must be in place by then.
        ARouter.getInstance().inject(this)
        activityComponent.inject(this)
    }

    /**
     * Despite its name, this only fetches the report detail for reportId. The result is delivered
     * to DetailSubscriber, bound to this activity's lifecycle through subscribe(this, …).
     */
    private fun onCloseClicked() {
        ApiContainer.getInstance().exceptionReportApi.getReportDetail(
            reportId,
            null
        ).subscribe(this, DetailSubscriber(this))
    }

    inner class DetailSubscriber(theView: MvpView) :
        RxCallback<ExceptionReportDetail>(theView) {
        /**
         * A null detail returns before root is shown, so the page shows nothing and has no button
         * handler.
         */
        override fun onSuccess(detail: ExceptionReportDetail?) {
            if (detail == null) {
                return
            }
            ViewUtils.show(findViewById<LinearLayout>(R.id.root))

            findViewById<ImageView>(R.id.iv_result).setImageResource(R.drawable.icon_exception_report_ok)

            findViewById<TextView>(R.id.tv_result_title).text = detail.title

            findViewById<TextView>(R.id.tv_result_content).text = detail.content

            // The remark decides the button's role. An empty or null remark means the courier
            // still has to reach the pickup point. Any remark is shown, and the button continues
            // delivery instead.
            if (TextUtils.isEmpty(detail.remark)) {
                findViewById<TextView>(R.id.tv_continue_delivery).text = "到达取货点"
                ViewUtils.hide(findViewById<TextView>(R.id.tv_remark))

                findViewById<TextView>(R.id.tv_continue_delivery).clickNoRepeat {
                    // The presenter takes the scan flag as an Int: 1 when the order came from a
                    // scan, otherwise 0.
                    val isScan = if (order!!.isFromScan) 1 else 0
                    // The presenter is given the order before arriveShop runs, so its later
                    // callbacks refer to this order.
                    arriveShopPresenter.order = order
                    arriveShopPresenter.arriveShop(
                        activity,
                        order!!.order_process_info,
                        order!!.id,
                        isScan,
                        null,
                        order!!.supplier_lat,
                        order!!.supplier_lng
                    )
                }
            } else {
                findViewById<TextView>(R.id.tv_continue_delivery).text = "继续配送"
                ViewUtils.show(findViewById<TextView>(R.id.tv_remark))
                findViewById<TextView>(R.id.tv_remark).text = detail.remark

                findViewById<TextView>(R.id.tv_continue_delivery).clickNoRepeat {
                    // The flag is set before the close event is posted so that this page's own
                    // onExceptionClosePageEvent returns early. The page then closes only through
                    // the finish() below, after both events are out.
                    resultSubmitted = true
                    eventBus.post(ExceptionClosePageEvent())
                    eventBus.post(ContinueDeliveryEvent())
                    finish()
                }
            }
        }
    }

    /**
     * GPS服务失败提示框
     */
    override fun showGpsFailDialog() {
        MultiDialogView.Builder(
            activity,
            MultiDialogView.Style.Alert,
            3,
            "GpsFailOperation"
        )
            .setTitle(getString(R.string.can_not_get_now_pos))
            .setMessage("请点击开启位置服务开启gps后再尝试")
            .setButtons(arrayOf(getString(R.string.open_gps_service)))
            .setOnItemClickListener(object : DialogItemClickListener(activity) {
                override fun onDialogItemClick(item: Any, which: Int) {
                    // The dialog has a single button, so index 0 is "open GPS service", which
                    // jumps to the system location settings.
                    if (which == 0) {
                        GpsUtil.openGpsSettings(activity)
                    }
                }
            })
            .create()
            .setCancelable(true)
            .show()
    }

    /**
     * 距离太远无法操作提示框
     */
    override fun showNotNearArriveDialog(
        distance: Float,
        processInfo: IDeliveryProcess,
        orderId: Long,
        isScan: Int,
        lat: Double,
        lng: Double
    ) {
        // Any earlier warning is dismissed first, so a repeated distance failure leaves only one
        // dialog open.
        dialogView?.dismiss()
        dialogView = null
        val message = getString(R.string.arrive_store_error_327_message)
        dialogView = MultiDialogView(
            "notNearArrive",
            null,
            message,
            getString(R.string.order_arrive_dialog_attention),
            getString(R.string.cancel),
            arrayOf(getString(R.string.confirm_arrive)),
            null,
            this,
            MultiDialogView.Style.ActionSheet,
            LatLng(lat, lng),
            4,
            dialogExtras,
            distance,
            object : DialogItemClickListener(this) {
                override fun onDialogItemClick(item: Any, which: Int) {
                    if (which == 0) {
                        // Confirming retries arriveShop with the same process, order, scan flag
                        // and coordinates. The only difference is that "327" is passed where the
                        // first call passed null.
                        arriveShopPresenter.arriveShop(
                            activity,
                            processInfo,
                            orderId,
                            isScan,
                            "327",
                            lat,
                            lng
                        )
                    }
                }
            }
        )
            .setCancelable(true)
        // On dismiss the dialog is released from the debounce helper and the field is cleared, so
        // the next warning starts fresh.
        dialogView!!.setOnDismissListener(object : DialogDismissListener() {
            override fun onDismiss(item: Any) {
                DialogViewDebounceHelper.release(dialogView)
                dialogView = null
            }
        })
        dialogView!!.show()
    }

    /**
     * This page offers no forced return or send-back, so both dialogs are intentionally empty.
     */
    override fun showForceReturnDialog(distance: Float, deliverId: Long, lat: Double, lng: Double) {}

    override fun showForceSendDialog(distance: Float, orderId: Long, lat: Double, lng: Double) {

    }

    /**
     * Any successful order operation, such as the arrive-shop call above, closes the other
     * exception pages and then this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleOrderOperationEvent(event: OrderOperationEvent) {
        if (event.isSuccess()) {
            eventBus.post(ExceptionClosePageEvent())
            finish()
        }
    }

    /**
     * Another page's close request finishes this page unless the courier already chose to continue
     * delivery here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExceptionClosePageEvent(event: ExceptionClosePageEvent) {
        if (resultSubmitted) {
            return
        }
        finish()
    }

}
