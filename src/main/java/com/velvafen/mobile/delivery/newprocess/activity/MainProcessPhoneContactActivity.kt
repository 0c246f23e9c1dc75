/*
 * Runs an order-flow action page where the courier phones the order's sender or receiver and then
 * submits the step. The base activity's presenter hands a template to showTemplate, which reveals
 * the content, submits the current request parameters for a check, and starts binding a virtual
 * number with this activity as its VirtualNumView. showVirtualNum then fills in the contact name
 * and the numbers to dial. Check results come in through refreshAction and decide whether the
 * submit button is enabled. Both fields are set only by these callbacks, so handlers that read
 * them can see null before the first callback arrives.
 */
package com.velvafen.mobile.delivery.newprocess.activity

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.newprocess.MainProcessManager
import com.velvafen.mobile.delivery.newprocess.view.contact.MainProcessContactPhoneChooseDialog
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.newprocess.ActionRefreshBean
import com.velvafen.mobile.delivery.pojo.newprocess.ActionSubmitContent
import com.velvafen.mobile.delivery.pojo.newprocess.ActionTemplateBean
import com.velvafen.mobile.delivery.pojo.newprocess.VirtualNumContent
import com.velvafen.mobile.delivery.view.ViewBindVirtualNumChangeNew

import app.core.click.ClickGuard
import app.common.permission.PhoneHelper
import app.exceptionreport.PhoneContactCallback
import app.order.action.VirtualNumBinder
import app.process.view.ProcessLoadingView
import app.process.view.ProcessRefreshCallback
import app.process.view.RefreshView
import app.process.view.TemplateView
import app.process.view.VirtualNumView
import app.process.view.callback.TextCallback
import app.util3.ViewUtils
import app.util3.DistanceFormatter
import app.util3.EventParams
import app.util3.SharedPrefs

import kotlinx.android.synthetic.main.acitivity_main_process_phone_contact.*

/**
 * Action page for contacting the sender or the receiver of an order by phone.
 */
