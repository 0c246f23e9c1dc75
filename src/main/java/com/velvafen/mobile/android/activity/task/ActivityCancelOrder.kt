/*
 * Shows the cancellation reasons for a delivery as a radio list and, once one is chosen, either
 * cancels the order or moves on to photo upload. onCreate injects dependencies, reads the extras,
 * and fetches the remaining cancel count (label type 5 only) and the reason list.
 * showCancelReasons builds one RadioButton per reason, and a checked change stores selectedReason.
 * The submit click validates the choice, shows a group-order confirmation sheet when needed, then
 * submitSelectedReason branches on need_upload_img. The cancel request posts a CancelEvent on both
 * success and failure, and this activity finishes on any CancelEvent.
 */
package com.velvafen.mobile.android.activity.task

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import butterknife.OnClick

import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.activity.UploadErrorPhotoes
import app.config.GroupCancelTip
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.rxserver.ApiFactory
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber
import com.velvafen.mobile.android.common.rxserver.RxCallback
import com.velvafen.mobile.android.rxserver.RxTransformers
import com.velvafen.mobile.android.utils.IDialogUtil
import com.velvafen.mobile.delivery.event.CancelEvent
import com.velvafen.mobile.android.server.IDadaApiV1
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.CancelReasonInfo
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.lidroid.xutils.exception.BaseException
import com.velvafen.mobile.library.http.JsonSerializer
import com.pelbeza.commons.tools.ConfigCenter
import com.pelbeza.commons.tools.DensityUtil
import com.pelbeza.commons.tools.ToastUtils

import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe

import org.json.JSONException
import org.json.JSONObject

/**
 * 选择取消原因<br></br>
 * 1，无图，确定，取消订单<br></br>
 * 2，有图，拍照上传图片<br></br>
 */
class ActivityCancelOrder : ImdadaActivity() {

    @Inject
    lateinit var dadaApiV1: IDadaApiV1
    @Inject
    lateinit var dialogUtil: IDialogUtil


    /**
     * Remaining-cancel text from getCancelTimes, and null unless uniqueLabelType is 5; when it is
     * non-empty and not "0", the chosen reason's notice is replaced by cancelDesc.
     */
    private var cancelTimes: String? = null
    private var cancelDesc: String? = null

    private var selectedReason: CancelReasonInfo? = null

    private var deliveryId: Long = 0
    private var uniqueLabelType: Int = 0
    /**
     * Passed to GroupCancelTip to decide whether a group-order confirmation appears before
     * submitting.
     */
    private var cancelConfirm: Int = 0

    /**
     * Holds one button per reason, in list order, used to test checked state and to move the check
     * mark.
     */
    private val itemList = ArrayList<RadioButton>()

    /**
     * True only when some button is checked and a reason has been stored; the checked change
     * listener sets both together.
     */
    private val isCheckedReason: Boolean
        get() {
            val size = itemList.size
            for (i in 0 until size) {
                if (itemList[i].isChecked) {
                    return null != selectedReason
                }
            }
            return false
        }

    override fun getLayoutId(): Int {
        return R.layout.activity_cancel_order
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before fetchCancelReasons uses dadaApiV1 and before any dialog
        // uses dialogUtil.
        activityComponent!!.inject(this)
        cancelDesc = ConfigCenter.getString("cancel_desc", "提示：本次取消免责取消")
        title = "选择取消订单原因"
        eventBus.register(this)
        deliveryId = getIntentExtras().getLong("delivery_id")
        cancelConfirm = getIntentExtras().getInt("cancel_confirm")
        uniqueLabelType = getIntentExtras().getInt("uniqueLabelType")
        fetchCancelTimes()
        fetchCancelReasons()
    }

    private fun fetchCancelTimes() {
        // Only this label type has a cancel count; for any other type, cancelTimes stays null and
        // the notice view keeps its layout visibility.
        if (uniqueLabelType == 5) {
            ApiFactory.getInstance().getApi().getCancelTimes(
                    Transporter.getUserId()).execute(this, object : RxCallback<String>() {
                override fun onSuccess(response: String) {
                    (findViewById(R.id.tv_notice) as TextView).setVisibility(View.VISIBLE)
                    cancelTimes = response
                    (findViewById(R.id.tv_notice) as TextView).setText(getString(R.string.commissioner_cancel_times, cancelTimes))
                }
            })
        }
    }

