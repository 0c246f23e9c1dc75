/*
 * Shows the result of a receiver-address exception report. On creation it requests the report
 * detail, and DetailSubscriber fills the page. Its button either delivers the injected order or,
 * when the detail has a remark, broadcasts close and continue-delivery events and finishes.
 * EventBus handlers run on the main thread and show an order-failure dialog, show a toast or close
 * the page. The continue button and the close handler share the closing flag, and dialog holds the
 * failure dialog currently on screen.
 */
package com.velvafen.mobile.android.order.exception

import android.os.Bundle
import android.text.TextUtils

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.rxserver.RxCallback
import com.velvafen.mobile.android.common.rxserver.api.ApiContainer
import com.velvafen.mobile.android.event.ContinueDeliveryEvent
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.android.event.GetOrderFailEvent
import com.velvafen.mobile.android.event.WrongOrderProcessEvent
import com.velvafen.mobile.android.order.operation.presenter.OrderOperationPresenter
import com.velvafen.mobile.android.pojo.exceptionreport.ExceptionReportDetail
import com.velvafen.mobile.android.pojo.v2.Order
import com.velvafen.mobile.android.utils.DialogFactory
import com.velvafen.mobile.android.utils.DialogHelper
import com.velvafen.mobile.android.utils.DialogUtil
import com.velvafen.mobile.android.view.multidialog.DialogDismissListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.base.basemvp.MvpView
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.ViewUtils
import com.pelbeza.commons.tools.ext.click as clicks

import kotlinx.android.synthetic.main.activity_exception_receiver_addr_result.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import javax.inject.Inject

@Route(path = "/exception_receiver_addr_result/activity")
class ActivityExceptionReceiverAddrResult : ImdadaActivity() {
    @Autowired(name = "report_id")
    @JvmField
    var reportId: Long = 0
    @Autowired(name = "extra_order")
    @JvmField
    var order: Order? = null

    private var bundle: Bundle? = null
    /**
     * Set just before this page posts its own close event, so onExceptionClosePageEvent ignores
     * that event and the page ends only through the explicit finish() after both events are
     * posted.
     */
    private var closing = false
    @Inject
    lateinit var dialogUtil: DialogUtil
    private var dialog: MultiDialogView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventBus.register(this)
        setTitle("上报结果")
        // The request uses whatever reportId holds at this point; it stays 0 unless ARouter
        // injection in initView has already filled it.
        onCloseClicked()
    }

    override fun initView() {
        super.initView()
        ARouter.getInstance().inject(this)
        activityComponent.inject(this)
    }

    // Loads the report result and fills the page
    private fun onCloseClicked() {
        val call = ApiContainer.getInstance().getExceptionApi().getReportDetail(reportId, null)
        call.execute(this, DetailSubscriber(this))
    }

    inner class DetailSubscriber(mvpView: MvpView?) : RxCallback<ExceptionReportDetail?>(mvpView) {
        override fun onSuccess(entity: ExceptionReportDetail?) {
            // A null detail leaves the page untouched, so root becomes visible only once a detail
            // arrives.
            if(entity ==null) return
            ViewUtils.visible(root)
            iv_result.setImageResource(R.drawable.icon_exception_report_ok)
            tv_result_title.text = entity.title
            tv_result_content.text = entity.content
            // An empty or null remark picks the deliver path: with remark "", tv_remark is hidden
            // and the button calls deliverOrder with the injected order. Any other remark is
            // shown, and the button takes the continue path.
            if (TextUtils.isEmpty(entity.remark)){
                tv_continue_delivery.text = "送达"
                ViewUtils.gone(tv_remark)
                tv_continue_delivery.clicks{
                    OrderOperationPresenter.getInstance().deliverOrder(this@ActivityExceptionReceiverAddrResult.activity,true,order,null,"")
                }
            }else{
                tv_continue_delivery.text = "继续配送"
                ViewUtils.visible(tv_remark)
                tv_remark.text = entity.remark
                tv_continue_delivery.clicks{
                    closing = true
                    eventBus.post(ExceptionClosePageEvent())
                    eventBus.post(ContinueDeliveryEvent())
                    finish()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetOrderFailEvent(event: GetOrderFailEvent) {
        if (event.type == 6) {
            // Any dialog from an earlier event is dismissed first, even when the new error code
            // shows nothing, so this field holds at most one failure dialog.
            if (dialog != null) {
                dialog!!.dismiss()
                dialog = null
            }
            if (event.errorCode == "319") {
                dialog = DialogFactory.createOrderFailDialog(false, event.title, event.message, this, bundle, event.order, dialogUtil)
                // On dismissal the dialog is removed from DialogHelper and the field is cleared,
                // so the next event does not dismiss it again.
                dialog!!.setOnDismissListener(object : DialogDismissListener {
                    override fun onDismiss(`object`: Any) {
                        DialogHelper.removeDialog(dialog)
                        dialog = null
                    }
                })
                dialog!!.show()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWrongOrderProcessEvent(event: WrongOrderProcessEvent) {
        // Shown for every such event; the event's content is not read.
        ToastUtils.show("订单流程异常,请返回订单详情页面")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExceptionClosePageEvent(event: ExceptionClosePageEvent) {
        if (closing) return
        finish()
    }

    override fun contentView(): Int {
        return R.layout.activity_exception_receiver_addr_result
    }
}
