/*
 * Collects a delivery finish code typed by the courier and submits it, along with the page's
 * cancel reason id, through MainProcessManager, using the order, flags and request object held in
 * the base class's pageInfo and requestParam. onCreate wires the listeners and leaves the submit
 * button disabled until updateSubmitButton sees at least four characters. showTemplate later
 * replaces the title and submit label. The resend link opens a three-way chooser that calls
 * inputPresenter or VirtualNumBinder, and callbacks such as showPhoneLoading, showPhoneResult and
 * showPhone display a countdown or contact dialogs. The shared countDownTimer is stopped in
 * onDestroy.
 */
package com.velvafen.mobile.delivery.newprocess.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.newprocess.MainProcessManager
import com.velvafen.mobile.delivery.newprocess.view.contact.MainProcessContactPhoneDialog
import com.velvafen.mobile.delivery.pojo.NewVirtualPhoneResult
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.newprocess.ActionSubmitContent
import com.velvafen.mobile.delivery.pojo.newprocess.ActionTemplateBean
import com.velvafen.mobile.delivery.pojo.newprocess.VirtualNumContent
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.ViewBindVirtualNum
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.pelbeza.commons.view.DDToast
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.KeyboardUtil
import app.util3.SharedPrefs
import app.dialog.callback2.BaseDialogHelper
import app.order.barcode.VirtualPhonePresenter
import k.i.g.f.w.p.delivery.VirtualPhoneView
import app.order.action.VirtualNumBinder
import app.process.view.ProcessStageUtil
import app.process.view.TemplateView
import app.process.view.VirtualNumView
import app.common.permission.CountdownTimer
import app.common.permission.DateUtils2
import app.common.permission.OrderDialogHandler
import app.common.permission.PhoneHelper
import app.core.click.ClickDebounceUtils

@Route(path = "/newProcess/action/fetchCode")
class MainProcessFetchCodeActivity : MainProcessActionBaseActivity(), VirtualPhoneView, TemplateView, VirtualNumView {

    override fun onLayoutReady() {
        activityComponent.openMainProcessFetchCode(this@MainProcessFetchCodeActivity)
    }

    /**
     * One timer instance is reused by every showPhoneLoading call, so a new countdown runs on the
     * same object as any earlier one.
     */
    private val countDownTimer = CountdownTimer()

    override fun getLayoutId(): Int {
        return R.layout.acitivity_main_process_fetch_code
    }

    /**
     * Hides the empty view and sets the title, using an empty string when the template has no
     * modeTitle. Offline pages label the submit button per step. Online pages take the template's
     * bottomButton text.
     */
    override fun showTemplate(templateBean: ActionTemplateBean) {
        findViewById<View>(R.id.l_empty_view).setVisibility(View.GONE)
        setTitle(templateBean.showTemplate?.modeTitle ?: "")

        if (pageInfo?.isOffline == true) {
            // Detects the last offline step. For example, offlineIndex 2 with offlineActionCount 3
            // gives 3 == 3, so the button gets the offline prefix plus the stage label for
            // actionNode (0 when absent). Any other step shows the next-step text. If both values
            // are null, null == null is also true.
            if (pageInfo?.offlineIndex?.plus(1) == pageInfo?.offlineActionCount ) {
                (findViewById<View>(R.id.tv_submit) as CommonButtonLinearLayout).setText("离线" + ProcessStageUtil.INSTANCE.labelOf(pageInfo?.actionNode ?: 0))
            } else {
                (findViewById<View>(R.id.tv_submit) as CommonButtonLinearLayout).setText(getString(R.string.str_next))
            }
        } else {
            // A null or empty bottomButton leaves the layout's own button text unchanged.
            if (!TextUtils.isEmpty(templateBean.showTemplate?.bottomButton)) {
                (findViewById<View>(R.id.tv_submit) as CommonButtonLinearLayout).setText(templateBean.showTemplate?.bottomButton)
            }
        }



    }

    /**
     * Only re-shows the empty view. The title and buttons keep whatever showTemplate set.
     */
    override fun hideTemplate() {
        findViewById<View>(R.id.l_empty_view).visibility = View.VISIBLE
    }

    override fun showVirtualNum(content: VirtualNumContent, isDetail: Boolean) {
        // A new dialog is built on each call. It receives the order (null when pageInfo or order
        // is missing), the isDetail flag and the fixed value 1.
        val bindVirtualNum = MainProcessContactPhoneDialog(this, null)
        bindVirtualNum.bindData(content, pageInfo?.order, isDetail, 1)
    }