@Route(path = "/newProcess/action/phoneContact")
class MainProcessPhoneContactActivity : MainProcessActionBaseActivity(), TemplateView, RefreshView,
    VirtualNumView, PhoneContactCallback {

    // Last check result from refreshAction. clearRefresh applies it again, and while it is null
    // the submit button stays disabled.
    private var refreshBean: ActionRefreshBean? = null
    // Template from showTemplate. Its contactPerson value picks the sender or the receiver and
    // goes into every log event and number request. Until a template arrives, logs get null and
    // refreshContactType gets 0.
    private var actionTemplate: ActionTemplateBean? = null


    override fun getLayoutId(): Int {
        return R.layout.acitivity_main_process_phone_contact
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fallback title, replaced in showTemplate when the template has a non-empty modeTitle.
        title = "联系"
        // The bound number is cached per order under "bind_virtual_num" plus the order id, so with
        // no order the key ends in the text "null". The user's own phone is the default, and the
        // elvis covers a null return. The same read is repeated in showTemplate and showVirtualNum
        // so the label follows a rebinding.
        tv_my_phone_num.text = SharedPrefs.getInstance().getString("bind_virtual_num" + pageInfo?.order?.id,
                Transporter.getUserPhone()) ?: Transporter.getUserPhone()

        // The refresh area runs submitArriveInfo from the base activity again, and the fast-click
        // guard drops repeated taps.
        cll_refresh.setOnClickListener { view ->
            if (ClickGuard.isFastClick(view)) {
                return@setOnClickListener
            }
            submitArriveInfo()
        }
    }

    override fun showTemplate(template: ActionTemplateBean) {
        // Stored first because the click handlers and showVirtualNum read the contact person from
        // this field.
        actionTemplate = template
        ns_container.visibility = View.VISIBLE
        fl_bottom_btn_container.visibility = View.VISIBLE
        l_empty_view.visibility = View.GONE
        // Submits the request parameters at once so a check result can reach refreshAction without
        // any user input.
        submitPresenter?.submitAction(requestParam)
        if (DistanceFormatter.isNotEmpty(template.showTemplate?.modeTitle)) {
            title = template.showTemplate?.modeTitle
        }
        // When the condition view asks for a refresh, the request is logged and the same request
        // parameters are submitted again.
        fl_condition_content.setupContent(template, object : ProcessRefreshCallback {
            override fun refresh() {
                AppLogSender.setRealTimeLog("1006484",
                        EventParams.factory.of("orderId", pageInfo?.order?.id)
                                .put("contactType", template.moduleRequire?.phoneContact?.contactPerson)
                                .put("actionNodeType", pageInfo?.actionNode)
                                .params)
                submitPresenter?.submitAction(requestParam)
            }

        })
        // Starts in the not-passed state until refreshAction reports a result.
        fl_condition_content.showResult(false)

        tv_submit.text = template.showTemplate?.bottomButton ?: getString(R.string.str_next)

        tv_my_phone_num.text = SharedPrefs.getInstance().getString("bind_virtual_num" + pageInfo?.order?.id,
                Transporter.getUserPhone()) ?: Transporter.getUserPhone()

        tv_change_phone_num.setOnClickListener { view ->
            if (ClickGuard.isFastClick(view)) {
                return@setOnClickListener
            }
            AppLogSender.setRealTimeLog("1006486",
                    EventParams.factory.of("orderId", pageInfo?.order?.id)
                            .put("contactType", template.moduleRequire?.phoneContact?.contactPerson)
                            .put("actionNodeType", pageInfo?.actionNode)
                            .params)
            // Uses order id 0 when pageInfo has no order. When the change dialog finishes, the
            // virtual number is bound again so that showVirtualNum refreshes both shown numbers.
            ViewBindVirtualNumChangeNew(this@MainProcessPhoneContactActivity, pageInfo?.order?.id ?: 0, null)
                    .showChangePhoneDialog(this@MainProcessPhoneContactActivity, object : ViewBindVirtualNumChangeNew.Callback2 {
                        override fun onFinish() {
                            VirtualNumBinder.bindVirtualNumber(pageInfo?.order?.id ?: 0,
                                    this@MainProcessPhoneContactActivity, pageInfo?.isDetail == true)
                        }
                    })
        }
        tv_submit.setOnClickListener { view ->
            if (ClickGuard.isFastClick(view)) {
                return@setOnClickListener
            }
            // Changes the shared requestParam in place, adding the cancel reason id (0 when there
            // is none), and sends it through the process manager instead of the page's presenter.
            MainProcessManager.instance.submitAction(requestParam.apply {
                actionContent = ActionSubmitContent(cancelReasonId = pageInfo?.cancelReasonId
                        ?: 0)
            })
        }

        // Binding starts only after the listeners are set, and its result comes back through
        // showVirtualNum.
        VirtualNumBinder.bindVirtualNumber(pageInfo?.order?.id ?: 0, this@MainProcessPhoneContactActivity,
                pageInfo?.isDetail == true)
    }

    // Shows the empty view in place of the content and the bottom button.
    override fun hideTemplate() {
        ns_container.visibility = View.GONE
        fl_bottom_btn_container.visibility = View.GONE
        l_empty_view.visibility = View.VISIBLE
    }

    // Only logs the edited number together with the order and contact context, and nothing on the
    // page changes.
    override fun onPhoneEdited(editPhone: String) {
        AppLogSender.setRealTimeLog("1006469",
                EventParams.factory.of("orderId", pageInfo?.order?.id)
                        .put("contactType", actionTemplate?.moduleRequire?.phoneContact?.contactPerson)
                        .put("actionNodeType", pageInfo?.actionNode)
                        .put("editPhone", editPhone)
                        .params)
    }


    override fun showVirtualNum(content: VirtualNumContent, isDetail: Boolean) {
        tv_my_phone_num.text = SharedPrefs.getInstance().getString("bind_virtual_num" + pageInfo?.order?.id,
                Transporter.getUserPhone()) ?: Transporter.getUserPhone()
        // Null when no template has arrived yet, and the check below treats that as the receiver.
        val contactType = actionTemplate?.moduleRequire?.phoneContact?.contactPerson
        // contact person 1 is the sender, anything else the receiver
        val contactInfo = if (contactType == 1) content.sender else content.receiver
        val dialNums = contactInfo?.dialNums
        // The contact and its number list must both exist. Otherwise the lines after this block
        // hide the switch and clear the number, but the previously shown name stays.
        if (contactInfo != null && dialNums != null) {
            tv_contact_name.text = contactInfo.name
            // An empty list leaves the field blank. The call button then runs submitArriveInfo
            // instead of dialing.
            tv_phone_num.text = dialNums.firstOrNull() ?: ""
            // For example, two numbers show the switch, while one or zero numbers hide it.
            ViewUtils.setVisible(tv_num_switch, dialNums.size > 1)
            tv_num_switch.setOnClickListener { view ->
                if (ClickGuard.isFastClick(view)) {
                    return@setOnClickListener
                }
                AppLogSender.setRealTimeLog("1006485",
                        EventParams.factory.of("orderId", pageInfo?.order?.id)
                                .put("contactType", actionTemplate?.moduleRequire?.phoneContact?.contactPerson)
                                .put("actionNodeType", pageInfo?.actionNode)
                                .params)
                // The dialog gets the number shown now and the full list. The chosen number
                // replaces the label, so later dials use it.
                chooseDialog.showPhones(tv_phone_num.text.toString(), dialNums, object : TextCallback {
                    override fun onText(s: String) {
                        tv_phone_num.text = s
                    }
                })
            }
            ll_call_phone.setOnClickListener { view ->
                if (ClickGuard.isFastClick(view)) {
                    return@setOnClickListener
                }
                AppLogSender.setRealTimeLog("1006482",
                        EventParams.factory.of("orderId", pageInfo?.order?.id)
                                .put("contactType", actionTemplate?.moduleRequire?.phoneContact?.contactPerson)
                                .put("actionNodeType", pageInfo?.actionNode)
                                .params)
                if (DistanceFormatter.isEmpty(tv_phone_num.text.toString())) {
                    submitArriveInfo()
                    return@setOnClickListener
                }

                // Requests the contact number for this order and contact person before dialing the
                // number shown on the label.
                refreshContactType()
                PhoneHelper.dialPhone(this, tv_phone_num.text.toString())
            }
            // Returns early so the reset below, meant for a missing contact or number list, is
            // skipped.
            return
        }
        tv_num_switch.visibility = View.GONE
        tv_phone_num.text = ""
    }

    override fun refreshAction(refreshBean: ActionRefreshBean) {
        this.refreshBean = refreshBean
        // A null passed counts as not passed, both for the result view and for the submit button.
        fl_condition_content.showResult(refreshBean.passed == true)
        tv_submit.isEnabled = refreshBean.passed == true
    }

    override fun clearRefresh() {
        // Applies the stored result again instead of clearing it, so before any refreshAction the
        // page shows not passed.
        fl_condition_content.showResult(refreshBean?.passed == true)
        tv_submit.isEnabled = refreshBean?.passed == true
    }

    private fun refreshContactType() {
        // Sends 0 as the contact person when no template has been loaded.
        VirtualNumBinder.requestContactNumber(pageInfo?.order?.id ?: 0,
                actionTemplate?.moduleRequire?.phoneContact?.contactPerson ?: 0)
    }

    // Created on the first tap of the number switch and reused after that.
    private val chooseDialog by lazy {
        MainProcessContactPhoneChooseDialog(this, null)
    }
}
