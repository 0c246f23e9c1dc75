/*
 * A dialog-styled activity where the user types the receive code sent to the customer's phone,
 * with options to resend it, call, or change the bound number. onLayoutReady injects the route
 * extras and runs the component call, and onCreate wires the listeners and subscribes to EventBus.
 * Each text change resubmits the code through SignFlowPresenter once it is long enough. The
 * VirtualPhonePresenter answers through the VirtualPhoneView callbacks, which start the resend
 * countdown or open dialogs. A close event, the close icon, an optional mask tap or a second
 * resume finishes the activity, and onDestroy stops the timer and unregisters.
 */
package com.velvafen.mobile.delivery.order.exception

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity
import com.velvafen.mobile.delivery.event.ExceptionResultCountDownEndPageEvent
import com.velvafen.mobile.delivery.pojo.NewVirtualPhoneResult
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.ViewBindVirtualNum
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast
import app.common.permission.CountdownTimer
import app.common.permission.DateUtils2
import app.common.permission.OrderDialogHandler
import app.common.permission.PhoneHelper
import app.dialog.callback2.BaseDialogHelper
import app.order.barcode.SignFlowPresenter
import app.order.barcode.VirtualPhonePresenter
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.KeyboardUtil
import app.util3.SharedPrefs
import androidx.core.content.ContextCompat
import app.core.click.ClickDebounceUtils
import k.i.g.f.w.p.delivery.VirtualPhoneView
import kotlinx.android.synthetic.main.dialog_exception_receive_code.*
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = "/exception_receive_code/activity")
class ActivityExceptionReceiveCodeDialog : BaseDialogActivity(), VirtualPhoneView{
    /**
     * This is lateinit, so any click path that reaches the presenter before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: VirtualPhonePresenter
    /**
     * It is read from "key_force_reason" in initListeners, defaults to 0, and is passed unchanged
     * to submitOrderInternal.
     */
    var forceReason = 0
    /**
     * A value of 3 switches the toast, the resend label, the submit channel ("11" with type 4) and
     * the bind mode (1). Any other value uses the defaults.
     */
    var receiveCodeType = 0

    @Autowired(name = "extra_order")
    @JvmField
    var order: Order? = null

    @Autowired(name = "phone")
    @JvmField
    var phone: String? = null
    var extraText = ""

    /**
     * This is a nullable Boolean because the injector reads it as the fallback. Only true adds the
     * ll_close tap-to-close handler in onCreate.
     */
    @Autowired(name = "is_click_mask_close")
    @JvmField
    var isClickMaskClose: Boolean? = false

    /**
     * Used only to reset the code-entry boxes on each text change.
     */
    val dialogUtil : OrderDialogHandler = DadaApplication.getInstance().appConfig

    /**
     * It is shared by every showPhoneLoading call and stopped in onDestroy so that no tick updates
     * views after destroy.
     */
    private val countDownTimer: CountdownTimer = CountdownTimer()
    
    /**
     * This flag lets the first onResume pass and makes every later one finish the activity.
     */
    private var firstResume = true

    override fun onLayoutReady() {
        super.onLayoutReady()
        // This fills order, phone and isClickMaskClose from the intent. initListeners reads phone
        // and onCreate reads isClickMaskClose, so this must have run by then.
        ARouter.getInstance().inject(this)
        activityComponent.openExceptionReceiveCodeDialog(this)
    }