    private fun fetchCancelReasons() {
        // The reasons arrive as a JSON string in content whose "cancel_reason" field holds the
        // list. A failed or errored request closes the screen, while a JSON parse error is only
        // logged and leaves no reasons on screen.
        dadaApiV1.getCancelReasons(deliveryId).compose(RxTransformers.applySchedulers(this, true)).`as`(autoDisposable()).subscribe(object : ResponseSubscriber<Any>(this) {
            override fun onSuccess(data: Any) {
                handleResponse(data as ResponseBody)
            }

            fun handleResponse(response: ResponseBody) {
                try {
                    val reasons = JsonSerializer.parseList(JSONObject(
                            response.content).optString("cancel_reason"), CancelReasonInfo::class.java)
                    showCancelReasons(reasons)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            override fun onFailure(exception: BaseException) {
                super.onFailure(exception)
                finish()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                finish()
            }
        })
    }

    @OnClick
    @JvmName("onCancelReasonSubClick\$dada_knight_B001Release") // the name its generated binding calls
    internal fun onCancelReasonSubClick() {
        if (!isCheckedReason) {
            ToastUtils.showToast("请选择一种原因")
            return
        }

        // A non-group order submits at once; a group order first shows an action sheet built from
        // the tip's texts, and only item index 0 continues.
        val notice = GroupCancelTip(cancelConfirm)
        if (!notice.isGroupOrder()) {
            submitSelectedReason()
        } else {
            val builder = MultiDialogView.Builder(getActivity(),
                    MultiDialogView.Style.ActionSheet, 0, "cancel_confirm")
            builder.setTitle(notice.title)
            builder.setMessage(notice.message)
            builder.setCancelTitle(notice.buttonText)
            builder.setOtherTitles(notice.confirmText)
            builder.setOnItemClickListener2(object : DialogItemClickListener() {
                override fun onDialogItemClick(o: Any, index: Int) {
                    if (index == 0) {
                        submitSelectedReason()
                    }
                }
            })
            builder.build().show()
        }
    }

    private fun submitSelectedReason() {
        val info = selectedReason
        // A value of 0 shows a confirmation dialog whose click sends the cancel request without
        // photos, and 1 goes to photo upload; any other value does nothing.
        if (info!!.need_upload_img == 0) {
            if (!TextUtils.isEmpty(cancelTimes) && !(TextUtils.equals(cancelTimes, "0")))
                info.notice = cancelDesc
            dialogUtil.showReasonDialog(this, selectedReason, View.OnClickListener { submitCancelRequest(null, selectedReason!!.id, deliveryId) })
        } else if (info.need_upload_img == 1) {
            navigateToUploadPhotos()
        }
    }


    private fun showCancelReasons(reasons: List<CancelReasonInfo>?) {
        // With no reasons there is nothing to choose, so the screen closes.
        if (reasons == null || reasons.isEmpty()) {
            finish()
            return
        }
        val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 48f))
        val length = reasons.size
        for (i in 0 until length) {
            val rb = RadioButton(getActivity())
            // The button id equals its list index, which lets onCheckedChanged use checkedId
            // directly as an index into reasons; the divider views added between buttons are not
            // RadioButtons and do not change this.
            rb.id = i
            rb.compoundDrawablePadding = DensityUtil.dip2px(getActivity(), 8f)
            // Removing the default radio circle leaves the right-hand check drawable as the only
            // selection mark.
            rb.buttonDrawable = null
            rb.setTextColor(Color.BLACK)
            rb.textSize = 14f
            rb.setPadding(DensityUtil.dip2px(getActivity(), 8f), DensityUtil.dip2px(getActivity(), 8f), DensityUtil.dip2px(getActivity(), 8f), DensityUtil.dip2px(getActivity(), 8f))
            // Type 2 reasons get the suffix appended and shown in red. start is the length minus 8
            // because the suffix has 8 characters, so for info "X" at index 0 the text "1.
            // X（需要商家同意）" has 12 characters and red covers 4 to 12.
            if (reasons[i].reason_type == 2) {
                val colorSpan = ForegroundColorSpan(
                        resources.getColor(R.color.red))
                val commonContainer = (i + 1).toString() + ". "
                val content = commonContainer + reasons[i].info + "（需要商家同意）"
                // 末尾的“（需要商家同意）”标红
                val start = content.length - 8
                val ssb = SpannableStringBuilder(content)
                ssb.setSpan(colorSpan, start, content.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                rb.text = ssb
            } else {
                val commonContainer = (i + 1).toString() + ". " + reasons[i].info
                // Other reasons are grayed from the first full-width "（" to the end, so "2.
                // Late（fee）" is gray from index 7. Because the number prefix comes first, a found
                // bracket always has an index above 0, and text without one stays plain.
                var index = commonContainer.indexOf("（")
                if (index > 0) {
                    val grayColorSpan = ForegroundColorSpan(
                            resources.getColor(R.color.gray))
                    val grayString = SpannableStringBuilder(commonContainer)
                    grayString.setSpan(grayColorSpan, index, commonContainer.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    rb.text = grayString
                } else {
                    rb.text = (i + 1).toString() + ". " + reasons[i].info
                }
            }
            (findViewById(R.id.rg_container) as RadioGroup).addView(rb, params)
            itemList.add(rb)
            val view = View(getActivity())
            view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray))
            val lineParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1)
            (findViewById(R.id.rg_container) as RadioGroup).addView(view, lineParams)
        }

