/*
 * Lets the user pick a reason to cancel one delivery, then either cancels it through the API or
 * hands off to the photo upload screen. onCreate injects dependencies, and init reads the intent
 * extras and registers on the event bus before loadCancelReason fetches the reasons.
 * renderCancelReason builds the radio list and starts a page-stay timer on the shared handler. The
 * submit click runs confirmCancel, then an action sheet for group orders only, then cancelAction.
 * The reason picked in the radio listener, the timeCount from handler message 1 and the
 * noReasonTime countdown are shared across these steps, and any CancelEvent closes the screen.
 */
package com.velvafen.mobile.delivery.order.exception

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.CancelEvent
import com.velvafen.mobile.delivery.order.operation.UploadErrorPhotoes
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.CancelReasonInfo
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.lidroid.xutils.exception.BaseException
import com.pelbeza.commons.view.DDToast

import app.delivery.api.TaskOperationApi
import app.net.subscriber.LegacyProgressSubscriber
import app.net.subscriber.RxHelper
import app.common.permission.CancelReasonDialog
import app.common.permission.OrderDialogHandler
import app.config.GroupCancelTip
import app.dialog.callback2.BaseDialogHelper
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import app.util3.DisplayUtils

import app.core.click.ClickDebounceUtils

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_cancel_order.*

import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

class ActivityCancelOrder : ImdadaActivity() {

    private var deliveryId: Long = 0
    private var labelType: Int = 0
    private var cancelConfirm: Int = 0
    /**
     * Seconds spent on the page since the reasons were rendered, counted by handler message 1 and
     * capped at 60.
     */
    var timeCount: Long =0
    /**
     * Remaining no-fault seconds, set in cancelByNoReason and counted down by handler message 0.
     */
    var noReasonTime = 0L

    /**
     * Holds the rows in reason order, so a row's index, its view id and its cancelReason index all
     * match.
     */
    private val radioButtons = ArrayList<RadioButton>()
    @Inject
    lateinit var apiService: TaskOperationApi
    @Inject
    lateinit var orderDialogHandler: OrderDialogHandler
    private var noticeType: String? = null
    private var notice: String? = null
    /**
     * Reason chosen in the radio listener; stays null until the user taps a row.
     */
    private var mCancelReason: CancelReasonInfo? = null




    override fun getLayoutId(): Int {
        return R.layout.activity_cancel_order
    }


