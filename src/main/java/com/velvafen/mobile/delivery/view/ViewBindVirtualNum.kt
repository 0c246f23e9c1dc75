/*
 * Builds the bottom-style dialog content for calling a merchant or customer through virtual
 * numbers. setupContent fills the view from a NewVirtualPhoneResult and an optional order, and
 * showContactDialog then wraps the view in a MultiDialogView and wires its buttons. The call and
 * change buttons read selectedPhone, orderId and contactType, which setupContent sets, so
 * setupContent must run first. When server call rules and a finish error tip both apply,
 * fetchCallStatus asks the server whether the call requirement passed. showCheckResult then either
 * shows success or starts a per-second recheck countdown. A companion-level currentDialog makes a
 * newly opened dialog dismiss any contact dialog still open from another instance.
 */
package com.velvafen.mobile.delivery.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.contact.ReduceContactReceiverDialogManager
import com.velvafen.mobile.delivery.pojo.HearLossVoiceCallInfo
import com.velvafen.mobile.delivery.pojo.NewVirtualPhoneResult
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import delivery.contact.nocall.NoCallGuideResolver
import app.common.permission.WorkModeUtils
import app.net.subscriber.DadaProgressSubscriber
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.DistanceFormatter
import app.util3.EventParams
import app.util3.ViewUtils

/**
 * mContext must be non-null, because the constructor asserts it with !!. API calls cast it to
 * ImdadaActivity, and that cast yields null when mContext is any other kind of Context.
 */