        (findViewById(R.id.rg_container) as RadioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // Stores the reason for the submit step and moves the blue check to the checked
                // button, clearing it from all others.
                selectedReason = reasons[checkedId]
                val size = itemList.size
                for (i in 0 until size) {
                    val rb = itemList[i]
                    rb.setCompoundDrawablesWithIntrinsicBounds(null, null, if (i == checkedId) ContextCompat.getDrawable(getActivity(), R.drawable.blue_check) else null, null)
                }
            }
        })
    }

    private fun submitCancelRequest(photoes: List<String>?,
                                    reasonId: Int, deliveryId: Long) {
        val userId = Transporter.getUserId()
        // A user id of 0 means no logged-in user, so no request is sent and no CancelEvent is
        // posted, and the screen stays open.
        if (userId == 0) {
            ToastUtils.showLongToast("用户未登录")
        } else {
            // Status is 1 on success and 0 on failure or error; the event is posted in every case,
            // so onHandleCancelEvent finishes this screen after any outcome.
            val event = CancelEvent()
            dadaApiV1.cancelOrder(
                    deliveryId, reasonId, userId, photoes)
                    .compose(RxTransformers.applySchedulers(this, true))
                    .`as`(autoDisposable())
                    .subscribe(object : ResponseSubscriber<Any>(this) {
                        override fun onSuccess(data: Any) {
                            handleResponse(data as ResponseBody)
                        }

                        fun handleResponse(response: ResponseBody) {
                            event.setStatus(1)
                            eventBus.post(event)
                        }

                        override fun onFailure(exception: BaseException) {
                            super.onFailure(exception)
                            event.setStatus(0)
                            eventBus.post(event)
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            event.setStatus(0)
                            eventBus.post(event)
                        }
                    })
        }
    }

    @Subscribe
    fun onHandleCancelEvent(event: CancelEvent) {
        finish()
    }

    private fun navigateToUploadPhotos() {
        // Applies the same notice rule as submitSelectedReason before the reason is handed to the
        // upload screen, which then takes over while this screen finishes.
        if (!TextUtils.isEmpty(cancelTimes) && !(TextUtils.equals(cancelTimes, "0"))) {
            selectedReason!!.notice = cancelDesc
        }
        val intent = UploadErrorPhotoes.getStartIntent(this, deliveryId, selectedReason)
        startActivity(intent)
        finish()
    }

    companion object IntentBuilder {
        /**
         * These extra keys match the ones read in onCreate.
         */
        fun startCancelOrder(from: Activity, deliveryId: Long, uniqueLabelType: Int, cancelConfirm: Int) {
            val intent = Intent(from, ActivityCancelOrder::class.java)
            intent.putExtra("delivery_id", deliveryId)
            intent.putExtra("uniqueLabelType", uniqueLabelType)
            intent.putExtra("cancel_confirm", cancelConfirm)
            from.startActivity(intent)
        }
    }
}
