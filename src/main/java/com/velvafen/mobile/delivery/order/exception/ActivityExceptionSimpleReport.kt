/*
 * Shows the confirmation screen for reporting an exception on a delivery order, and lets the
 * courier confirm the report or place a phone call. The router fills the order, the type and the
 * reason detail in onLayoutReady, which also injects the presenter. onCreate reads all of these.
 * onCreate gives the order id and reason detail to the presenter, renders the detail and wires two
 * taps: the submit button and the background. The submit button checks the conditions and then
 * opens a cached confirm dialog that calls presenter.submitException. A background tap asks the
 * presenter for a phone number, and the answer comes back through onVirtualPhoneResult or
 * onPhoneNumberReady.
 */
package com.velvafen.mobile.delivery.order.exception

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.NewVirtualPhoneResult
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReasonDetail
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.ExceptionLocationConditionView
import com.velvafen.mobile.delivery.view.ViewBindVirtualNum
import com.velvafen.mobile.delivery.view.ViewBindVirtualNumChange
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast
import app.dialog.callback2.BaseDialogHelper
import app.exception.report.ExceptionReasonPresenter2
import app.exception.binding.view.VirtualPhoneView
import app.common.permission.PhoneHelper
import app.navigation.RouteNavigator
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import app.util3.SharedPrefs
import app.util3.ViewUtils
import k.y.a.f.capture.subscribeThrottledClick as throttledClick
import javax.inject.Inject

@Route(path = "/exception_simple_report/activity")
class ActivityExceptionSimpleReport : ImdadaActivity(), VirtualPhoneView {

    /**
     * If this is null, onCreate renders nothing and wires no clicks.
     */
    @JvmField
    @Autowired(name = "extra_order")
    var order: Order? = null

    /**
     * Stays 0 when the "type" extra is absent. It picks the result screen in onDurationUpdated,
     * and the background view is shown only for 6 or 7.
     */
    @JvmField
    @Autowired(name = "type")
    var exceptionType: Int = 0

    /**
     * Its processType and extendInfo.conditions decide whether submission must first meet every
     * condition.
     */
    @JvmField
    @Autowired(name = "reason_detail")
    var reasonDetail: ExceptionReasonDetail? = null

    @Inject
    lateinit var presenter: ExceptionReasonPresenter2