    /**
     * Shows the resend toast, then starts a 180 * 1000 = 180000 ms countdown on the shared timer.
     * Each tick updates the tv_expend link.
     */
    override fun showPhoneLoading() {

        val resendText = getString(R.string.resend)
        DDToast.showShort(resendText)
        countDownTimer.withElapsed((180 * 1000).toLong())
                .start(object : CountdownTimer.TickListener {
                    override fun onTick(timer: CountdownTimer) {
                        // Integer division turns milliseconds into whole seconds, e.g. 59500 ms
                        // gives 59. Anything under 1000 ms already gives 0.
                        val secondLeft = (timer.elapsedTime / 1000).toInt()
                        // At zero the link is enabled again in blue with the resend text, and the
                        // timer stops itself. Every other tick keeps it disabled and grey and
                        // shows the seconds count.
                        if (secondLeft == 0) {
                            findViewById<TextView>(R.id.tv_expend).isEnabled = true
                            findViewById<TextView>(R.id.tv_expend)
                                    .setTextColor(Color.parseColor("#2490fa"))
                            findViewById<TextView>(R.id.tv_expend)
                                    .text = resendText
                            timer.stop()
                        } else {
                            findViewById<TextView>(R.id.tv_expend).isEnabled = false
                            findViewById<TextView>(R.id.tv_expend)
                                    .setTextColor(ContextCompat.getColor(this@MainProcessFetchCodeActivity
                                            , R.color.gray_999999))
                            findViewById<TextView>(R.id.tv_expend)
                                    .text = "${secondLeft}s后重新选择获取方式"
                        }
                    }
                })


    }