@Suppress("UNUSED_ANONYMOUS_PARAMETER")
class ViewBindVirtualNum(
    val mContext: Context?,
    attrs: AttributeSet?,
) : FrameLayout(mContext!!, attrs) {

    /**
     * Number handed to onCallPhone. setupContent sets it to the first dial number, and tapping a
     * row changes it. If there are no dial numbers it keeps its previous value, and the listener
     * then receives an empty string when the value is null.
     */
    private var selectedPhone: String? = null
    /**
     * When true, the dialog cannot be cancelled by touching outside it, and the close icon is
     * hidden.
     */
    private var forbidCloseDialog: Boolean = false
    /**
     * Stays 0 when setupContent receives a null order id.
     */
    private var orderId = 0L
    /**
     * Recheck countdown. It is disposed when a new countdown starts, when the view detaches and
     * when the dialog reports an item click.
     */
    private var countDownDisposable: Disposable? = null
    /**
     * The dialog this instance created. onDetachedFromWindow compares it with currentDialog so
     * that it clears only its own entry in the shared slot.
     */
    private var shownDialog: MultiDialogView? = null
    private var virtualResult: NewVirtualPhoneResult? = null
    private var hearLossInfo: HearLossVoiceCallInfo? = null
    /**
     * Set from sourceType in setupContent. It is sent with the call logs and with saveCall.
     */
    private var contactType = 1 // 1:商家 2:顾客
    /**
     * The value "FINISH" selects the finish-stage strings in showCheckResult, and any other value
     * selects the fetch strings. It is also sent to revalidateVirtualInfo.
     */
    private var contactScene = "FETCH"

    companion object {
        /**
         * Shared by all instances, so that only one contact dialog from this class is open at a
         * time.
         */
        private var currentDialog: MultiDialogView? = null
    }

    init {
        View.inflate(context, R.layout.custom_view_bind_virtual_num_new, this)
        // The first number row starts selected, which matches setupContent preselecting the first
        // dial number.
        findViewById<FrameLayout>(R.id.ll_phone_content_1).isSelected = true
        findViewById<TextView>(R.id.tv_phone_1).isSelected = true
        findViewById<FrameLayout>(R.id.ll_phone_content_2).isSelected = false
        findViewById<TextView>(R.id.tv_phone_2).isSelected = false
    }

    /**
     * Stops the countdown so it no longer writes to detached views. The shared slot is cleared
     * only while it still holds this view's dialog, so a newer dialog opened from another instance
     * keeps its reference.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countDownDisposable?.dispose()
        if (ViewBindVirtualNum.currentDialog === shownDialog) {
            ViewBindVirtualNum.currentDialog = null
        }
    }

    /**
     * Sends orderId and contactScene to revalidateVirtualInfo. On success it reads "pass" (false
     * when absent) and, when needCountDown is true, "countDownInSec" (10 when absent); otherwise
     * it uses 0. Example: needCountDown false with pass false gives showCheckResult(false, 0).
     * That countdown emits a single tick and completes, so the recheck button appears at once.
     */
    private fun fetchCallStatus(needCountDown: Boolean = true) {
        ApiContainer.getInstance().apiService.revalidateVirtualInfo(orderId, contactScene)
            .execute(mContext as? ImdadaActivity, false, needCountDown,
                object : DadaProgressSubscriber<JSONObject>(mContext as? ImdadaActivity) {
                    override fun onDadaSuccess(obj: JSONObject?) {
                        val booleanValue = obj?.getBoolean("pass") ?: false
                        val longValue = if (needCountDown) obj?.getLong("countDownInSec") ?: 10L else 0L
                        showCheckResult(booleanValue, longValue)
                    }
                })
    }

    /**
     * 从订单获取联系对象的角色名称，开关关闭或没有订单时返回 null。
     */
    private fun getContactNameFromOrder(sourceType: Int, order: BaseOrder?): String? {
        if (order == null || !ReduceContactReceiverDialogManager.isContactReduceOptionEnabled()) return null
        val state = NoCallGuideResolver.buildDisplayState(order)
        // sourceType 1 reads the sender role, and every other value reads the receiver role.
        return if (sourceType == 1) state.senderRoleName else state.receiverRoleName
    }

    /**
     * 有角色名称时按格式拼接，否则按来源类型取默认文案。
     */
    private fun getContactRoleLabel(sourceType: Int, contactRoleName: String?): String {
        if (contactRoleName != null) {
            return context.getString(R.string.contact_role_name_format, contactRoleName)
        }
        // Without a role name, 1 maps to the supplier-shop label and every other value maps to the
        // receiver label.
        return if (sourceType == 1)
            context.getString(R.string.contact_supplier_shop)
        else
            context.getString(R.string.contact_receiver)
    }

    /**
     * When GrayscaleUtil.isVoiceBroadcastFinish() is true, the call is reported only through
     * logCall with orderId and contactType. Otherwise it is recorded through saveCall. In both
     * cases the no-op callbacks ignore the response.
     */
    private fun requestVirtualNum() {
        if (GrayscaleUtil.isVoiceBroadcastFinish()) {
            ApiContainer.getInstance()
                .apiService
                .logCall(
                    EventParams.factory
                        .of("orderId", orderId).put("contactType", contactType).params
                )
                .subscribe(mContext as? ImdadaActivity, NoopJsonCallback())
            return
        }

        ApiContainer.getInstance()
            .apiService
            .saveCall(orderId, contactType)
            .subscribe(mContext as? ImdadaActivity, NoopStringCallback())
    }

    /**
     * Strings and colors come from the application context held by AppContextHolder rather than
     * from this view's context.
     */
    fun showCheckResult(status: Boolean, countDown: Long) {
        val isFinishScene = "FINISH" == contactScene
        val context = AppContextHolder.instance.getContext()
        // On a pass, the tip turns green with a success icon, the call button is hidden, the
        // recheck button becomes invisible and the recheck title reports success for the current
        // scene.
        if (status) {
            findViewById<TextView>(R.id.tv_contact_customer_dialog_tip_title).apply {

                text = context.getString(
                    if (isFinishScene)
                        R.string.finish_phone_dialog_tip_title_satisfy
                    else
                        R.string.fetch_phone_dialog_tip_title_satisfy
                )
                setTextColor(ContextCompat.getColor(context, R.color.green_00bb6f))
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_success_green_54, 0, 0, 0)
            }
            ViewUtils.getVisibilityHelper().apply {
                hide(findViewById<CommonButtonLinearLayout>(R.id.tv_call_immediately))
                makeInvisible(findViewById<TextView>(R.id.tv_recheck_btn))
            }
            findViewById<TextView>(R.id.tv_recheck_title).text = context.getString(
                if (isFinishScene)
                    R.string.check_call_history_succeed
                else
                    R.string.fetch_check_call_history_succeed
            )

        } else {
            // On a failure, the tip turns red with a warning icon, the call button is shown again
            // and a countdown of countDown seconds starts before a recheck is offered.
            findViewById<TextView>(R.id.tv_contact_customer_dialog_tip_title).apply {
                text = context.getString(
                    if (isFinishScene)
                        R.string.finish_phone_dialog_tip_title_unsatisfy
                    else
                        R.string.fetch_phone_dialog_tip_title_unsatisfy
                )

                setTextColor(ContextCompat.getColor(context, R.color.red_ff3729))
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_warn_red_54, 0, 0, 0)
            }
            ViewUtils.getVisibilityHelper().show(
                findViewById<CommonButtonLinearLayout>(R.id.tv_call_immediately)
            )
            startRecheckCountdown(countDown)
        }
    }

    /**
     * Hides the prompt block and gives the phone block its own rounded background resource.
     */
    fun showNoContactPrompt() {
        ViewUtils.getVisibilityHelper()
            .hide(findViewById<LinearLayout>(R.id.ll_contact_prompt_content))
        findViewById<LinearLayout>(R.id.ll_my_phone_content).setBackgroundResource(R.drawable.shape_round_8dp_bg_f8f8f8)
    }

    @SuppressLint("SetTextI18n")
    fun startRecheckCountdown(countDownTime: Long) {
        ViewUtils.getVisibilityHelper().makeInvisible(findViewById<TextView>(R.id.tv_recheck_btn))
        // Disposing the previous countdown first keeps a single countdown writing to the recheck
        // title.
        countDownDisposable?.dispose()
        countDownDisposable = Flowable
            .intervalRange(0, countDownTime + 1, 0, 1, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(NoopErrorConsumer.instance)
            .doOnComplete {
                ViewUtils.getVisibilityHelper().show(findViewById<TextView>(R.id.tv_recheck_btn))
                findViewById<TextView>(R.id.tv_recheck_title).text =
                    mContext?.getString(R.string.check_call_history_failed)
            }
            .subscribe { time ->
                findViewById<TextView>(R.id.tv_recheck_title).text =
                    "${mContext?.getString(R.string.rechecking_call_history) ?: ""}（${countDownTime - time}秒）..."
            }
    }

    /**
     * Wraps this view in a CustomBottom MultiDialogView tagged "ContactByVirtualNum". It then
     * wires the call, change-number, close and hearing-loss voice call buttons to that dialog.
     */
    fun showContactDialog(
        listener: ContactActionListener,
        voiceCallCallBack: VoiceCallListener? = null,
    ) {
        val builder = MultiDialogView.Builder(
            context,
            MultiDialogView.Style.CustomBottom,
            0,
            "ContactByVirtualNum"
        )
        builder.setCustomView(this)
        val create = builder.create()
        // Dismisses the dialog opened earlier, by this or another instance, before registering the
        // new one, so only one stays open.
        ViewBindVirtualNum.currentDialog?.dismiss()
        ViewBindVirtualNum.currentDialog = create
        shownDialog = create
        create.setTouchOutsideCancel(!forbidCloseDialog).show()
        // When the dialog reports an item click, the countdown stops and the shared slot is
        // released.
        create.setItemClickListener {
            countDownDisposable?.dispose()
            ViewBindVirtualNum.currentDialog = null
        }

        // Logs the call with the selected phone, records it through requestVirtualNum and
        // dismisses the dialog. It then passes selectedPhone, or an empty string when null, to the
        // listener.
        findViewById<CommonButtonLinearLayout>(R.id.tv_call_immediately).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            AppLogSender.setRealTimeLog(
                "1006231",
                EventParams.factory.empty()
                    .put("orderId", orderId).put("contactType", contactType)
                    .put("phone", selectedPhone ?: "").params
            )
            requestVirtualNum()
            create.dismiss()
            listener.onCallPhone(selectedPhone ?: "")

        }
        // Dismisses the dialog, notifies the listener, then logs the work mode and contactType.
        findViewById<TextView>(R.id.tv_change_phone_num).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            create.dismiss()
            listener.onChangePhone()
            AppLogSender.setRealTimeLog(
                "1006196",
                EventParams.factory.empty().put("orderId", orderId)
                    .put("work_mode", WorkModeUtils.getCurrentWorkMode())
                    .put("callPhoneType", contactType).params
            )
        }

        // setupContent hides this icon when closing is forbidden.
        findViewById<ImageView>(R.id.iv_dialog_close).setOnClickListener(CloseDialogListener(create))
        // setupContent makes this button visible only for hearing-loss contacts with a voice call
        // URL. A click logs the source page, dismisses the dialog, opens that URL in a web view
        // and then notifies the optional callback.
        findViewById<CommonButtonLinearLayout>(R.id.cbll_hear_loss_voice_call).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            AppLogSender.setRealTimeLog("1006576",
                EventParams.factory.of("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("orderId", orderId).put("from", hearLossInfo?.fromPage).params)
            create.dismiss()
            RouteNavigator.openWebViewSimple(hearLossInfo?.voiceCallUrl)
            voiceCallCallBack?.onVoiceCallClick()
        }

    }

    /**
     * Delegates with a null order, so getContactNameFromOrder returns null and the default labels
     * are used. contactScene defaults to "FINISH" here, although the field starts as "FETCH".
     */
    fun setupContent(
        isForbidCloseDialog: Boolean,
        virtualResult: NewVirtualPhoneResult,
        myPhoneNum: String,
        sourceType: Int,
        orderId: Long?,
        usedServerCallRuleDesc: Boolean? = false,
        isFinishErrorTip: Boolean? = false,
        contactScene: String = "FINISH",
        hearLossInfo: HearLossVoiceCallInfo? = null,
    ) {
        setupContent(
            isForbidCloseDialog, virtualResult, myPhoneNum, sourceType, orderId,
            usedServerCallRuleDesc, isFinishErrorTip, contactScene, hearLossInfo, null
        )
    }

    fun setupContent(
        isForbidCloseDialog: Boolean,
        virtualResult: NewVirtualPhoneResult,
        myPhoneNum: String,
        sourceType: Int,
        orderId: Long?,
        usedServerCallRuleDesc: Boolean? = false,
        isFinishErrorTip: Boolean? = false,
        contactScene: String = "FINISH",
        hearLossInfo: HearLossVoiceCallInfo? = null,
        order: BaseOrder?,
    ) {
        // State is stored before any view work, because fetchCallStatus below and the click
        // handlers read orderId, contactScene and contactType.
        forbidCloseDialog = isForbidCloseDialog
        contactType = sourceType
        this.virtualResult = virtualResult
        this.orderId = orderId ?: 0
        this.contactScene = contactScene
        this.hearLossInfo = hearLossInfo

        val dialNums = virtualResult.dialNums

        // A null role name means the default supplier or receiver strings are used in the title
        // and the badge.
        val contactRoleName = getContactNameFromOrder(sourceType, order)
        findViewById<TextView>(R.id.tv_dialog_title).text =
            getContactRoleLabel(sourceType, contactRoleName)
        ViewUtils.getVisibilityHelper().setVisible(
            findViewById<ImageView>(R.id.iv_dialog_close),
            !isForbidCloseDialog
        )
        findViewById<TextView>(R.id.tv_user_name).setText(virtualResult.name)
        // The badge shows the role name when there is one, otherwise the supplier or receiver
        // label. Its background follows the source type.
        if (sourceType == 1) {
            findViewById<TextView>(R.id.tv_user_sign).let {
                it.text = contactRoleName ?: context.getString(R.string.supplier)
                it.background = resources.getDrawable(R.drawable.bg_008cff_round_2dp)
            }

        } else {
            findViewById<TextView>(R.id.tv_user_sign).let {
                it.text = contactRoleName ?: context.getString(R.string.receiver)
                it.background = resources.getDrawable(R.drawable.bg_receiver_cell)
            }
        }
        // With server rules on, an empty callRuleDesc hides the prompt. Otherwise the description
        // is rendered as HTML. When isFinishErrorTip is also true, the status is checked at once
        // and a recheck container is shown.
        if (usedServerCallRuleDesc == true) {
            if (TextUtils.isEmpty(virtualResult.callRuleDesc)) {
                showNoContactPrompt()
            } else {
                if (isFinishErrorTip == true) {
                    // The first check runs without a countdown, so on a failure the recheck button
                    // appears immediately. Later checks from the button use the server countdown.
                    fetchCallStatus(false)
                    ViewUtils.getVisibilityHelper()
                        .show(findViewById<LinearLayout>(R.id.ll_recheck_container))
                    findViewById<TextView>(R.id.tv_recheck_btn).setOnClickListener {
                        if (ClickGuard.isFastClick(it)) return@setOnClickListener
                        fetchCallStatus()
                    }
                }

                    // The flag-taking Html.fromHtml overload exists only from API 24, so older
                    // devices use the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        findViewById<TextView>(R.id.tv_contact_customer_dialog_tip).setText(
                            Html.fromHtml(
                                virtualResult.callRuleDesc, Html.FROM_HTML_MODE_COMPACT
                            )
                        )
                    } else {
                        findViewById<TextView>(R.id.tv_contact_customer_dialog_tip).setText(
                            Html.fromHtml(virtualResult.callRuleDesc)
                        )
                    }


            }
        } else {
            // Without server rules, customers (source type 2) get the default receiver tip, and
            // every other source type hides the prompt.
            if (sourceType == 2) {
                val context = AppContextHolder.instance.getContext()
                val receiverTipStr = context.getString(R.string.finish_contact_receiver_dialog_tip_default)
                findViewById<TextView>(R.id.tv_contact_customer_dialog_tip).text = receiverTipStr
            } else {
                showNoContactPrompt()
            }
        }
        // One dial number fills the first row and hides the second. Two or more fill both rows,
        // and any entries past the second are ignored. An empty or null list hides the whole
        // contact block.
        val hasDialNums = CollectionUtils.isNotEmpty(dialNums)
        if (hasDialNums) {
            ViewUtils.getVisibilityHelper()
                .show(findViewById<LinearLayout>(R.id.ll_contact_content))
            selectedPhone = virtualResult.dialNums?.get(0)
            if ((virtualResult.dialNums?.size ?: 0) > 1) {
                findViewById<TextView>(R.id.tv_phone_1).text = dialNums?.get(0)
                findViewById<TextView>(R.id.tv_phone_2).text = dialNums?.get(1)
            } else {
                findViewById<TextView>(R.id.tv_phone_1).text = dialNums?.get(0)
                ViewUtils.getVisibilityHelper()
                    .hide(findViewById<FrameLayout>(R.id.ll_phone_content_2))
            }
            // Tapping a row selects its number and clears the other row, so only one row is
            // highlighted.
            findViewById<FrameLayout>(R.id.ll_phone_content_1).setOnClickListener {
                if (ClickGuard.isFastClick(it)) {
                    return@setOnClickListener
                }
                selectedPhone = virtualResult.dialNums?.get(0)
                it.isSelected = true
                findViewById<FrameLayout>(R.id.ll_phone_content_2).isSelected = false
            }
            findViewById<FrameLayout>(R.id.ll_phone_content_2).setOnClickListener {
                if (ClickGuard.isFastClick(it)) {
                    return@setOnClickListener
                }
                selectedPhone = virtualResult.dialNums?.get(1)
                it.isSelected = true
                findViewById<FrameLayout>(R.id.ll_phone_content_1).isSelected = false
            }
        } else {
            ViewUtils.getVisibilityHelper().hide(findViewById<LinearLayout>(R.id.ll_contact_content))

        }
        // The span runs from index 3, the space after the three-character prefix, to length - 2.
        // It therefore colors the formatted number with its surrounding spaces and leaves the
        // two-character suffix uncolored. Changing the template text requires changing these
        // offsets.
        val myContactString =
            DistanceFormatter.formatPhone(myPhoneNum).let { "将使用 $it 呼出" }
        val myContactSpan = SpannableString(myContactString).let {
            val foregroundColorSpan = ForegroundColorSpan(
                ContextCompat.getColor(
                    AppContextHolder.instance.getContext(),
                    R.color.black_333333
                )
            )
            it.setSpan(foregroundColorSpan, 3, it.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            it
        }
        findViewById<TextView>(R.id.tv_phone_num).text = myContactSpan
        // The voice call button shows only when hearLoss is true and voiceCallUrl is non-empty.
        // Its text is replaced only when a role name is available, otherwise it keeps the layout's
        // text.
        if (hearLossInfo?.hearLoss == true && !hearLossInfo?.voiceCallUrl.isNullOrEmpty()) {
            contactRoleName?.let {
                findViewById<CommonButtonLinearLayout>(R.id.cbll_hear_loss_voice_call)
                    .setText(context.getString(R.string.voice_call_receiver_format, it))
            }
            findViewById<CommonButtonLinearLayout>(R.id.cbll_hear_loss_voice_call).visibility =
                View.VISIBLE
        } else {
            findViewById<CommonButtonLinearLayout>(R.id.cbll_hear_loss_voice_call).visibility =
                View.GONE
        }
    }


    /**
     * Receives the dialog's call and change-number actions after the dialog has been dismissed.
     * onCallPhone gets selectedPhone, or an empty string.
     */
    interface ContactActionListener {

        fun onChangePhone()

        fun onCallPhone(phone: String)
    }

    /**
     * Invoked after the hearing-loss voice call page has been opened.
     */
    interface VoiceCallListener {
        fun onVoiceCallClick()
    }

}