    /**
     * Built on the first showConfirmReportDialog and reused afterwards, so its title and message
     * come from the first build.
     */
    var dialog: MultiDialogView? = null

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Fills the three @Autowired fields from the intent; the component call that follows sets
        // the presenter.
        ARouter.getInstance().inject(this)
        activityComponent.openExceptionSimpleReport(this)
    }

    fun changeVirtualNum(orderId: Long) {
        // When the user changes the number in this dialog, the presenter is asked for the call
        // number again. The answer arrives in onVirtualPhoneResult.
        ViewBindVirtualNumChange(this, orderId, null)
                .showChangePhoneDialog {
                    presenter.callVirtualPhone()
                }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_simple_report
    }

    /******************************************* submit logic start ********************************************/

    override fun onDurationUpdated(orderId: Long, reportId: Long) {
        // Closing before routing means pressing back on the result screen does not return here.
        finish()
        // Type 18 goes to the counting result, like 6 and 7. Type 23 also passes its type on to
        // the process result. Type 0 from a missing extra passes the whole order.
        when (this.exceptionType) {
            6, 7 -> {
                RouteNavigator.openSimpleReportCountingResult(orderId, reportId)
            }
            17, 19, 20 -> {
                RouteNavigator.openSimpleReportDirectResult(orderId, reportId)
            }
            18, 29 -> {
                RouteNavigator.openSimpleReportCountingResult(orderId, reportId)
            }
            21, 22, 23, 24, 25, 26, 27, 28 -> {
                RouteNavigator.openExceptionProcessResult(orderId, reportId, exceptionType)
            }
            else -> {
                RouteNavigator.openSimpleReportResult(order, reportId)
            }
        }
    }

    fun submitReport() {
        presenter.callVirtualPhone()
    }

    fun showConfirmReportDialog() {
        // Stops a second tap from stacking another dialog.
        if (dialog?.isShowing == true) {
            return
        }
        // 符合条件，可以上报，弹窗提示
        if (dialog == null) {
            // With no extendInfo nothing is built or shown, and dialog stays null, so the next tap
            // tries again. The !! throws if reasonDetail is null.
            val extendInfo = reasonDetail!!.extendInfo ?: return
            dialog = MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 2, "confirmReportExceptionSupplier")
                .setTitle(extendInfo.confirmTitle ?: "")
                .setMessage(extendInfo.confirmMsg ?: "")
                .setDestructiveButtons(AppContextHolder.getContext().getString(R.string.confirm_report))
                .setCancelText(getString(R.string.cancel))
                .setOnDialogItemClickListener(object : BaseDialogHelper() {
                    override fun onDialogItemClick(dialog: Any, index: Int) {
                        // Only index 0, the destructive confirm button, submits; any other index
                        // does nothing.
                        when (index) {
                            0 -> {
                                presenter.submitException()
                            }
                        }
                    }
                })
                .create()
        }
        dialog?.show()
    }

    /******************************************* submit logic end ********************************************/


    /******************************************* render view start ********************************************/


    fun renderReasonDetail() {
        if (reasonDetail == null) {
            return
        }
        with(ViewUtils) {
            show(findViewById<RelativeLayout>(R.id.root))
            // The background view is only visible for types 6 and 7, and tapping it starts the
            // phone request.
            val isNewMarketTheme = ArrayList<Int>().apply {
                add(6)
                add(7)
            }.contains(exceptionType)
            setVisible(findViewById<RelativeLayout>(R.id.v_background), isNewMarketTheme)
            findViewById<TextView>(R.id.tv_title).text = reasonDetail!!.getReasonTitle()
            // The presenter builds the span, which is why onCreate gives it reasonDetail before
            // rendering.
            findViewById<TextView>(R.id.tv_content).text = presenter.getReasonSpan()
            // extendInfo may be null here, as on the dialog path; the supplier fields are then
            // left empty.
            findViewById<TextView>(R.id.tv_supplier_name).text = reasonDetail!!.extendInfo?.supplierName
            findViewById<TextView>(R.id.tv_supplier_address).text = reasonDetail!!.extendInfo?.supplierAddress
            // The tip row is hidden for a null or empty tip.
            if (TextUtils.isEmpty(reasonDetail!!.tip)) {
                hide(findViewById<TextView>(R.id.tv_tips))
            } else {
                show(findViewById<TextView>(R.id.tv_tips))
                findViewById<TextView>(R.id.tv_tips).text = reasonDetail!!.tip
            }
        }
        // tv_supplier_name设置maxWidth
        findViewById<LinearLayout>(R.id.ll_supplier_name_container).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first makes this run only after the first layout pass.
                findViewById<LinearLayout>(R.id.ll_supplier_name_container).viewTreeObserver.removeOnGlobalLayoutListener(this)
                val tvSupplierName = findViewById<TextView>(R.id.tv_supplier_name)
                // Example: a 300px container and a 40px icon, with 8dp at density 2 being 16px,
                // give maxWidth 244px.
                val maxWidth = findViewById<LinearLayout>(R.id.ll_supplier_name_container).width - findViewById<TextView>(R.id.tv_supplier_icon).width - DisplayUtils.dpToPx(AppContextHolder.getContext(), 8f)
                tvSupplierName.maxWidth = maxWidth
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.exception_report))
        if (order != null) {
            // Falls back to 0 if the order carries no id.
            presenter.orderId = order?.id ?: 0L
            // This is set before renderReasonDetail, because rendering asks the presenter for the
            // reason span.
            presenter.reasonDetail = reasonDetail
            renderReasonDetail()
            findViewById<TextView>(R.id.tv_submit).throttledClick(action = {
                if (ArrayList<Int>().apply {
                        add(17)
                        add(7)
                        add(6)
                    }.contains(reasonDetail?.processType) && CollectionUtils.isNotEmpty(reasonDetail?.extendInfo?.conditions)) {
                    val isAllMeet = reasonDetail!!.extendInfo.conditions.all { it.status != "0" }
                    if (isAllMeet) {
                        showConfirmReportDialog()
                    } else {
                        DDToast.showToast("以上条件需全部满足才能确认上报")
                    }
                } else {
                    showConfirmReportDialog()
                }
            })
            // A background tap asks the presenter for a number to call instead of submitting.
            findViewById<RelativeLayout>(R.id.v_background).throttledClick(action = {
                submitReport()
            })
            // The condition view is shown for the same three process types. Its inner content line
            // is shown only for 7 and 6, not for 17.
            if (ArrayList<Int>().apply {
                    add(17)
                    add(7)
                    add(6)
                }.contains(reasonDetail?.processType) && !reasonDetail?.extendInfo?.conditions.isNullOrEmpty()) {
                with(ViewUtils) {
                    show(findViewById<ExceptionLocationConditionView>(R.id.elcv_content))
                    findViewById<ExceptionLocationConditionView>(R.id.elcv_content).setConditions(reasonDetail?.extendInfo?.conditions)
                    if (ArrayList<Int>().apply {
                            add(7)
                            add(6)
                        }.contains(reasonDetail?.processType)) {
                        show(findViewById<ExceptionLocationConditionView>(R.id.elcv_content).findViewById<View>(R.id.tv_exception_location_condition_content))
                    }
                }
            } else {
                ViewUtils.hide(findViewById<ExceptionLocationConditionView>(R.id.elcv_content))
            }
            if (reasonDetail?.processType == 7) {
                findViewById<TextView>(R.id.tv_supplier_icon).text = "商户"
            }
        }
    }

    override fun onVirtualPhoneResult(virtualResult: NewVirtualPhoneResult, sourceType: Int) {
        // Only an explicit false dials directly; a null flag takes the virtual-number path. The
        // first dial number is used, and a null list passes null.
        if (virtualResult.isVirtualNum == false) {
            PhoneHelper.dialPhone(this, virtualResult.dialNums?.get(0))
            return
        }
        val viewBindVirtualNum = ViewBindVirtualNum(this, null)
        // The number shown is the one saved for this order under the key prefix plus the order id.
        // If none is saved, it falls back to the user's phone.
        val number = SharedPrefs.getInstance().getString("bind_virtual_num" + presenter.orderId, Transporter.getUserPhone()) ?: Transporter.getUserPhone()
        viewBindVirtualNum.setupContent(false, virtualResult, number, sourceType, order?.id)
        viewBindVirtualNum.showContactDialog(object : ViewBindVirtualNum.ContactActionListener {
            override fun onChangePhone() {
                changeVirtualNum(presenter.orderId)
            }

            override fun onCallPhone(phoneNumber: String) {
                PhoneHelper.dialPhone(this@ActivityExceptionSimpleReport, phoneNumber)
            }
        })
    }

    override fun onPhoneNumberReady(phoneNumber: String) {
        PhoneHelper.dialPhone(this, phoneNumber)
    }

    /******************************************* render view end ********************************************/

}