    override fun showPhoneLoading() {
        // Type 3 shows "sent successfully"; every other type shows "resent successfully".
        val toast = if (receiveCodeType == 3) "发送成功" else "重发成功"
        DDToast.showToast(toast)
        // Locks the resend entry for three minutes and shows the remaining seconds
        countDownTimer.withElapsed(3 * 60 * 1000.toLong())
            .start(object : CountdownTimer.TickListener {
                override fun onTick(m: CountdownTimer?) {
                    // Integer division truncates the milliseconds. For example, 2,500 ms gives 2,
                    // and anything under 1,000 ms gives 0, so the button is re-enabled during the
                    // last second. A null timer also counts as 0.
                    val progress = (m?.elapsedTime?.toInt() ?: 0) / 1000
                    if (progress == 0) {
                        tv_expend.isEnabled = true
                        tv_expend.setTextColor(Color.parseColor("#2490fa"))
                        if (receiveCodeType == 3) {
                            tv_expend.text = getString(R.string.resend_receive_code)
                        } else {
                            tv_expend.text = getString(R.string.resend)
                        }
                    } else {
                        // While seconds remain, the entry is disabled and grey, so
                        // selectResendType cannot open.
                        tv_expend.isEnabled = false
                        tv_expend.setTextColor(Color.parseColor("#999999"))
                        tv_expend.text = progress.toString() + "s秒后重新选择获取方式"
                    }
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_exception_receive_code
    }

    fun initListeners() {
        forceReason = intent.getIntExtra("key_force_reason", 0)
        // Only the last four digits of the phone number are shown
        val temp = if (phone?.length ?: 0 > 4) {
            phone?.substring((phone?.length ?: 0) - 4)
        } else {
            phone
        }
        tv_phone_call.text = "收货码已发送至尾号" + temp + "的手机"
        tv_expend.setOnClickListener {
            // Taps that ClickDebounceUtils treats as a double click are dropped.
            if (ClickDebounceUtils.isDoubleClick(it)) {
                return@setOnClickListener
            }
            selectResendType()
        }
        llay_code_text.setOnClickListener {
            if (ClickDebounceUtils.isDoubleClick(it)) {
                return@setOnClickListener
            }
            KeyboardUtil.showKeyboard(finish_code_et)
            // The first box is highlighted only while nothing has been typed.
            if (TextUtils.isEmpty(finish_code_et.text)) {
                llay_code_text.getChildAt(0).setBackgroundResource(R.drawable.shape_square_choose_blue)
            }
        }
        finish_code_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The boxes are redrawn before the submit check, so every edit, including
                // deletions, that leaves four or more characters triggers another submit.
                dialogUtil.resetVerifyCodeBoxes(finish_code_et, llay_code_text)
                submitFinishCode()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        iv_dialog_close.setOnClickListener{
            if (ClickDebounceUtils.isDoubleClick(it)) {
                return@setOnClickListener
            }
            finish()
        }
    }

    fun showChangePhoneDialog(targetOrder: Order) {
        val moreView: View = layoutInflater.inflate(R.layout.custom_view_bind_virtual_num_change_phone, null)
        val wrongPhoneView: View = moreView.findViewById(R.id.tv_wrong_num)
        val et = moreView.findViewById<EditText>(R.id.et_content)
        val builder = MultiDialogView.Builder(
            this,
            MultiDialogView.Style.Alert,
            0,
            "changePhoneByVirtualNum"
        )
        val dialog: MultiDialogView = builder
            .setDestructiveButtons(getString(R.string.confirm))
            .setCancelText(getString(R.string.cancel))
            .setCancelable(false).setCustomView(moreView).create()
        // The watcher re-enables the confirm button only for 11-digit input starting with "1".
        et.addTextChangedListener(PhoneNumberWatcher(wrongPhoneView, dialog))
        dialog.setOnItemClickListener(object : BaseDialogHelper(this) {
            override fun onDialogItemClick(item: Any, requestCode: Int) {
                // Request code 0 is the confirm button. Any other code just closes the dialog.
                if (requestCode == 0) {
                    val phoneInput = et.text.toString()
                    // The loose phone check is a second gate after the watcher. A failure keeps
                    // the dialog open and shows the hint.
                    if (!PhoneHelper.isPhoneNumberLoose(phoneInput)) {
                        wrongPhoneView.visibility = View.VISIBLE
                        return
                    }
                    wrongPhoneView.visibility = View.INVISIBLE
                    // The new number is stored per order under "bind_virtual_num" followed by the
                    // order id.
                    SharedPrefs.getAppConfigInstance().put(
                        "bind_virtual_num" + targetOrder.id,
                        phoneInput
                    )
                    AppLogSender.setRealTimeLog(
                        "1006267", EventParams.factory.of(
                            "orderId",
                            targetOrder.id
                        ).put("changePhone", phoneInput).params
                    )
                    DDToast.showToast("更换手机号码成功！")
                    dialog.forceDismiss()
                    KeyboardUtil.hideKeyboard(moreView)
                    // Both branches re-query the dial number, so the contact options are fetched
                    // again whether the user confirmed or cancelled.
                    presenter.queryDialNumber(targetOrder.id)
                } else {
                    dialog.forceDismiss()
                    KeyboardUtil.hideKeyboard(moreView)
                    presenter.queryDialNumber(targetOrder.id)
                }
            }
        })
        dialog.setTouchOutsideCancel(false).show()
        // This is applied after show so the empty field cannot be confirmed before the watcher
        // sees any input.
        dialog.setButtonEnabled(0, false)
    }

    // Submits the receive code once more than three characters are entered
    fun submitFinishCode() {
        // The defaults are an empty channel and submit type 3. Type 3 codes switch these to "11"
        // and 4, and the final argument is fixed at 2.
        var channelcode = ""
        var submitType = 3
        // For example, "123" does nothing, while "1234" and every longer text submit.
        if ((finish_code_et.text?.length ?: 0) > 3) {
            if (receiveCodeType == 3) {
                channelcode = "11"
                submitType = 4
            }
            SignFlowPresenter.getInstance().submitOrderInternal(
                getActivity(),
                false,
                order,
                channelcode,
                finish_code_et.text.toString(),
                forceReason,
                extraText,
                submitType,
                2
            )
        }
    }

    override fun showPhone(num: String?) {
        val builder = MultiDialogView.Builder(
            this,
            MultiDialogView.Style.Alert,
            6,
            "ContactBySysPhone"
        )
        builder
            .setTitle(getString(R.string.tel_sender))
            .setTitleBold(true)
            .setMessage(getString(R.string.tel_tip))
            .setMessageColor(ContextCompat.getColor(this, R.color.gray_666666))
            .setDestructiveButtons(getString(R.string.call))
            .setItemClickListener(object : BaseDialogHelper(this) {
                // Request code 0 is the single "call" button, and it dials whatever number the
                // presenter returned.
                override fun onDialogItemClick(item: Any, requestCode: Int) {
                    if (requestCode == 0) {
                        PhoneHelper.dialPhone(
                            this@ActivityExceptionReceiveCodeDialog,
                            num
                        )
                    }
                }
            })
            .create().setTouchOutsideCancel(true).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClosePageEvent(event: ExceptionResultCountDownEndPageEvent) {
        // Any posted ExceptionResultCountDownEndPageEvent closes this activity on the main thread.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar()
        initListeners()
        // This registration must be matched by the unregister in onDestroy, or the activity would
        // keep receiving events after destroy.
        EventBus.getDefault().register(this)
        // Only an explicit true enables closing by tapping the mask; false or null leaves ll_close
        // without a listener.
        if (isClickMaskClose == true) {
            ll_close.setOnClickListener {
                if (ClickDebounceUtils.isDoubleClick(it)) {
                    return@setOnClickListener
                }
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer.stop()
        EventBus.getDefault().unregister(this);
    }

    override fun onResume() {
        super.onResume()
        // The dialog closes when the user comes back to it after leaving
        if (firstResume) {
            // The flag flips only once, so every later resume, such as returning from the dialer,
            // finishes the activity.
            firstResume = !firstResume
        } else {
            finish()
        }
    }


    fun selectResendType() {
        MultiDialogView.Builder(getActivity(), MultiDialogView.Style.ActionSheet, 0, "selectResendType")
            .setItemClickListener(object : BaseDialogHelper() {
                override fun onDialogItemClick(item: Any, requestCode: Int) {
                           if (requestCode == 0) {
                        // The item order follows the buttons: SMS, voice, sender. SMS binds in
                        // mode 1 for type 3 and mode 0 otherwise. A missing order sends id 0 for
                        // all three requests.
                        presenter.bindVirtualNumber(order?.id ?: 0, if (receiveCodeType == 3) 1 else 0)
                    }
                    if (requestCode == 1) {
                        presenter.unbindVirtualNumber(order?.id ?: 0)
                    }
                    if (requestCode == 2) {
                        presenter.queryDialNumber(order?.id ?: 0)
                    }
                }
            })
            .setTitle(getString(R.string.select_way_capture))
            .setDestructiveButtons(
                getString(R.string.sms_capture),
                getString(R.string.voice_capture),
                getString(R.string.sender_capture)
            )
            .create().setTouchOutsideCancel(true).show()
    }

    override fun showPhoneResult(myPhone: String?, virtualNum: NewVirtualPhoneResult?) {
        val viewUtil = ViewBindVirtualNum(getActivity(), null)
        // The !! throws if the presenter delivers a null phone or a null result.
        viewUtil.setupContent(false, virtualNum!!,myPhone!!, 1, order?.id, false, false)
        viewUtil.showContactDialog(object : ViewBindVirtualNum.ContactActionListener {
            override fun onCallPhone(phone: String) {
                // The log is sent only when the user id is nonzero, and then order!! throws if
                // order is null.
                if (Transporter.getUserId() != 0) {
                    AppLogSender.setAccumulateLog(
                        "10150", JsonUtil2.toJson(
                            EventParams.factory.of("order_id", order!!.id)
                            .put("transporter_id", Transporter.getUserId())
                            .put("type", 1).put("isVirtual", 1)
                            .put("log_time", DateUtils2.currentTimeSeconds())
                            .params
                        )
                    )
                }
                PhoneHelper.dialPhone(this@ActivityExceptionReceiveCodeDialog, phone)
            }

            override fun onChangePhone() {
                // The local copy lets the null check smart-cast, because order is a mutable field.
                val dialogOrder = order
                if (dialogOrder != null) {
                    showChangePhoneDialog(dialogOrder)
                }
            }
        })
    }
}