    /**
     * Fills the hint line and attaches the click and text listeners for the resend link, the code
     * boxes, the code field and the submit button.
     */
    private fun setupListeners() {
        // 只显示收货人手机号的后四位
        var receiverPhone = pageInfo?.order?.receiver_phone
        // Numbers of four characters or fewer are shown whole. A null number is concatenated into
        // the hint as the text null.
        if (receiverPhone != null && receiverPhone.length > 4) {
            // Keeps the last four characters, e.g. "13812345678" becomes "5678".
            receiverPhone = receiverPhone.substring(receiverPhone.length - 4)
        }
        findViewById<TextView>(R.id.tv_phone_call).text = "收货码已发送至尾号" + receiverPhone + "的手机"

        // A debounced tap logs the order id and action node, hides the keyboard and then opens the
        // resend chooser.
        findViewById<TextView>(R.id.tv_expend)
                .setOnClickListener(object: View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (ClickDebounceUtils.isFastClick(p0)) return
                        AppLogSender.setRealTimeLog("1006488", EventParams.factory.of("orderId", pageInfo?.order?.id).put("actionNodeType", pageInfo?.actionNode).params)
                        KeyboardUtil.hideSoftInput(findViewById<TextView>(R.id.tv_expend))
                        selectResendType()
                    }
                })

        // Tapping the code boxes brings up the keyboard for finish_code_et. If nothing has been
        // typed yet, the first box gets the selected background.
        findViewById<LinearLayout>(R.id.llay_code_text)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (ClickDebounceUtils.isFastClick(p0)) return
                        KeyboardUtil.showSoftInput(findViewById<EditText>(R.id.finish_code_et))
                        val finish_code_et = findViewById<EditText>(R.id.finish_code_et)
                        if (TextUtils.isEmpty(finish_code_et.text)) {
                            findViewById<LinearLayout>(R.id.llay_code_text)
                                    .getChildAt(0).setBackgroundResource(R.drawable.shape_square_choose_blue)
                        }
                    }
                })

        findViewById<EditText>(R.id.finish_code_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // On every edit, dialogUtil redraws the boxes from the field (skipped if dialogUtil is
            // null), then the submit button's enabled state is re-checked.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                dialogUtil?.resetVerifyCodeBoxes(findViewById<EditText>(R.id.finish_code_et)
                        , findViewById<LinearLayout>(R.id.llay_code_text))
                updateSubmitButton()
            }

        })

        findViewById<CommonButtonLinearLayout>(R.id.tv_submit)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (ClickDebounceUtils.isFastClick(p0)) return
                        // Offline pages check the code locally against the order's finish_code
                        // before submitting. A null finish_code never equals the typed string, so
                        // offline submission stops with the toast in that case.
                        if (pageInfo?.isOffline == true) {
                            val code = pageInfo?.order?.finish_code
                            if (code != findViewById<EditText>(R.id.finish_code_et).text.toString()) {
                                DDToast.showShort("收货码不正确，请检查收货码")
                                return
                            }
                        }
                        // A missing cancelReasonId is sent as 0L.
                        val value = pageInfo?.cancelReasonId ?: 0L
                        val result = findViewById<EditText>(R.id.finish_code_et).text.toString()
                        // The submitted content is written onto the shared requestParam before
                        // MainProcessManager.instance.submitAction reads it.
                        requestParam.actionContent = ActionSubmitContent(finishCode = result,
                                cancelReasonId = value)
                        MainProcessManager.instance.submitAction(requestParam)
                    }
                })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This title is only a default. showTemplate overwrites it with the template's modeTitle.
        setTitle("填写收货码")
        setupListeners()
        initPresenter()
        // The refresh button on the empty state calls submitArriveInfo, with the same debounce as
        // the other clicks.
        findViewById<CommonButtonLinearLayout>(R.id.cll_refresh)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (ClickDebounceUtils.isFastClick(p0)) return
                        submitArriveInfo()
                    }
                })

        // Runs after setupListeners, so submit stays disabled until the first text change passes
        // the length rule in updateSubmitButton.
        findViewById<CommonButtonLinearLayout>(R.id.tv_submit)
                .isEnabled = false

    }

    override fun onDestroy() {
        // Stopping the timer before super.onDestroy prevents later ticks from running findViewById
        // on a destroyed activity.
        countDownTimer.stop()
        super.onDestroy()
    }

    /**
     * Shows an action sheet whose button order fixes the index mapping: 0 is SMS, 1 is voice, 2 is
     * phone. A missing order id is sent as 0L.
     */
    private fun selectResendType() {

        MultiDialogView.Builder(this@MainProcessFetchCodeActivity, MultiDialogView.Style.ActionSheet
        ,0,"selectResendType")
                .setOnDialogItemClickListener(object : BaseDialogHelper(this@MainProcessFetchCodeActivity) {
                    override fun onDialogItemClick(`object`: Any, index: Int) {
                        var selectType = ""
                        if (index == 0) {
                            // The SMS option asks the presenter to bind a virtual number with the
                            // second argument set to 0.
                            inputPresenter.bindVirtualNumber(
                                    pageInfo?.order?.id ?: 0L, 0
                            )
                            selectType = "短信获取"
                        }

                        if (index == 1) {
                            // 点击了语音获取
                            inputPresenter.unbindVirtualNumber(pageInfo?.order?.id ?: 0L)
                            selectType = "语音获取"
                        }

                        if (index == 2) {
                            // The phone option goes through VirtualNumBinder, passing pageInfo's
                            // isDetail (false when absent) and the fixed value 1.
                            VirtualNumBinder.bindVirtualNumber(pageInfo?.order?.id ?: 0L
                                    ,this@MainProcessFetchCodeActivity, pageInfo?.isDetail ?: false
                                        , 1 )
                            selectType = "电话获取"
                        }

                        // The event is logged for every tap. An index outside 0..2 would log an
                        // empty selectType.
                        AppLogSender.setRealTimeLog("1006489", EventParams.factory.of("orderId", pageInfo?.order?.id).put("actionNodeType", pageInfo?.actionNode).put("selectType", selectType).params)

                    }
                })
                .setTitle(getString(R.string.select_way_capture))
                .setDestructiveButtons(getString(R.string.sms_capture),
                        getString(R.string.voice_capture), getString(R.string.sender_capture))
                .create()
                .setTouchOutsideCancel(true).show()
    }

    /**
     * Both arguments must be non-null, because the !! conversions throw otherwise. The dialog is
     * set up for the FINISH flow with the current order id.
     */
    override fun showPhoneResult(myPhoneNum: String?, virtualResult: NewVirtualPhoneResult?) {

        val bindVirtualNum = ViewBindVirtualNum(this@MainProcessFetchCodeActivity, null)
        bindVirtualNum.setupContent(false,
                virtualResult!!
                , myPhoneNum!!
                ,  1
                ,  pageInfo?.order?.id ?: 0L
                ,  false
                ,false
                ,  "FINISH")

        bindVirtualNum.showContactDialog(object: ViewBindVirtualNum.ContactActionListener {

            override fun onChangePhone() {
                // Change phone does nothing when the page has no order.
                pageInfo?.order?.let {
                    showChangePhoneDialog(it)
                }
            }

            override fun onCallPhone(phoneNum: String) {
                // The call event is only logged when Transporter.getUserId() is non-zero. The
                // number is dialed either way.
                if (Transporter.getUserId() != 0) {
                    AppLogSender.setAccumulateLog("10150",
                            JsonUtil2.toJson(EventParams.factory.of("order_id", pageInfo?.order?.id ?: 0)
                                    .put("transporter_id", Transporter.getUserId())
                                    .put("type", 1)
                                    .put("isVirtual", 1)
                                    .put("log_time", DateUtils2.currentTimeSeconds()).params))
                }
                PhoneHelper.dialPhone(this@MainProcessFetchCodeActivity, phoneNum)
            }

        })

    }

    /**
     * Shows an alert with a single call button. Index 0 dials the given phone, which may be null.
     */
    override fun showPhone(phone: String?) {
        MultiDialogView.Builder(this@MainProcessFetchCodeActivity, MultiDialogView.Style.Alert
        ,6,"ContactBySysPhone")
                .setTitle(getString(R.string.tel_sender))
                .setTitleBold(true)
                .setMessage(getString(R.string.tel_tip))
                .setMessageColor(ContextCompat.getColor(this@MainProcessFetchCodeActivity, R.color.gray_666666))
                .setDestructiveButtons(getString(R.string.call))
                .setOnDialogItemClickListener(object : BaseDialogHelper(this@MainProcessFetchCodeActivity) {
                    override fun onDialogItemClick(`object`: Any, index: Int) {
                        if (index == 0) {
                            PhoneHelper.dialPhone(this@MainProcessFetchCodeActivity, phone)
                        }
                    }
                })
                .create()
                .setTouchOutsideCancel(true).show()
    }


    private fun initPresenter() {

    }

    /**
     * Opens an edit dialog for replacing the contact phone. PhoneNumberWatcher toggles the confirm
     * button and error label while the user types.
     */
    private fun showChangePhoneDialog(order: Order) {
        val contentView = layoutInflater.inflate(R.layout.custom_view_bind_virtual_num_change_phone,
                null)
        val tvWrongNum = contentView.findViewById<View>(R.id.tv_wrong_num)
        val etInput = contentView.findViewById<EditText>(R.id.et_content)

        val customDialogView = MultiDialogView.Builder(this@MainProcessFetchCodeActivity,
                MultiDialogView.Style.Alert
        ,0,"changePhoneByVirtualNum")
                .setDestructiveButtons(getString(R.string.confirm))
                .setCancelText(getString(R.string.cancel))
                .setCancelable(false)
                .setCustomView(contentView).create()
        etInput.addTextChangedListener(PhoneNumberWatcher(tvWrongNum, customDialogView))
        customDialogView.setOnItemClickListener(object : BaseDialogHelper(this@MainProcessFetchCodeActivity) {
            override fun onDialogItemClick(`object`: Any, index: Int) {
                if (index == 0) {
                    val phoneNum = etInput.text.toString()
                    // Confirm re-checks the number with the looser isPhoneNumberLoose rule. On
                    // failure it shows the error and keeps the dialog open.
                    if (!PhoneHelper.isPhoneNumberLoose(phoneNum)) {
                        tvWrongNum.visibility = View.VISIBLE
                    } else {
                        tvWrongNum.visibility = View.INVISIBLE

                        // The new number is saved in default prefs under "bind_virtual_num"
                        // followed by the order id, so each order keeps its own value.
                        SharedPrefs.getDefault().putString("bind_virtual_num" + order.id, phoneNum)
                        AppLogSender.setRealTimeLog("1006267", EventParams.factory.of("orderId", order.id)
                                .put("changePhone", phoneNum).params)
                        DDToast.showShort("更换手机号码成功！")
                        customDialogView.forceDismiss()
                        KeyboardUtil.hideSoftInput(contentView)
                        // Both the success and cancel paths re-query the dial number for the order
                        // after closing the dialog.
                        inputPresenter.queryDialNumber(order.id)

                    }
                } else {
                    customDialogView.forceDismiss()
                    KeyboardUtil.hideSoftInput(contentView)
                    inputPresenter.queryDialNumber(order.id)
                }
            }
        })
        customDialogView.setTouchOutsideCancel(false).show()
        // Disabling confirm after show makes the dialog start with confirm off until the watcher
        // accepts a mobile number.
        customDialogView.setButtonEnabled(0, false)

    }

    /**
     * Used by the resend chooser and the change-phone dialog. Reading it before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var inputPresenter: VirtualPhonePresenter
    val dialogUtil: OrderDialogHandler
    init {
        // Set once when the activity object is constructed, from the application's appConfig.
        dialogUtil = DadaApplication.getInstance().appConfig
    }

    /**
     * Enables submit only for four or more characters, e.g. "123" keeps it disabled and "1234"
     * enables it.
     */
    fun updateSubmitButton() {
        findViewById<CommonButtonLinearLayout>(R.id.tv_submit)
                .isEnabled = findViewById<EditText>(R.id.finish_code_et).text.length > 3

    }
}