    /**
     * Must run after injection because loadCancelReason uses apiService; missing extras read as 0.
     */
    private fun init() {

        //取消原因说明
        notice = RemoteConfig.getString("cancel_desc", "提示：本次取消免责取消")


        setTitle("选择取消订单原因")
        // Registration must happen before requestCancelOrders can post a CancelEvent, or
        // onHandleCancelEvent would never close the screen.
        eventBus.register(this)
        deliveryId = getIntentExtras().getLong("delivery_id")


        cancelConfirm=getIntentExtras().getInt("cancel_confirm")

        labelType = getIntentExtras().getInt("uniqueLabelType")

        val subTV = findViewById<TextView>(R.id.tv_cancel_reason_sub)
        subTV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (ClickDebounceUtils.isFastClick(view)) return
                //防抖
                confirmCancel()
            }
        })
        loadCancelReason()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the lateinit apiService and orderDialogHandler; touching them before this line
        // would throw.
        activityComponent!!.openCancelOrder(this)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending timer ticks, countdown ticks and runnable2, so none of them run against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }

    private fun renderCancelReason(cancelReason: List<CancelReasonInfo>?) {
        // A null or empty list closes the screen, since there is nothing to choose.
        if (cancelReason == null || cancelReason.size == 0) {
            finish()
            return
        }
        timeCount=0
        // Starts the page-stay timer: message 1 fires after one second and keeps rescheduling
        // itself.
        handler.sendEmptyMessageDelayed(1, 1000)
        val initDefaultParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(getActivity(), 48f))
        for (i in cancelReason.indices) {
            val radioButton = RadioButton(getActivity())
            // The id equals the list index, which onCheckedChanged relies on to look up
            // cancelReason[id] and radioButtons[id].
            radioButton.setId(i)
            radioButton.setCompoundDrawablePadding(DisplayUtils.dip2px(getActivity(), 8f))
            // 去除radiobutton左侧圆圈
            radioButton.setButtonDrawable(null)
            radioButton.setTextColor(Color.BLACK)
            radioButton.setTextSize(14f)
            radioButton.setPadding(DisplayUtils.dip2px(getActivity(), 8f),
                    DisplayUtils.dip2px(getActivity(), 8f), DisplayUtils.dip2px(getActivity(), 8f),
                    DisplayUtils.dip2px(getActivity(), 8f))
            //需要商家同意的原因，末尾8个字符“（需要商家同意）”显示为红色
            if (cancelReason[i].reason_type==2) {
                val mSpan = ForegroundColorSpan(getResources().getColor(R.color.red_f8422d))
                val info = (i + 1).toString() + ". " + cancelReason[i].info + "（需要商家同意）"
                // The appended suffix is exactly 8 characters, so only it is colored; for an info
                // of length 20 the span covers 12 to 20.
                val start = info.length - 8
                val msp = SpannableStringBuilder(info)
                msp.setSpan(mSpan, start, info.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                radioButton.setText(msp)
            } else {
                val info = (i + 1).toString() + ". " + cancelReason[i].info
                val location = info.indexOf("（")
                //括号内的部分换成浅色
                if (location > 0) {
                    val mSpan = ForegroundColorSpan(getResources().getColor(R.color.color_aab3c5))
                    val msp = SpannableStringBuilder(info)
                    msp.setSpan(mSpan, location, info.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    radioButton.setText(msp)
                } else {
                    radioButton.setText((i + 1).toString() + ". " + cancelReason[i].info)
                }
            }
            // Each reason adds a row and a 1px divider, so the group holds twice as many children
            // as radioButtons.
            rg_container.addView(radioButton, initDefaultParams)
            radioButtons.add(radioButton)

            //添加分割线
            val view = View(getActivity())
            view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_aab3c5))
            val vParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
            rg_container.addView(view, vParams)
        }
        rg_container.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {

            override fun onCheckedChanged(radioGroup: RadioGroup, id: Int) {

                mCancelReason = cancelReason[id]
                for (i in radioButtons.indices) {
                    val tempRadioButton = radioButtons[i]
                    // Only the selected row gets the check drawable on its right side; every other
                    // row is cleared, which keeps one visible check.
                    tempRadioButton.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, if (i == id)
                        ContextCompat.getDrawable(getActivity(),
                                R.drawable.blue_check)
                    else
                        null, null)
                }
            }
        })
    }

    //无责取消确认弹窗
    private fun cancelByNoReason() {
        // Copies the remote-config notice into the reason only when noticeType is non-empty and
        // not "0".
        if (!TextUtils.isEmpty(noticeType) && !TextUtils.equals(noticeType, "0")) {
            mCancelReason?.notice = notice
        }
        val reason = mCancelReason
        if (reason != null) {
            // Time already spent on the page is subtracted from the allowance. For example, a
            // noFaultCountdown of 60 after 15 seconds gives 45, and after the 60-second cap it is
            // 0 or less.
            noReasonTime = reason.noFaultCountdown - timeCount
            CancelReasonDialog.showCancelDialog(getActivity(), reason, noReasonTime, reason.tipOverOneMinute,
                    object : CancelReasonDialog.CancelReasonCallback {
                override fun onCountdownEnd() {
                    // Starts the per-second countdown loop in handler message 0.
                    handler.obtainMessage(0).sendToTarget()
                }

                override fun onCancel() {
                    requestCancelOrders(null, reason.id, deliveryId)
                    // The log reports a no-fault cancel only if countdown seconds remained when
                    // the user tapped cancel.
                    AppLogSender.setRealTimeLog("1006136", EventParams.create()
                            .put("type", "3")
                            .put("cancelType", if (noReasonTime > 0) "无责取消" else "有责取消")
                            .put("orderId", deliveryId)
                            .params)
                }

                override fun onConfirm() {
                    // Removes the pending tick, which is why runnable2 is a named object and not a
                    // lambda.
                    handler.removeCallbacks(runnable2)
                }

            })
        }

    }


    /**
     * Returns early when no user is logged in. Otherwise it posts a CancelEvent with status 1 on
     * success or 0 on failure, and either one closes this screen through onHandleCancelEvent.
     */
    private fun requestCancelOrders(imgeUrls: List<String>?, id: Int, orderId: Long) {
        val userId = Transporter.getUserId()
        if (userId == 0) {
            DDToast.showToast("用户未登录")
            return
        }
        val cancelEvent = CancelEvent()
        apiService.fetchOrdersByIds(orderId, id, userId, imgeUrls)
                .compose(RxHelper.retryAndShowDialog(this, true))
                .`as`(bindAutoDisposable())
                .subscribe(object : LegacyProgressSubscriber<ResponseBody>(this@ActivityCancelOrder) {

                    override fun showErrorToast(e: BaseException) {
                        super.showErrorToast(e)
                        cancelEvent.status = 0
                        eventBus.post(cancelEvent)
                    }

                    override fun onSuccess(responseBody: ResponseBody) {
                        cancelEvent.status = 1
                        eventBus.post(cancelEvent)

                    }
                    override fun onError(error: Throwable) {
                        super.onError(error)
                        cancelEvent.status = 0
                        eventBus.post(cancelEvent)
                    }
                })
    }

    private fun hasCanceled(): Boolean {
        // True only when some row is checked and a reason has been stored by the listener.
        return radioButtons.any { it.isChecked && mCancelReason!=null }
    }

    @Subscribe
    fun onHandleCancelEvent(event: CancelEvent) {
        finish()
    }


    /**
     * On a failed request the screen closes, because there would be no reasons to show.
     */
    private fun loadCancelReason() {
        apiService.fetchOrderRemark(deliveryId)
                .compose(RxHelper.retryAndShowDialog(this, true))
                .`as`(bindAutoDisposable())
                .subscribe(object : LegacyProgressSubscriber<ResponseBody>(this@ActivityCancelOrder) {

                    override fun showErrorToast(e: BaseException) {
                        super.showErrorToast(e)
                        finish()
                    }

                    override fun onSuccess(responseBody: ResponseBody) {
                        try {
                            val json = JSONObject(responseBody.content)

                            // optString yields an empty string when the key is absent, and that is
                            // passed on to the parser.
                            var jsonCancelReason = json.optString("cancel_reason")
                            val cancelReason = JsonUtil2.parseArray(jsonCancelReason, CancelReasonInfo::class.java)
                            renderCancelReason(cancelReason)
                        } catch (e: JSONException) {
                            // A malformed response is only logged, leaving the screen with no rows
                            // and no timer running.
                            e.printStackTrace()
                        }

                    }
                    override fun onError(error: Throwable) {
                        super.onError(error)
                        finish()
                    }
                })
    }


    private fun confirmCancel() {
        // Stops here until the user has checked a row.
        if (!hasCanceled()) {
            DDToast.showToast("请选择一种原因")
            return
        }

        val tip = GroupCancelTip(cancelConfirm)
        // cancelConfirm decides whether this is a group order; other orders skip the confirmation
        // sheet.
        if (!tip.isGroupOrder()) {
            cancelAction()
            return
        }
        val confirmDialog = MultiDialogView.Builder(getActivity(), MultiDialogView.Style.ActionSheet, 0, "cancel_confirm")
        confirmDialog.setTitle(tip.title)
        confirmDialog.setMessage(tip.message)
        confirmDialog.setCancelText(tip.buttonText)
        confirmDialog.setOtherButtons(tip.confirmText)

        confirmDialog.setItemClickListener(object : BaseDialogHelper() {
            override fun onDialogItemClick(popupWindow: Any, position: Int) {
                // Only the item at position 0 goes on to cancel; any other item just lets the
                // sheet close.
                if (position == 0) {
                    cancelAction()
                }
            }

        })
        val multiDialog = confirmDialog.create()
        multiDialog.show()
    }

    private fun cancelAction() {
        // A need_upload_img of 0 goes to the countdown dialog and 1 goes to photo upload; any
        // other value, or a null reason, does nothing.
        if (mCancelReason?.need_upload_img == 0) {
            cancelByNoReason()
        } else if (selectCancelReasonNeedUploadPhotos()) {
            goUploadPhotos()
        }
    }

    private fun selectCancelReasonNeedUploadPhotos(): Boolean {
        return mCancelReason?.need_upload_img ==1
    }

    private fun goUploadPhotos() {
        if (!TextUtils.isEmpty(noticeType) && !TextUtils.equals(noticeType, "0")) {
            // mCancelReason is non-null here, because cancelAction only calls this after
            // selectCancelReasonNeedUploadPhotos returned true, which needs a non-null reason.
            mCancelReason!!.notice = notice
        }
        val intent = UploadErrorPhotoes.newIntent(this, deliveryId, mCancelReason)
        startActivity(intent)
        // This screen closes right away; the delivery id and reason travel to UploadErrorPhotoes
        // in the intent.
        finish()
    }

    // 0：无责取消倒计时，每秒刷新一次；1：页面停留计时，最多60秒；2：无责倒计时结束
    private var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {

                    // Shows the value before decrementing it. From 3 the label shows 3, 2 and 1 on
                    // successive ticks, and once the value reaches 0 message 2 follows one second
                    // later.
                    CancelReasonDialog.setConfirmText("无责取消(" + "剩" + noReasonTime + "秒)")
                    noReasonTime--
                    if (noReasonTime <= 0) {
                        postDelayed({ obtainMessage(2).sendToTarget() }, 1000)
                    } else {
                        postDelayed(runnable2, 1000)
                    }
                }
                1 -> {
                    // Stops rescheduling once timeCount reaches 60, so it never goes above 60.
                    timeCount++

                    if (timeCount < 60) {
                        postDelayed({ obtainMessage(1).sendToTarget() }, 1000)
                    }

                }
                2 -> {
                    // After the countdown the dialog shows the over-time tip, if there is one, and
                    // the plain confirm label.
                    val tips = mCancelReason?.tipOverOneMinute
                    if (tips != null) {
                        CancelReasonDialog.setMessage(tips)
                    }
                    CancelReasonDialog.setConfirmText(getActivity().getString(R.string.confirm_cancel))
                }
            }
        }
    }

    private val runnable2 = object : Runnable {
        // Kept as a named instance so that onConfirm can remove it from the handler's queue.
        override fun run() {
            handler.obtainMessage(0).sendToTarget()
        }
    }

    companion object Launcher {
        @JvmStatic
        fun start(activity: Activity, deliveryId: Long, uniqueLabelType: Int, cancelConfirm: Int) {
            val intent = Intent(activity, ActivityCancelOrder::class.java)
            intent.putExtra("delivery_id", deliveryId)
            intent.putExtra("uniqueLabelType", uniqueLabelType)
            intent.putExtra("cancel_confirm", cancelConfirm)
            activity.startActivity(intent)
        }
    }


}
